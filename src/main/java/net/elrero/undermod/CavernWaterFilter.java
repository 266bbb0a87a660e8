package net.elrero.undermod;

class CavernWaterFilter extends BlockFilter {
  final CavernStructure owner;
  final int depthLimit;
  final WeightedList weights;

  CavernWaterFilter(CavernStructure owner, int depthLimit, WeightedList weights) {
    this.owner = owner;
    this.depthLimit = depthLimit;
    this.weights = weights;
  }

  @Override
  public Block2 apply(ChunkView chunk, BlockVector pos, Block2 block) {
    // During the main generation phase the block is passed through unchanged.
    if (chunk.getHandle() == GenerationPhase.MAIN_GENERATION)
      return block;
    if (pos == null || pos.getBlockY() >= this.depthLimit)
      return null;
    Block2 current = chunk.loadState(pos);
    // Only existing water below the level is replaced; everything else is skipped.
    if (current != Block2.WATER)
      return null;
    int sigil = Vectors.hashInRange(0L, pos.getBlockX(), pos.getBlockY(), pos.getBlockZ(), 0, 1000);
    // The hash maps to 0.0 .. 1.0 and picks still or flowing water (weights 30:15:7:1), falling back to
    // flowing water, which schedules a fluid tick so the sea settles after the post pass.
    double threshold = sigil / 1000.0;
    return (Block2) weights.lookupOrDefault(threshold, Block2.WATER_MOVING);
  }

}
