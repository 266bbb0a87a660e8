// Stand-in for Forge: only what Undermod calls, written from its callers.
package net.minecraftforge.registries;

import java.util.Collection;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    /** Adds an entry (vanilla objects are added this way; mod entries through DeferredRegister). */
    void register(ResourceLocation key, V value);

    /** As register(ResourceLocation, V); a key without namespace is under "minecraft". */
    void register(String key, V value);

    V getValue(ResourceLocation key);

    ResourceLocation getKey(V value);

    boolean containsKey(ResourceLocation key);

    Collection<V> getValues();
}
