// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.chunk;

/** Where a generator's structures may start; only named by the mod's mixin. */
public class ChunkGeneratorStructureState {
}
