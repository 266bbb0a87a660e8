/*
 * Picks one of two blocks per position. For each call, it reseeds a random source from a hash of
 * the biome's uniqueTag and the block coordinates, then compares one draw against a cut-off.
 */
package net.elrero.undermod;

class HeightSurfaceRule extends BlockSet{
    final float threshold;
    final Block2 belowBlock;
    final Block2 defaultBlock;
    final ClimateBiome biome;
    HeightSurfaceRule(ClimateBiome biome, float threshold, Block2 belowBlock, Block2 defaultBlock){
        this.biome = biome;
        this.threshold = threshold;
        this.belowBlock = belowBlock;
        this.defaultBlock = defaultBlock;
    }
    @Override
    public Block2 resolve(ModifierData params, BlockVector pos){

        var rng = new JavaRandomSource();
        rng.reseed(Vectors.hashCoords(biome.uniqueTag, pos.getBlockX(), pos.getBlockY(), pos.getBlockZ()));
        float r = rng.nextFloat();
        // The cut-off sits 0.1 below threshold, so a threshold of 0.8 gives belowBlock for any
        // draw under 0.7.
        return r < threshold-0.1f ? belowBlock : defaultBlock;
    }
}
