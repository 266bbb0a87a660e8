package net.elrero.undermod;

import java.util.Set;

import javax.annotation.Nullable;

/**
 * What a RegionSearch looks at: the world, the box it may not leave, the column it starts from,
 * the biome tags a tile must carry (any of) or must not carry, a mask whose true cells are
 * blocked, the tile size in blocks and whether surface heights are recorded.
 */
public class SearchConfig {
    final WorldView world;
    final IntBoundingBox box;
    final MutableVec3i anchor;
    @Nullable Set<String> includeTags;
    @Nullable Set<String> excludeTags;
    @Nullable Grid<Boolean> filter;
    int radius = 16;
    boolean tracking;

    public SearchConfig(WorldView world, IntBoundingBox box, MutableVec3i anchor) {
        this.world = world;
        this.box = box;
        this.anchor = anchor;
    }

    /**
     * A null or empty set accepts every tile.
     */
    public SearchConfig withIncludeTags(@Nullable Set<String> tags) {
        this.includeTags = tags;
        return this;
    }

    public SearchConfig withExcludeTags(@Nullable Set<String> tags) {
        this.excludeTags = tags;
        return this;
    }

    public SearchConfig withFilter(@Nullable Grid<Boolean> filter) {
        this.filter = filter;
        return this;
    }

    /**
     * Tile size in blocks, 16 by default; 64 searches coarsely, one column per 64 by 64 tile.
     */
    public SearchConfig withRadius(int radius) {
        this.radius = radius;
        return this;
    }

    /**
     * With tracking on, the search records the surface height of every tile it accepts.
     */
    public SearchConfig withTracking(boolean tracking) {
        this.tracking = tracking;
        return this;
    }
}
