/*
 * Yields null at or below depthLimit; above it, a block passes only when the filter from
 * BlockFilter.caveFilter() does not return null for it.
 */
package net.elrero.undermod;

class TunnelAirFilter extends BlockFilter {
  final TunnelStructure owner;
  final int depthLimit;

  TunnelAirFilter(TunnelStructure owner, int depthLimit) {
    this.owner = owner;
    this.depthLimit = depthLimit;
  }

  @Override
  public Block2 apply(ChunkView chunk, BlockVector pos, Block2 block) {
    if (pos.getBlockY() <= this.depthLimit)
      return null;
    if (BlockFilter.caveFilter().apply(chunk, pos, block) == null)
      return null;
    return block;
  }

}
