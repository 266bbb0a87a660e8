// Stand-in for Forge: only what Undermod calls, written from its callers.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.javafmlmod.FMLModContainer;

/** Holds the loaded mods and posts mod-bus events (registry, setup) to each of them. */
public class ModLoader {
    private static final ModLoader INSTANCE = new ModLoader();
    private final List<FMLModContainer> containers = new ArrayList<>();

    public static ModLoader get() {
        return INSTANCE;
    }

    public void addContainer(FMLModContainer container) {
        containers.add(container);
    }

    public List<FMLModContainer> getContainers() {
        return containers;
    }

    public void postEvent(Event event) {
        for (FMLModContainer container : containers)
            container.getEventBus().post(event);
    }
}
