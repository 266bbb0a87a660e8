// Stand-in for Forge: only what Undermod calls, written from its callers.
package net.minecraftforge.fml.javafmlmod;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;

/**
 * One loaded mod: its @Mod class, its own mod event bus and its instance. constructMod does what
 * FML does: runs the mod's constructor with this container active, then subscribes the mod's
 * @Mod.EventBusSubscriber classes for the given side.
 */
public class FMLModContainer {
    private final Class<?> modClass;
    private final String modId;
    private final EventBus eventBus = new EventBus();
    private Object modInstance;

    public FMLModContainer(Class<?> modClass) {
        this.modClass = modClass;
        this.modId = modClass.getAnnotation(Mod.class).value();
        ModLoader.get().addContainer(this);
    }

    public String getModId() {
        return modId;
    }

    public IEventBus getEventBus() {
        return eventBus;
    }

    public Object getMod() {
        return modInstance;
    }

    public Object constructMod(Dist dist) {
        ModLoadingContext context = ModLoadingContext.get();
        FMLModContainer previous = context.getActiveContainer();
        context.setActiveContainer(this);
        try {
            modInstance = modClass.getDeclaredConstructor().newInstance();
            AutomaticEventSubscriber.inject(this, modClass, dist);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("constructing mod " + modId + " failed", e.getCause());
        } catch (ReflectiveOperationException | IOException e) {
            throw new RuntimeException("constructing mod " + modId + " failed", e);
        } finally {
            context.setActiveContainer(previous);
        }
        return modInstance;
    }
}
