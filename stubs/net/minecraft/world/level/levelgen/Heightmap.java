// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    /** Which blocks count as the surface; WORLD_SURFACE_WG is the top non-air block during generation. */
    public enum Types {
        WORLD_SURFACE_WG
    }
}
