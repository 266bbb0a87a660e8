// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.levelgen.carver;

import net.minecraft.world.level.LevelHeightAccessor;

/** What a carver is given about the generating level (its heights). */
public class CarvingContext {
    private final LevelHeightAccessor heights;

    public CarvingContext(LevelHeightAccessor heights) {
        this.heights = heights;
    }
}
