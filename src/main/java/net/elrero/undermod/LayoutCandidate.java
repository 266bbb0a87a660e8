package net.elrero.undermod;

import java.util.Comparator;

/**
 * A tile of a region's layout: a box with a kind, a score and named int values. Kind 10 tiles
 * name the underground biome of their box in "b" (read by UndergroundBiomes.getBiomeByKey and
 * WorldGenCache.getRegionStateAt); kind 21 tiles are a segment with a fog colour and falloff
 * values (read by UndergroundBiomes.getBiomeInfluence).
 */
public class LayoutCandidate implements Bounded {

    /**
     * Highest score first.
     */
    public static final Comparator<LayoutCandidate> BY_SCORE_DESC = (a, b) -> Integer.compare(b.getScore(), a.getScore());

    private final int kind;
    private final int regionZ;
    private final IntBoundingBox box;
    private final int score;
    /**
     * The store starts empty, and the factories fill it. getData hands out this same store, so
     * callers' writes change the tile.
     */
    private final DataStore data = new DataStore();

    public LayoutCandidate(int kind, int regionZ, IntBoundingBox box, int score) {
        this.kind = kind;
        this.regionZ = regionZ;
        this.box = box;
        this.score = score;
    }

    /**
     * A kind 10 tile covering the box, with biome key "b".
     */
    public static LayoutCandidate createSingle(int regionZ, IntBoundingBox box, int biomeKey, int score) {
        LayoutCandidate tile = new LayoutCandidate(10, regionZ, new IntBoundingBox(box), score);
        tile.getData().setInt("b", biomeKey);
        return tile;
    }

    /**
     * A kind 21 tile along the segment from start to end. Its box reaches minGap + gapFalloff
     * around the segment, gapAbove + falloffAbove above it and gapBelow + falloffBelow below it.
     * Returns null when that box lies wholly outside the region.
     */
    public static LayoutCandidate createCross(MutableVec3i region, BlockVector start, BlockVector end, BlockVector colour,
                                              int minGap, int gapFalloff, int gapAbove, int gapBelow,
                                              int falloffAbove, int falloffBelow, int score) {
        // With minGap 2 and gapFalloff 3, the box reaches 5 past the segment on each horizontal
        // side.
        int reach = minGap + gapFalloff;
        IntBoundingBox box = new IntBoundingBox(start, end).expandAsymmetric(reach, reach,
                gapBelow + falloffBelow, gapAbove + falloffAbove, reach, reach);
        // A tile that cannot touch the region is not built at all.
        if (!box.intersects(RegionGenerator.getRegionBox(region)))
            return null;
        LayoutCandidate tile = new LayoutCandidate(21, region.getZ(), box, score);
        DataStore values = tile.getData();
        // The readers find the segment ends under these keys: c11..c13 hold the start x, y, z and
        // c21..c23 hold the end.
        values.setInt("c11", start.getBlockX());
        values.setInt("c12", start.getBlockY());
        values.setInt("c13", start.getBlockZ());
        values.setInt("c21", end.getBlockX());
        values.setInt("c22", end.getBlockY());
        values.setInt("c23", end.getBlockZ());
        values.setInt("s", minGap);
        values.setInt("g", gapFalloff);
        values.setInt("s2", gapAbove);
        values.setInt("s3", gapBelow);
        values.setInt("a", falloffAbove);
        // "b" here is falloffBelow, while kind 10 tiles use "b" for the biome key. The kind tells
        // which one applies.
        values.setInt("b", falloffBelow);
        // The colour is stored per component in cc1..cc3.
        values.setInt("cc1", colour.getBlockX());
        values.setInt("cc2", colour.getBlockY());
        values.setInt("cc3", colour.getBlockZ());
        return tile;
    }

    public int getKind() {
        return this.kind;
    }

    @Override
    public IntBoundingBox bounds() {
        return this.box;
    }

    public int getScore() {
        return this.score;
    }

    public DataStore getData() {
        return this.data;
    }
}
