// Stand-in for Forge: only what Undermod calls, written from its callers.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * One registry: values by id in registration order, ids by value (identity). All registries,
 * Forge's and vanilla's alike, sit in one table by registry key (see of).
 */
public class ForgeRegistry<V> implements IForgeRegistry<V>, Registry<V> {
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> REGISTRIES = new LinkedHashMap<>();

    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();
    private Supplier<? extends Map<String, ? extends V>> defaults;
    private int defaultsTaken;

    private ForgeRegistry(ResourceKey<Registry<V>> key) {
        this.key = key;
    }

    /** The registry with this key, made empty on first request. */
    @SuppressWarnings("unchecked")
    public static synchronized <V> ForgeRegistry<V> of(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) REGISTRIES.computeIfAbsent(key, k -> new ForgeRegistry<>((ResourceKey<Registry<V>>) k));
    }

    /** Every registry made so far, in the order they were first requested. */
    public static synchronized List<ForgeRegistry<?>> all() {
        return new ArrayList<>(REGISTRIES.values());
    }

    /**
     * Vanilla entries kept in a map elsewhere (id path -> value, namespace "minecraft"); they are
     * taken in on the first lookup after the map grew, so the map's class may finish its own
     * initialization first.
     */
    void addDefaults(Supplier<? extends Map<String, ? extends V>> defaults) {
        this.defaults = defaults;
    }

    private void takeDefaults() {
        if (defaults == null)
            return;
        Map<String, ? extends V> map = defaults.get();
        if (map == null || map.size() == defaultsTaken)
            return;
        defaultsTaken = map.size();
        map.forEach((path, value) -> {
            ResourceLocation id = new ResourceLocation("minecraft", path);
            // A value already registered under that id keeps its place over the default.
            if (!byId.containsKey(id))
                register(id, value);
        });
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public synchronized void register(ResourceLocation id, V value) {
        // A repeated id silently replaces the old value. The same value under a second id keeps
        // both ids in byId, and getKey gives the last one. Forge throws when one object is
        // registered twice.
        V previous = byId.put(id, value);
        if (previous != null)
            byValue.remove(previous);
        byValue.put(value, id);
    }

    @Override
    public void register(String id, V value) {
        register(new ResourceLocation(id), value);
    }

    @Override
    public synchronized V getValue(ResourceLocation id) {
        takeDefaults();
        return byId.get(id);
    }

    @Override
    public synchronized ResourceLocation getKey(V value) {
        takeDefaults();
        return byValue.get(value);
    }

    @Override
    public synchronized boolean containsKey(ResourceLocation id) {
        takeDefaults();
        return byId.containsKey(id);
    }

    @Override
    public synchronized Collection<V> getValues() {
        takeDefaults();
        return Collections.unmodifiableCollection(new ArrayList<>(byId.values()));
    }

    @Override
    public ResourceKey<? extends Registry<V>> m_123023_() {
        return key;
    }

    @Override
    public synchronized Holder.Reference<V> m_246971_(ResourceKey<V> entryKey) {
        takeDefaults();
        V value = byId.get(entryKey.m_135782_());
        if (value == null)
            throw new IllegalStateException("Missing key in " + key + ": " + entryKey);
        return new Holder.Reference<>(entryKey, value);
    }

    @Override
    public ResourceLocation m_7981_(V value) {
        return getKey(value);
    }

    @Override
    public String toString() {
        return "Registry[" + key.m_135782_() + "]";
    }
}
