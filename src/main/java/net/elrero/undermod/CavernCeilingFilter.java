/*
 * Lets a block through wherever the existing state is exactly WATER, at any height; otherwise it
 * yields null at or below depthLimit and, above it, wherever the existing state is solid or water.
 */
package net.elrero.undermod;

class CavernCeilingFilter extends BlockFilter {
  final CavernStructure owner;
  final int depthLimit;

  CavernCeilingFilter(CavernStructure owner, int depthLimit) {
    this.owner = owner;
    this.depthLimit = depthLimit;
  }

  @Override
  public Block2 apply(ChunkView chunk, BlockVector pos, Block2 block) {
    Block2 current = chunk.loadState(pos);
    if (current == Block2.WATER)
      return block;
    if (pos.getBlockY() <= this.depthLimit)
      return null;
    if (Fluid2.SOLID.containsValue(current))
      return null;
    if (Fluid2.WATER.containsValue(current))
      return null;
    return block;
  }

}
