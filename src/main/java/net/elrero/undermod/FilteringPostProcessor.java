/*
 * Post-processor that strips blocks belonging to the parent biome's surface or under sets, either
 * by delegating to a fallback or by returning null.
 */
package net.elrero.undermod;

class FilteringPostProcessor extends BlockFilter {
    final BlockFilter fallback;
    final UndergroundBiome parent;

    FilteringPostProcessor(UndergroundBiome parent, BlockFilter fallback) {
        this.parent = parent;
        this.fallback = fallback;
    }

    @Override
    public Block2 apply(ChunkView chunk, BlockVector pos, Block2 current) {
        // Preserved fluids are checked first, so a block that is in PRESERVED and also in a biome
        // set is kept.
        if (Fluid2.PRESERVED.containsValue(current)) {
            return current;
        }
        if (parent.getSurfaceBlocks().containsBlock(current) || parent.getUnderBlocks().containsBlock(current)) {
            // Without a fallback, a matching block becomes null.
            if (fallback == null) {
                return null;
            } else {
                return fallback.apply(chunk, pos, current);
            }
        }
        return current;
    }
}
