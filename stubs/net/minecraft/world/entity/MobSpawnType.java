// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.entity;

public enum MobSpawnType { NATURAL, STRUCTURE, SPAWNER, SPAWN_EGG, BREEDING }
