/*
 * Lays flat sandstone layers at one random height by splitting a root structure into children.
 * prepare acts only on the root: it draws surfaceY, searches the region, and adds one child per
 * tile found, each boxed 8 blocks around its tile and clipped to the root's box. placeFirstPass
 * acts only on children: each places a column at its center, then fills its box at surfaceY with
 * fillBlock.
 */
package net.elrero.undermod;

import java.util.List;

import javax.annotation.Nullable;

public class RuinStructure extends Agent {
    private static final int BASE_HEIGHT = 90;

    private BlockSet fillBlock;
    private boolean isChild;
    private boolean isEmpty;
    private int surfaceY;

    /**
     * Root constructor; surfaceY stays 0 until prepare draws a value.
     */
    public RuinStructure(long seedId, MutableVec3i coord, IntBoundingBox box, MutableVec3i origin, List<Placement> markers) {
        super(seedId, coord, box, origin, markers);
        this.fillBlock = Block2.SANDSTONE;
        this.isChild = false;
        this.isEmpty = false;
    }

    /**
     * isChild is first reset to false, then taken from the argument; level becomes surfaceY, so
     * every child shares the root's height.
     */
    public RuinStructure(long seedId, MutableVec3i coord, IntBoundingBox box, MutableVec3i origin,
                         List<Placement> markers, int level, boolean isChild) {
        super(seedId, coord, box, origin, markers);
        this.fillBlock = Block2.SANDSTONE;
        this.isChild = false;
        this.isEmpty = false;
        this.surfaceY = level;
        this.isChild = isChild;
    }

    @Override
    protected Origin origin() {
        return Origin.ARTIFICIAL;
    }

    @Override
    protected OverlapType overlapType() {
        return OverlapType.ANY_OVERLAP;
    }

    @Override
    public void prepare(WorldView flags, Grid<Boolean> callback) {
        // Children return at once, so the split goes only one level deep.
        if (this.isChild) {
            return;
        }
        // One shared random height, spread 15 blocks around the base height
        this.surfaceY = BASE_HEIGHT + this.getRandom().nextInt(31) - 15;
        SearchConfig probe = new SearchConfig(flags, this.getBoundingBox(), this.anchor)
                .withIncludeTags(flags.getTags(this.anchor))
                .withFilter(callback);
        RegionSearch result = RegionSearch.search(probe, false);
        if (result.getCount() == 0) {
            this.isEmpty = true;
            return;
        }
        for (MutableVec3i coord : result.getTiles()) {
            // Tiles are two-dimensional, so the tile's y is used as world z; the box spans 8
            // either side in x and z with no height, and a null after clipping skips that tile.
            IntBoundingBox box = IntBoundingBox.fromCenterHalfExtents(
                    new MutableVector(coord.getX(), this.surfaceY, coord.getY()),
                    new MutableVector(8.0, 0.0, 8.0)
            ).intersectInPlace(this.getBoundingBox());
            if (box == null) {
                continue;
            }
            RuinStructure child = new RuinStructure(
                    this.seed, this.position, box, box.centerColumn(),
                    null, this.surfaceY, true
            );
            this.addChild((LevelHolder)child);
        }
    }

    @Override
    public void placeFirstPass(ChunkView world, IntBoundingBox bounds, ComparisonChecker entropy,
                             CachedField builder, BlockFilter map, byte layer) {
        // Only children place blocks; the root's pass does nothing.
        if (!this.isChild) {
            return;
        }
        MutableVector center = this.getBoundingBox().center();
        // The column runs from y 0 to 128 at the floored center x and z of this child's box.
        new ColumnLayer().placeColumn(
                world,
                new IntBoundingBox(
                        MathUtils.floorToInt(center.getVecX()),
                        0, MathUtils.floorToInt(center.getVecZ()),
                        MathUtils.floorToInt(center.getVecX()),
                        128, MathUtils.floorToInt(center.getVecZ())
                ),
                entropy, layer,
                MathUtils.floorToInt(center.getVecX()),
                MathUtils.floorToInt(center.getVecZ())
        );
        if (this.isEmpty) {
            return;
        }
        // Pinning the copy's minY and maxY to surfaceY makes the fill a single layer over the
        // child's full x and z extent.
        IntBoundingBox fillBox = new IntBoundingBox(this.getBoundingBox());
        fillBox.minY = this.surfaceY;
        fillBox.maxY = this.surfaceY;
        BoxContainsNode node = new BoxContainsNode(fillBox, this.fillBlock);
        node.place(world, bounds, entropy, layer, null);
    }

    @Override
    public IntBoundingBox boundsFor(WorldView flags, MutableVec3i source) {
        return IntBoundingBox.fromColumnRadius(source, 1024, 1024);
    }

    @Override
    public Placement place(MutableVector origin, @Nullable MutableVector direction, @Nullable Integer rotation) {
        return null;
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
        Limits settings = new Limits();
        settings.minimum = 1;
        return settings;
    }

    @Override
    protected boolean acceptsPlacement(IntBoundingBox dx, MutableVec3i dy, WorldView coord, SpatialContainer<Agent> longSet) {
        return true;
    }
}
