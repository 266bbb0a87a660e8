package net.elrero.undermod;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Flood fill over square tiles of the surface, starting at the tile holding the anchor and
 * spreading to the four side neighbours while a tile stays inside the box, is not blocked by the
 * mask and carries the wanted biome tags or a neutral kind. The result keeps the accepted tile
 * centres, the area they cover inside the box, and (with tracking) the lowest and highest surface
 * among them.
 */
public class RegionSearch {
    /**
     * Only side neighbours are used, so a fill never crosses at a corner.
     */
    private static final int[][] SIDES = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

    private final Set<MutableVec3i> tiles;
    private final int tileSize;
    private final IntBoundingBox box;
    private final int count;
    @Nullable private final IntBoundingBox bounds;
    @Nullable private final MutableVec3i origin;
    private final float statMin;
    private final float statMax;

    private RegionSearch(Set<MutableVec3i> tiles, int tileSize, IntBoundingBox box, float statMin, float statMax) {
        this.tiles = tiles;
        this.tileSize = tileSize;
        this.box = box;
        this.statMin = statMin;
        this.statMax = statMax;
        int area = 0;
        IntBoundingBox covered = null;
        long sumX = 0;
        long sumY = 0;
        for (MutableVec3i tile : tiles) {
            // A tile partly outside the box counts only its inside. With 32-block tiles and half a
            // tile outside, that adds 16 * 32.
            IntBoundingBox tileBox = tileBox(tile, tileSize, box).intersectInPlace(box);
            // A tile wholly outside adds nothing to the area, bounds or mean.
            if (tileBox == null)
                continue;
            area += tileBox.areaXZ();
            covered = covered == null ? tileBox : covered.encompass(tileBox);
            // getY of a tile holds its world z, as tileBox reads it.
            sumX += tile.getX();
            sumY += tile.getY();
        }
        this.count = area;
        this.bounds = covered;
        // The origin is the accepted tile nearest the middle of all accepted tiles.
        MutableVec3i middle = null;
        if (!tiles.isEmpty()) {
            // The sums are long so that many large coordinates cannot overflow. Dividing truncates
            // toward zero: -3 and 0 average to -1.
            MutableVec3i mean = new MutableVec3i((int) (sumX / tiles.size()), (int) (sumY / tiles.size()));
            float best = Float.MAX_VALUE;
            for (MutableVec3i tile : tiles) {
                float d = tile.distanceSquaredTo(mean);
                // The comparison is strict, so ties keep the first tile in the set's order.
                if (d < best) {
                    best = d;
                    middle = tile;
                }
            }
        }
        this.origin = middle == null ? null : new MutableVec3i(middle);
    }

    public static RegionSearch search(SearchConfig config, boolean includeBlocked) {
        // A radius below 1 gives tiles of size 1, which keeps floorDiv from dividing by zero.
        int size = Math.max(1, config.radius);
        MutableVec3i start = tileCenter(config.anchor, size);
        // The insertion order is the fill order, and the origin tie-break depends on it.
        Set<MutableVec3i> accepted = new LinkedHashSet<>();
        Set<MutableVec3i> seen = new HashSet<>();
        Deque<MutableVec3i> open = new ArrayDeque<>();
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        // Tiles are marked when they are queued, so each tile is tested at most once.
        seen.add(start);
        open.add(start);
        while (!open.isEmpty()) {
            MutableVec3i tile = open.poll();
            // A rejected tile stops the fill on that side. It stays in seen and is never retested.
            if (!accepts(config, tile, size, includeBlocked))
                continue;
            accepted.add(tile);
            if (config.tracking) {
                float surface = config.world.getHardness(tile, false);
                min = Math.min(min, surface);
                max = Math.max(max, surface);
            }
            for (int[] side : SIDES) {
                // Neighbours lie one tile size away, so they stay on the start tile's grid. The
                // third coordinate is carried over.
                MutableVec3i next = new MutableVec3i(tile.getX() + side[0] * size, tile.getY() + side[1] * size, tile.getZ());
                if (seen.add(next))
                    open.add(next);
            }
        }
        // Otherwise min and max would keep their sentinel values of MAX_VALUE and -MAX_VALUE.
        if (accepted.isEmpty() || !config.tracking) {
            // Without recorded heights the statistics fall back to the world's own height.
            min = config.world.getMaxHeight();
            max = config.world.getMaxHeight();
        }
        return new RegionSearch(accepted, size, config.box, min, max);
    }

