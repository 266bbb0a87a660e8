// Stand-in for Forge: only what Undermod calls, written from its callers.
package net.minecraftforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A named entry of a registry; get() gives its value once it has been registered and throws before. */
public class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final ResourceKey<T> key;
    private T value;

    private RegistryObject(ResourceLocation name, ResourceKey<? extends Registry<T>> registryKey) {
        this.name = name;
        this.registryKey = registryKey;
        this.key = ResourceKey.m_135785_(registryKey, name);
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, ResourceKey<? extends Registry<T>> registryKey, String modid) {
        @SuppressWarnings("unchecked")
        ResourceKey<? extends Registry<U>> narrowed = (ResourceKey<? extends Registry<U>>) (ResourceKey<?>) registryKey;
        return new RegistryObject<>(name, narrowed);
    }

    @Override
    public T get() {
        T found = lookup();
        if (found == null)
            throw new NullPointerException("Registry Object not present: " + name);
        return found;
    }

    public boolean isPresent() {
        return lookup() != null;
    }

    public ResourceLocation getId() {
        return name;
    }

    public ResourceKey<T> getKey() {
        return key;
    }

    public Optional<Holder<T>> getHolder() {
        T found = lookup();
        return found == null ? Optional.empty() : Optional.of(new Holder.Reference<>(key, found));
    }

    /**
     * The first non-null value found is kept, so a later register under the same name is not seen
     * here; Forge refreshes its reference when the registry changes.
     */
    private synchronized T lookup() {
        if (value == null)
            value = ForgeRegistry.of(registryKey).getValue(name);
        return value;
    }
}
