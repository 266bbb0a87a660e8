/*
 * Defines a fixed-size generated area whose blocks are chosen per chunk from a density sampler.
 * prepare builds the sampler from the seed and placeFirstPass reads it, so prepare has to run
 * first or the sampler is still null. The class returns false from acceptsPlacement and null from
 * place and limits, and boundsFor gives a 512-block square footprint spanning Y -63 to 196.
 */
package net.elrero.undermod;

import java.util.List;

import javax.annotation.Nullable;

public class ArtificialCavern extends Agent {
    private DensitySource sampler;
    /**
     * Full edge length; boundsFor extends half of it, 256 blocks, to each side of the position.
     */
    private static final int BORDER_SIZE = 256 * 2; //512x512 total blocks

    public ArtificialCavern(long seed, MutableVec3i position, IntBoundingBox bounds, MutableVec3i anchor, List<Placement> libraryEntries){
        super(seed, position, bounds, anchor, libraryEntries);
    }

    @Override
    public void prepare(WorldView world, Grid<Boolean> mask) {
        sampler = SourceFactory.createDefault(getSeed());
    }
    @Override
    public void placeFirstPass(ChunkView chunk, IntBoundingBox chunkBounds, ComparisonChecker flags, CachedField height, BlockFilter replacer, byte chunkFlags) {
        // Rebuilt on every call; the keys ascend and end at 2f, and the RandomProvider together
        // with the density sampler inside SampledConstraint decides which block set a position
        // receives.
        SortedWeightedList<BlockSet> values = new SortedWeightedList<>();
        values.put(0.5f, Block2.AIR);
        values.put(0.65f, Block2.SMALL_BARREL);
        values.put(0.8f, Block2.SANDSTONE);
        values.put(0.95f, Block2.GLOWSTONE);
        values.put(2f, Block2.keyX);

        RandomProvider b = new RandomProvider(values);
        SampledConstraint constraint = new SampledConstraint(b, sampler);
        constraint.place(chunk, chunkBounds, flags, chunkFlags, replacer);
    }

    @Override
    protected Origin origin() {
        return Origin.ARTIFICIAL;
    }

    @Override
    protected OverlapType overlapType() {
        return OverlapType.EXCLUSIVE;
    }

    @Override
    public IntBoundingBox boundsFor(WorldView world, MutableVec3i position){
        // The position's Y component is used as the world Z axis; e.g. position (1000, 2000) gives
        // X 744..1256 and Z 1744..2256.
        return new IntBoundingBox(position.getX() - BORDER_SIZE / 2, -63, position.getY() - (BORDER_SIZE / 2), position.getX() + BORDER_SIZE / 2, 196, position.getY() + BORDER_SIZE / 2);
    }

    @Override
    protected byte defaultFlagsA() {
        return 112;
    }

    @Override
    protected byte defaultFlagsB() {
        return 0;
    }

    @Override
    protected Limits limits() {
        return null;
    }

    @Override
    protected boolean acceptsPlacement(IntBoundingBox mainBox, MutableVec3i worldPosition, WorldView world, SpatialContainer<Agent> existingByAnchor) {
        return false;
    }

    @Override
    public Placement place(MutableVector spawnPosition, @Nullable MutableVector feetToCenterOffset, @Nullable Integer yOffset) {
        //not spawnable
        return null;
    }
}
