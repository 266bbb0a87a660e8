// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.block;

/**
 * Lacks Minecraft's ENTITYBLOCK_ANIMATED.
 */
public enum RenderShape {
    INVISIBLE,
    MODEL
}
