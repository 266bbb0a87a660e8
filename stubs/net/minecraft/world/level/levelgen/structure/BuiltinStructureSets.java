// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Keys of vanilla structure sets. */
public interface BuiltinStructureSets {
    /** The villages (spread placement: spacing 34, separation 8, salt 10387312). */
    ResourceKey<StructureSet> f_209820_ = ResourceKey.m_135785_(Registries.f_256998_, new ResourceLocation("villages"));
}
