// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.levelgen.structure.placement;

/** Placement on rings around the origin (strongholds); only named by the mod's mixin. */
public class ConcentricRingsStructurePlacement extends StructurePlacement {
}
