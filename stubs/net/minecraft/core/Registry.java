// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A registry of T by id; every registry here is a net.minecraftforge.registries.ForgeRegistry. */
public interface Registry<T> {
    /** key: this registry's own key. */
    ResourceKey<? extends Registry<T>> m_123023_();

    /** getHolderOrThrow: the entry under the key; throws when nothing is registered there. */
    Holder.Reference<T> m_246971_(ResourceKey<T> key);

    /** getKey: the id of a registered value, or null. */
    ResourceLocation m_7981_(T value);
}
