/*
 * Chooses among three blocks per position from a random draw, reseeded on each call from the
 * biome's uniqueTag and the block coordinates. It can only give aboveBlock where the coordinate
 * sum is a multiple of 3.
 */
package net.elrero.undermod;

class ThresholdSurfaceRule extends BlockSet{
    final float threshold;
    final Block2 aboveBlock;
    final float lowerThreshold;
    final Block2 belowBlock;
    final Block2 defaultBlock;
    final ClimateBiome biome;
    ThresholdSurfaceRule(ClimateBiome biome, float threshold, Block2 aboveBlock, float lowerThreshold, Block2 belowBlock, Block2 defaultBlock){
        this.biome = biome;
        this.threshold = threshold;
        this.aboveBlock = aboveBlock;
        this.lowerThreshold = lowerThreshold;
        this.belowBlock = belowBlock;
        this.defaultBlock = defaultBlock;
    }
    @Override
    public Block2 resolve(ModifierData params, BlockVector pos){

        var rng = new JavaRandomSource();
        rng.reseed(Vectors.hashCoords(biome.uniqueTag, pos.getBlockX(), pos.getBlockY(), pos.getBlockZ()));
        // Only every third position (by coordinate sum) may take the above block.
        boolean k = (pos.getBlockX() + pos.getBlockY() + pos.getBlockZ()) % 3 == 0;
        float r = rng.nextFloat();
        // aboveBlock is checked before belowBlock. With threshold 0.6 and lowerThreshold 0.8, a
        // draw of 0.7 gives aboveBlock on an eligible position and belowBlock elsewhere, while a
        // draw of 0.9 off-grid gives defaultBlock.
        return (k && r > threshold) ? aboveBlock :
                r < lowerThreshold ? belowBlock : defaultBlock;
    }
}
