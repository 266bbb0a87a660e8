// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.network.syncher;

/** The value type of a synced entity data slot. */
public interface EntityDataSerializer<T> {}
