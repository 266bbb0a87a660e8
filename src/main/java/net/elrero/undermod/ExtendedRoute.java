package net.elrero.undermod;

import java.util.List;

public class ExtendedRoute extends SurfacePatch
{
    private final RandomProvider weighting;
    private final DensitySource sampler;
    private final int scale;
    public ExtendedRoute(List<Block2> sources, List<BlockSet> instances, byte min, byte max, BlockFilter commit,
                         RandomProvider provider, DensitySource sampler, int scale)
    {
        super(sources, instances, min, max, commit);
        this.weighting = provider;
        this.sampler = sampler;
        this.scale = scale;
    }

    @Override
    public Block2 getNodeAt(int index, BlockVector cluster, BlockVector inState)
    {
        // Indexes past the base modifiers form a tail whose length is set by noise sampled at the
        // cluster position.
        if (index >= getModifierCount())
        {
            //Get length of tail for this cluster
            int size = MathUtils.floorToInt((double) (sampler.sampleAt(cluster.getBlockX(), cluster.getBlockY(),
                    cluster.getBlockZ()) * scale));
            if(size <= 0)
            {
                //Cluster doesn't support a modifier extension
                return null;
            }

            //Use progress along modifications as fraction
            float value = (float) (index - getModifierCount()) / size;
            if(value > 1.0f)
            {
                //The index is outside the allowed branch length, do not modify further
                return null;
            }
            //If from 0 to 1 then use random provider to resolve
            return weighting.resolve(new ModifierData(value), inState);
        }
        //Still resolving base modifiers, proceed as usual
        return super.getNodeAt(index, cluster, inState);
    }
}
