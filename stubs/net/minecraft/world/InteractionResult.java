// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world;

/**
 * Minecraft also has CONSUME_PARTIAL.
 */
public enum InteractionResult { SUCCESS, CONSUME, PASS, FAIL }
