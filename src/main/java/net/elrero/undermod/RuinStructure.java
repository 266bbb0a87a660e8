package net.elrero.undermod;

import java.util.List;

import javax.annotation.Nullable;

public class RuinStructure extends Biome2 {
    /**
     * Centre of the random surface height range used in placeRuins.
     */
    private static final int BASE_HEIGHT = 90;

    private BlockSet fillBlock;
    private boolean isChild;
    private boolean isEmpty;
    private int surfaceY;

    public RuinStructure(long seedId, ChunkCoord coord, BoundingBox box, ChunkCoord origin, List<Marker> markers) {
        super(seedId, coord, box, origin, markers);
        this.fillBlock = Block2.FLOOR_BLOCK;
        this.isChild = false;
        this.isEmpty = false;
    }

    /**
     * Builds a child. Here isChild comes from the argument and surfaceY is the parent's height.
     */
    public RuinStructure(long seedId, ChunkCoord coord, BoundingBox box, ChunkCoord origin,
                         List<Marker> markers, int level, boolean isChild) {
        super(seedId, coord, box, origin, markers);
        this.fillBlock = Block2.FLOOR_BLOCK;
        this.isChild = false;
        this.isEmpty = false;
        this.surfaceY = level;
        this.isChild = isChild;
    }

    @Override
    protected Precipitation getStructureType() {
        return Precipitation.ARTIFICIAL;
    }

    @Override
    protected OverlapRule getOverlapMode() {
        return OverlapRule.ANY_OVERLAP;
    }

    @Override
    public void placeRuins(FeatureFlags flags, Callback<Boolean> callback) {
        // Children are created by the parent and never spawn children of their own.
        if (this.isChild) {
            return;
        }
        // One shared random height, spread 15 blocks around the base height
        this.surfaceY = BASE_HEIGHT + this.getRandom().nextInt(31) - 15;
        Probe probe = new Probe(flags, this.getBoundingBox(), this.anchor)
                .withIncludeTags(flags.getIncludeTags(this.anchor))
                .withFilter(callback);
        SearchResult2 result = Raycaster.search(probe, false);
        // With no tiles found, the structure is marked empty and gets no children.
        if (result.getCount() == 0) {
            this.isEmpty = true;
            return;
        }
        for (ChunkCoord coord : result.getTiles()) {
            // A 16 by 16 box with zero height at surfaceY around each tile, clipped to this
            // structure's bounds.
            BoundingBox box = BoundingBox.fromCenterHalfExtents(
                    new Vec32(coord.getX(), this.surfaceY, coord.getY()),
                    new Vec32(8.0, 0.0, 8.0)
            ).intersectInPlace(this.getBoundingBox());
            // A tile whose box falls fully outside the bounds adds no child.
            if (box == null) {
                continue;
            }
            RuinStructure child = new RuinStructure(
                    this.seed, this.chunkPos, box, box.centerColumn(),
                    null, this.surfaceY, true
            );
            this.addChild((LevelHolder)child);
        }
    }

    @Override
    public void renderPieces(ChunkView world, BoundingBox bounds, PosOffset entropy,
                             ChunkBuilder builder, BlockRef map, byte layer) {
        // Only children place blocks; the parent exists only to spread them.
        if (!this.isChild) {
            return;
        }
        Vec32 center = this.getBoundingBox().center();
        // Places a column from Y 0 to 128 at the box centre before the empty check, so it is
        // placed even for an empty structure.
        new ColumnLayer().placeColumn(
                world,
                new BoundingBox(
                        MathHelper.floorToInt(center.getVecX()),
                        0, MathHelper.floorToInt(center.getVecZ()),
                        MathHelper.floorToInt(center.getVecX()),
                        128, MathHelper.floorToInt(center.getVecZ())
                ),
                entropy, layer,
                MathHelper.floorToInt(center.getVecX()),
                MathHelper.floorToInt(center.getVecZ())
        );
        if (this.isEmpty) {
            return;
        }
        // The fill is a single layer at surfaceY covering the child's box.
        BoundingBox fillBox = new BoundingBox(this.getBoundingBox());
        fillBox.minY = this.surfaceY;
        fillBox.maxY = this.surfaceY;
        BoxContainsNode node = new BoxContainsNode(fillBox, this.fillBlock);
        node.place(world, bounds, entropy, layer, null);
    }

    @Override
    public BoundingBox getBounds(FeatureFlags flags, ChunkCoord source) {
        // Searches within 1024 blocks of the source column.
        return BoundingBox.fromColumnRadius(source, 1024, 1024);
    }

    @Override
    public Marker findEntryPoint(Vec32 origin, @Nullable Vec32 direction, @Nullable Integer rotation) {
        return null;
    }

    @Override
    protected byte getPriority2() {
        return 112;
    }

    @Override
    protected byte getOffset() {
        return 0;
    }

    @Override
    protected BiomeSettings createSettings() {
        BiomeSettings settings = new BiomeSettings();
        // At least one is required.
        settings.minimum = 1;
        return settings;
    }

    @Override
    protected boolean canPlaceAt(BoundingBox dx, ChunkCoord dy, FeatureFlags coord, BiomeFilter<Biome2> longSet) {
        return true;
    }
}