    /**
     * The world's candidate positions for the region, without those the mask blocks and those
     * closer than spacing blocks to one kept before them (taken in x, then z order).
     */
    public static List<MutableVec3i> filterPositions(WorldView world, MutableVec3i regionCoordinate, int radius,
                                                     Grid<Boolean> mask, int spacing) {
        List<MutableVec3i> candidates = new ArrayList<>(world.getNeighbors(regionCoordinate, radius));
        // The sort is by x, then by getY, which holds z.
        candidates.sort(Comparator.comparingInt(MutableVec3i::getX).thenComparingInt(MutableVec3i::getY));
        List<MutableVec3i> kept = new ArrayList<>();
        for (MutableVec3i candidate : candidates) {
            // A null mask entry counts as not blocked.
            if (Boolean.TRUE.equals(mask.getAt(candidate)))
                continue;
            boolean crowded = false;
            for (MutableVec3i other : kept) {
                // The squared distances are compared, so spacing 3 rejects points closer than 3.
                // Spacing 0 keeps every unblocked candidate. Each candidate is checked only
                // against the ones kept before it.
                if (candidate.distanceSquaredTo(other) < (float) spacing * spacing) {
                    crowded = true;
                    break;
                }
            }
            if (!crowded)
                kept.add(candidate);
        }
        return kept;
    }

    /**
     * The same search result on 16-block tiles: every coarse tile becomes the 16-block tiles it
     * covers inside the box.
     */
    public static RegionSearch expandToGrid(RegionSearch coarse) {
        Set<MutableVec3i> fine = new LinkedHashSet<>();
        for (MutableVec3i tile : coarse.tiles) {
            IntBoundingBox area = tileBox(tile, coarse.tileSize, coarse.box).intersectInPlace(coarse.box);
            if (area == null)
                continue;
            // floorDiv aligns to 16 for negatives as well: minX -5 starts at -16, so that tile's
            // centre is -8.
            for (int x = Math.floorDiv(area.minX, 16) * 16; x <= area.maxX; x += 16)
                for (int z = Math.floorDiv(area.minZ, 16) * 16; z <= area.maxZ; z += 16)
                    fine.add(new MutableVec3i(x + 8, z + 8, tile.getZ()));
        }
        // The height statistics are carried over and not measured again.
        return new RegionSearch(fine, 16, coarse.box, coarse.statMin, coarse.statMax);
    }

    private static boolean accepts(SearchConfig config, MutableVec3i tile, int size, boolean includeBlocked) {
        // A tile wholly outside the box is rejected, the start tile included.
        if (tileBox(tile, size, config.box).intersectInPlace(config.box) == null)
            return false;
        // Blocked tiles are accepted when includeBlocked is set.
        if (!includeBlocked && config.filter != null && Boolean.TRUE.equals(config.filter.getAt(tile)))
            return false;
        boolean wantsTags = config.includeTags != null && !config.includeTags.isEmpty();
        boolean avoidsTags = config.excludeTags != null && !config.excludeTags.isEmpty();
        // With no tag lists, every tile inside the box is accepted.
        if (!wantsTags && !avoidsTags)
            return true;
        Set<String> tags = config.world.getTags(tile);
        // An excluded tag rejects the tile even if it also carries a wanted tag.
        if (avoidsTags && !Collections.disjoint(tags, config.excludeTags))
            return false;
        // Without a wanted tag, the tile is still accepted when BiomeRegistry.hasEnabled holds for
        // its tags.
        return !wantsTags || !Collections.disjoint(tags, config.includeTags) || BiomeRegistry.hasEnabled(tags);
    }

    private static MutableVec3i tileCenter(MutableVec3i column, int size) {
        // Size 32 and x 40 give centre 48. For an odd size, size / 2 rounds down: size 5 and x 7
        // give centre 7.
        return new MutableVec3i(Math.floorDiv(column.getX(), size) * size + size / 2,
                Math.floorDiv(column.getY(), size) * size + size / 2, column.getZ());
    }

    private static IntBoundingBox tileBox(MutableVec3i center, int size, IntBoundingBox box) {
        // Size 32 and centre 48 give the range 32..63. Each tile spans the box's full height.
        int minX = center.getX() - size / 2;
        int minZ = center.getY() - size / 2;
        return new IntBoundingBox(minX, box.minY, minZ, minX + size - 1, box.maxY, minZ + size - 1);
    }

    /**
     * Blocks covered by the accepted tiles inside the box.
     */
    public int getCount() {
        return this.count;
    }

    public float getEstimatedChunks() {
        // Each chunk column is 16 * 16 = 256 blocks.
        return this.count / 256.0f;
    }

    public Collection<MutableVec3i> getTiles() {
        // The view is read-only but reflects the stored set.
        return Collections.unmodifiableSet(this.tiles);
    }

    /**
     * The box around the accepted tiles (inside the search box), or null when nothing was found.
     */
    @Nullable
    public IntBoundingBox getBounds() {
        // Each call returns a new box built from the stored one.
        return this.bounds == null ? null : new IntBoundingBox(this.bounds);
    }

    @Nullable
    public MutableVec3i getOrigin() {
        return this.origin;
    }

    public float getStatMin() {
        return this.statMin;
    }

    public float getStatMax() {
        return this.statMax;
    }
}
