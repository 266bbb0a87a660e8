// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.entity;

/** Data a group of spawned mobs shares while they are finalized. */
public interface SpawnGroupData {}
