// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.chunk;

import java.util.BitSet;

/** The blocks of a chunk that carvers have carved (carvers may mark them). */
public class CarvingMask {
    private final int minY;
    private final BitSet mask;

    public CarvingMask(int height, int minY) {
        this.minY = minY;
        this.mask = new BitSet(256 * height);
    }
}
