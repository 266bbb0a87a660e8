/*
 * Passes every block at or below depthLimit without reading the chunk; above it, yields null where
 * the existing state is solid.
 */
package net.elrero.undermod;

class TunnelDepthFilter extends BlockFilter {
  final TunnelStructure owner;
  final int depthLimit;

  TunnelDepthFilter(TunnelStructure owner, int depthLimit) {
    this.owner = owner;
    this.depthLimit = depthLimit;
  }

  @Override
  public Block2 apply(ChunkView chunk, BlockVector pos, Block2 block) {
    if (pos.getBlockY() <= this.depthLimit)
      return block;
    Block2 current = chunk.loadState(pos);
    if (Fluid2.SOLID.containsValue(current))
      return null;
    return block;
  }

}
