/*
 * Base for scalar fields sampled at 3D points. Every public entry point funnels into sampleWith,
 * which moves the position with the transform about the offset when a transform is set, then hands
 * it to the subclass's sample. The convenience overloads each build a fresh zero-seeded random
 * source per call, so callers that need their own random stream use sampleWith.
 */
package net.elrero.undermod;

public abstract class DensitySource
{
    private VectorTransform transform;
    private MutableVector offset;

    public float sampleAt(MutableVector position)
    {
        return this.sampleWith(position.getVecX(), position.getVecY(), position.getVecZ(), new JavaRandomSource());
    }

    public float sampleAt(BlockVector block)
    {
        return this.sampleWith(block.getBlockX(), block.getBlockY(), block.getBlockZ(), new JavaRandomSource());
    }

    public float sampleAt(double x, double y, double z)
    {
        return this.sampleWith(x, y, z, new JavaRandomSource());
    }

    public float sampleWith(double x, double y, double z, RandomSource2 random)
    {
        MutableVector position = new MutableVector(x, y, z);

        // The offset is used only together with the transform; without a transform the raw
        // coordinates go straight through.
        if (this.transform != null)
            position = this.transform.transformAbout(position, this.offset);

        return this.sample(position.getVecX(), position.getVecY(), position.getVecZ(), random);
    }

    protected abstract float sample(double x, double y, double z, RandomSource2 random);

    /**
     * Returns this instance, so setting a transform on a shared source changes it for every
     * holder.
     */
    public DensitySource withTransform(VectorTransform transform, MutableVector offset)
    {
        this.transform = transform;
        this.offset = offset;
        return this;
    }
}
