/*
 * Resolves any position to the default block of the parent biome's under-block entry "b", ignoring
 * both arguments.
 */
package net.elrero.undermod;

class BasicProvider extends BlockSet {
    final UndergroundBiome parent;

    BasicProvider(UndergroundBiome parent) {
        this.parent = parent;
    }

    @Override
    public Block2 resolve(ModifierData data, BlockVector pos) {
        return parent.getUnderBlocks().get("b").resolveDefault();
    }
}
