// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** Holds a registry value (Biome, PlacedFeature, ...). */
public interface Holder<T> {
    T get();

    /** direct: a holder of a value that is not looked up in a registry. */
    static <T> Holder<T> m_205709_(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T get) implements Holder<T> {
    }

    /** A registry entry: its key and its value. */
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public T get() {
            return value;
        }
    }
}
