/*
 * At or below depthLimit a block passes only into an existing WATER state; above it the block
 * passes unless the existing state is solid or water.
 */
package net.elrero.undermod;

class CavernSurfaceFilter extends BlockFilter {
  final CavernStructure owner;
  final int depthLimit;

  CavernSurfaceFilter(CavernStructure owner, int depthLimit) {
    this.owner = owner;
    this.depthLimit = depthLimit;
  }

  @Override
  public Block2 apply(ChunkView chunk, BlockVector pos, Block2 block) {
    // Both branches need the existing state, so the chunk is read before the height check.
    Block2 current = chunk.loadState(pos);
    if (pos.getBlockY() <= this.depthLimit)
      return current == Block2.WATER ? block : null;
    if (Fluid2.SOLID.containsValue(current))
      return null;
    if (Fluid2.WATER.containsValue(current))
      return null;
    return block;
  }

}
