// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.registries.ForgeRegistry;

public class BuiltInRegistries {
    /** CREATIVE_MODE_TAB */
    public static final Registry<CreativeModeTab> f_279662_ = ForgeRegistry.of(ResourceKey.<CreativeModeTab>m_135788_(new ResourceLocation("minecraft", "creative_mode_tab")));
}
