/*
 * Agent that works in two modes chosen by the subdivided flag. A top-level instance tiles its
 * bounds into 32-block cells during prepare and adds a subdivided child for each, placing nothing
 * itself. Each child computes a surface level in prepare, then in placeFirstPass lays one layer of
 * fillBlock at that level across its box and a column at its anchor over Y 0..128, so prepare must
 * run before placement or surfaceY is still 0.
 */
package net.elrero.undermod;

import java.util.List;

import javax.annotation.Nullable;

public class SubdividedRegion extends Agent {

    /**
     * False for an agent built with the first constructor, true for the cells created in prepare.
     */
    private boolean subdivided;
    private BlockSet fillBlock = Block2.SANDSTONE;
    private int surfaceY;

    public SubdividedRegion(long seed, MutableVec3i position, IntBoundingBox bounds, MutableVec3i anchor, List<Placement> libraryEntries) {
        super(seed, position, bounds, anchor, libraryEntries);
        subdivided = false;
    }

    public SubdividedRegion(long seed, MutableVec3i position, IntBoundingBox bounds, MutableVec3i anchor, boolean subdivided, List<Placement> libraryEntries) {
        super(seed, position, bounds, anchor, libraryEntries);
        this.subdivided = subdivided;
    }

    @Override
    public Placement place(MutableVector spawnPosition, @Nullable MutableVector feetToCenterOffset, @Nullable Integer yOffset) {
        //not spawnable
        return null;
    }

    @Override
    protected Origin origin() {
        return Origin.NATURAL;
    }

    @Override
    protected OverlapType overlapType() {
        return OverlapType.ANY_OVERLAP;
    }

    @Override
    public void prepare(WorldView world, Grid<Boolean> mask) {
        if (subdivided){
            // Cells read world.getHardness at their anchor and floor it to get the layer height.
            surfaceY = MathUtils.floorToInt(world.getHardness(anchor, false));
            return;
        }

        // The first cell centre sits 16 blocks in from the min corner and centres then step 32
        // blocks, so a column range 0..2048 yields centres 16, 48, …, 2032, 64 per axis.
        MutableVec3i start = getBounds().minColumn();
        start.set(start.getX() + 16, start.getY() + 16);
        MutableVec3i end = getBounds().maxColumn();

        MutableVec3i p = start;
        while (p.getX() < end.getX()) {
            while (p.getY() < end.getY()) {
                // Each cell is a 16-radius column box clipped to the parent bounds, so edge cells
                // come out smaller.
                IntBoundingBox box = IntBoundingBox.fromColumnRadius(p, 16, 16);
                box = box.intersectInPlace(getBounds());
                if (box == null) continue;

                // Children reuse this agent's id as their seed.
                addChild(new SubdividedRegion(id, position, box, p, true, null));
                p.setY(p.getY() + 32);
            }
            // Resets Z to the first centre for the next X column.
            p.setY(getBounds().minColumn().getY() + 16);
            p.setX(p.getX() + 32);
        }
    }

    @Override
    public void placeFirstPass(ChunkView chunk, IntBoundingBox chunkBounds, ComparisonChecker flags, CachedField height, BlockFilter replacer, byte chunkFlags) {
        if (!subdivided) return;

        IntBoundingBox top = new IntBoundingBox(getBounds());
        // Collapsing the copy's Y range to surfaceY makes the fill a single layer.
        top.minY = surfaceY;
        top.maxY = surfaceY;
        BoxContainsNode fill = new BoxContainsNode(top, fillBlock);
        fill.place(chunk, chunkBounds, flags, chunkFlags, null);

        ColumnLayer pillar = new ColumnLayer();
        IntBoundingBox pillarBox = new IntBoundingBox(MathUtils.floorToInt(anchor.getX()), 0, MathUtils.floorToInt(anchor.getY()),
                MathUtils.floorToInt(anchor.getX()), 128, MathUtils.floorToInt(anchor.getY()));
        pillar.placeColumn(chunk, pillarBox, flags, chunkFlags, MathUtils.floorToInt(anchor.getX()), MathUtils.floorToInt(anchor.getY()));
    }

    @Override
    public IntBoundingBox boundsFor(WorldView world, MutableVec3i position) {
        // The footprint reaches 1024 blocks from the position on both horizontal axes.
        return IntBoundingBox.fromColumnRadius(position, 1024, 1024);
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
        Limits info = new Limits();
        info.minimum = 1;
        return info;
    }

    @Override
    protected boolean acceptsPlacement(IntBoundingBox mainBox, MutableVec3i worldPosition, WorldView world, SpatialContainer<Agent> existingByAnchor) {
        return true;
    }
}
