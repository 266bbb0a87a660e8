/*
 * Returns an octave noise sample at the floored block position, with the noise field built once
 * from a seed, a corner offset and a per-axis scale.
 */
package net.elrero.undermod;

public class SeededNoise extends ConstrainedPlacer
{
    private OctaveNoise noise;

    public SeededNoise(long seed, BlockVector bottomCorner, MutableVector scale, BlockSet outState)
    {
        super(outState);
        // Built once here with four octaves, so every evaluate call samples the same field.
        noise = new OctaveNoise(new OffsetGridMapper(bottomCorner.getBlockX(), bottomCorner.getBlockY(),
                bottomCorner.getBlockZ(),0), scale, 4,
                true, 1f, seed);
    }
    @Override
    public ModifierData evaluate(ChunkView view, BlockVector biomeContext, MutableVector blockState)
    {
        return new ModifierData(noise.sampleAt(MathUtils.floorToInt(blockState.getVecX()),
                MathUtils.floorToInt(blockState.getVecY()),
                MathUtils.floorToInt(blockState.getVecZ())));
    }
}
