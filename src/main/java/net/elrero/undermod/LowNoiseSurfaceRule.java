/*
 * Picks MOSSY_STONE or a fixed block per position. For each call, it compares a random draw,
 * reseeded from the biome's uniqueTag and the block coordinates, against one or two cut-offs.
 */
package net.elrero.undermod;

class LowNoiseSurfaceRule extends BlockSet{
    final boolean preferLow;
    final float upperNoise;
    final float lowerNoise;
    final Block2 block;
    final ClimateBiome biome;
    LowNoiseSurfaceRule(ClimateBiome biome, boolean preferLow, float upperNoise, float lowerNoise, Block2 block){
        this.biome = biome;
        this.preferLow = preferLow;
        this.upperNoise = upperNoise;
        this.lowerNoise = lowerNoise;
        this.block = block;
    }
    @Override
    public Block2 resolve(ModifierData params, BlockVector pos){

        var rng = new JavaRandomSource();
        rng.reseed(Vectors.hashCoords(biome.uniqueTag, pos.getBlockX(), pos.getBlockY(), pos.getBlockZ()));
        float r = rng.nextFloat();
        // With lowerNoise 0.15 and upperNoise 0.225, a draw of 0.2 gives MOSSY_STONE only when
        // preferLow is set, 0.1 gives it either way, and 0.3 gives block.
        return ((preferLow && r < upperNoise) || (r < lowerNoise)) ? Block2.MOSSY_STONE : block;
    }
}
