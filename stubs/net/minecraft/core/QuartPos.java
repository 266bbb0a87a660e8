// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.core;

/** Quarter (biome) coordinates: one quart is 4 blocks. */
public final class QuartPos {
    /** Block coordinate of the quart coordinate. */
    public static int m_175402_(int quart) {
        return quart << 2;
    }
}
