// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.entity;

/**
 * Minecraft has more categories, each with its own spawn cap.
 */
public enum MobCategory { MONSTER, CREATURE, AMBIENT, WATER_CREATURE, MISC }
