/*
 * Builds a vertical column between a start position and a higher marker. postProcess finds a
 * surface height above the start and drops the marker block at both ends. In placeSecondPass, if
 * the lower marker is still there, the node scans upward for the upper one. It then fills the
 * column with a body block set, a base layer one below the top, an optional middle layer at
 * pendingHeight and an optional rim one block wide. create stamps out positioned copies from a
 * template made by the builder.
 */
package net.elrero.undermod;

public class DoubleBlockEntity extends BaseAreaEntity implements PlacementResult, PlacementFactory {
    private BlockVector pos;
    private IntBoundingBox checkBox;
    BlockSet bodyState;
    BlockSet extraState;
    BlockSet baseState;
    BlockSet middleState;
    private int pendingHeight;
    Fluid2 context2;

    public static DoubleBlockEntityBuilder builder(long id, MutableVec3i position) {
        return new DoubleBlockEntityBuilder(id, position);
    }

    public void setPendingHeight(int pendingHeight) {
        this.pendingHeight = pendingHeight;
    }

    DoubleBlockEntity(long id, MutableVec3i position, BlockVector pos, IntBoundingBox box, IntBoundingBox checkBox, byte cachedPrio, byte randomState) {
        super(id, position, pos, Block2.specialLeafPrimerBKey, box, cachedPrio, randomState);
        // MIN_VALUE means no middle layer, since it never falls inside a column. Copies from
        // create also start at this value, because pendingHeight isn't copied.
        this.pendingHeight = Integer.MIN_VALUE;
        this.pos = pos;
        this.checkBox = checkBox;
    }

    @Override
    public void prepare(WorldView level, Grid<Boolean> queue) {
    }

    @Override
    public boolean hasSecondPass() {
        return true;
    }

    @Override
    public void placeFirstPass(ChunkView level, IntBoundingBox bounds, ComparisonChecker modifier, CachedField query, BlockFilter filter, byte r) {
    }

    @Override
    public void postProcess(ChunkView level, IntBoundingBox bounds, ComparisonChecker modifier, CachedField query) {
        int otherY = this.findSurface(level, Block2.SURFACE);
        if (!ChunkView.isHeightValid(otherY)) {
            return;
        }

        BlockVector other = (new BlockVector(this.pos)).setBlockY(otherY);
        this.placeBlock(modifier, this.pos);
        this.placeBlock(modifier, other);
    }

    @Override
    public void placeSecondPass(ChunkView level, IntBoundingBox bounds, ComparisonChecker modifier, CachedField query, BlockFilter filter, byte r) {
        // Continues only if pos still holds this node's marker block, as postProcess places it.
        if (level.loadState(pos) != getBlock()) {
            return;
        }

        int groundY = WorldScan.scanArea(level, this.getBlock(), this.pos.getBlockX(), this.pos.getBlockZ(), this.pos.getBlockY() + 1, 196, true);
        if (!ChunkView.isHeightValid(groundY)) {
            // With no upper marker found, pos gets SURFACE instead of a column.
            modifier.place(level, pos, Block2.SURFACE, new ModifierData(1.0F, (byte) 0), filter, r);
            return;
        }

        BlockVector other = (new BlockVector(this.pos)).setBlockY(groundY);
        IntBoundingBox space = new IntBoundingBox(this.pos.getBlockX(), this.pos.getBlockY(), this.pos.getBlockZ(), other.getBlockX(), other.getBlockY(), other.getBlockZ());

        // one block wider on each side, ending one below the top
        IntBoundingBox rim = null;
        if (this.extraState != null) {
            rim = new IntBoundingBox(space.minX - 1, space.minY, space.minZ - 1, space.maxX + 1, space.maxY - 1, space.maxZ + 1);
        }

        // Example: pos y 10 and groundY 20 give a space of y 10..20, a base plate at y 19, and a
        // rim spanning y 10..19 one block out on each side.
        IntBoundingBox plate = new IntBoundingBox(space);
        plate.minY = space.maxY - 1;
        plate.maxY = space.maxY - 1;
        (new AreaPlacer(plate, baseState)).placeInWorld(0L, 1.0F, level, modifier, ComparisonChecker.addClampedPositive(r, 2), filter);
        // The middle layer is placed only for a pendingHeight from pos y up to one below the top.
        if (pendingHeight >= pos.getBlockY() && pendingHeight < other.getBlockY()) {
            IntBoundingBox pl = new IntBoundingBox(space);
            pl.minY = pendingHeight;
            pl.maxY = pendingHeight;
            (new AreaPlacer(pl, middleState)).placeInWorld(0L, 1.0F, level, modifier, ComparisonChecker.addClampedPositive(r, 2), filter);
        }

        (new AreaPlacer(space, bodyState)).placeInWorld(0L, 1.0F, level, modifier, ComparisonChecker.addClampedPositive(r, 1), filter);
        // The body is placed at r+1, and the plate and middle layer at r+2, while the rim uses r
        // itself.
        if (rim != null) {
            (new AreaPlacer(rim, extraState)).placeInWorld(0L, 1.0F, level, modifier, r, filter);
        }
    }

    @Override
    public PlacementResult create(BuildingType master, MutableVec3i position, BlockVector pos, IntBoundingBox area, byte cachedPrio, byte randomState) {
        // The box is one block wider on each side when a rim is set, and it rises from pos by
        // area.maxY. area becomes the copy's check box.
        int rad = this.extraState != null ? 1 : 0;
        IntBoundingBox box = (new IntBoundingBox(-rad, 0, -rad, rad, area.maxY, rad)).translateByBlock(pos);
        DoubleBlockEntity copy = new DoubleBlockEntity(this.seedAt(pos), position, pos, box, area, cachedPrio, randomState);
        copy.bodyState = this.bodyState;
        copy.extraState = this.extraState;
        copy.baseState = this.baseState;
        copy.middleState = this.middleState;
        return copy;
    }

    /**
     * Scans from pos y up to the top of the check box. A hit from one above pos up to the region's
     * top counts as blocked and returns MIN_VALUE. Any other result is passed back as it is.
     */
    private int findSurface(ChunkView level, Block2 block) {
        int mY = WorldScan.scanSquare(level, block, this.pos.getBlockX(), this.pos.getBlockZ(), 1, this.pos.getBlockY(), this.checkBox.maxY, true, false, false, false);

        if (mY <= getRegion().maxY && mY >= this.pos.getBlockY() + 1) {
            return Integer.MIN_VALUE;
        } else {
            return mY;
        }
    }
}
