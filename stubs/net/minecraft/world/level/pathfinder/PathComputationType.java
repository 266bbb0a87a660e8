// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.pathfinder;

/** The kind of movement a path is checked for. */
public enum PathComputationType {
    LAND,
    WATER,
    AIR
}
