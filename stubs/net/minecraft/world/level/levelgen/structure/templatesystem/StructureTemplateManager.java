// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.levelgen.structure.templatesystem;

/** Loads structure templates; only named by the mod's mixin. */
public class StructureTemplateManager {
}
