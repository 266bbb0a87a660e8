package net.elrero.undermod;

public class SeededNoise extends ConstrainedPlacer
{
    private ClusterConfig noise;

    public SeededNoise(long seed, BiomeContext bottomCorner, Vec32 scale, BlockSet outState)
    {
        super(outState);
        // The noise grid is offset to bottomCorner, so sampling is relative to that corner.
        noise = new ClusterConfig(new OffsetGridMapper(bottomCorner.getBlockX(), bottomCorner.getBlockY(),
                bottomCorner.getBlockZ(),0), scale, 4,
                true, 1f, seed);
    }
    @Override
    public RuleContext evaluate(ChunkView view, BiomeContext biomeContext, Vec32 blockState)
    {
        // Coordinates are floored, so every point inside one block gives the same sample.
        return new RuleContext(noise.sample(MathHelper.floorToInt(blockState.getVecX()),
                MathHelper.floorToInt(blockState.getVecY()),
                MathHelper.floorToInt(blockState.getVecZ())));
    }
}
