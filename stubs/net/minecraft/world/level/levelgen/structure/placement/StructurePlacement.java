// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.levelgen.structure.placement;

/** Where the structures of a set may start. */
public abstract class StructurePlacement {
}
