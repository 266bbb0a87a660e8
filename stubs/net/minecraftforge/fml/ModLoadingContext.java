// Stand-in for Forge: only what Undermod calls, written from its callers.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLModContainer;

/** The loading state of the mod being constructed, and the configs mods registered. */
public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private FMLModContainer activeContainer;
    private final List<ModConfig> configs = new ArrayList<>();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public FMLModContainer getActiveContainer() {
        return activeContainer;
    }

    public void setActiveContainer(FMLModContainer container) {
        this.activeContainer = container;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, activeContainer == null ? "" : activeContainer.getModId()));
    }

    public List<ModConfig> getConfigs() {
        return configs;
    }
}
