package net.elrero.undermod;

class CavernSurfaceFilter extends BlockFilter {
  final CavernStructure owner;
  final int depthLimit;

  CavernSurfaceFilter(CavernStructure owner, int depthLimit) {
    this.owner = owner;
    this.depthLimit = depthLimit;
  }

  @Override
  public Block2 apply(ChunkEntry chunk, BlockVector pos, Block2 block) {
    Block2 current = chunk.loadState(pos);
    // At or below the level only water may be replaced; above it solid blocks and fluids are kept.
    if (pos.getBlockY() <= this.depthLimit)
      return current == Block2.WATER ? block : null;
    if (BlockMap.SOLID.containsValue(current))
      return null;
    if (BlockMap.FLUID.containsValue(current))
      return null;
    return block;
  }

}
