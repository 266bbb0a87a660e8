// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.pathfinder;

/** Kinds of path nodes; a mob weighs each with its pathfinding malus. */
public enum BlockPathTypes {
    WATER,
    DANGER_FIRE,
    DAMAGE_FIRE
}
