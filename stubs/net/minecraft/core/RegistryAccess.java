// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraftforge.registries.ForgeRegistry;

/**
 * The registries a server or level sees. All registries live in one table here
 * (ForgeRegistry.of), so any instance, e.g. `new RegistryAccess() {}`, gives the same view.
 */
public interface RegistryAccess {
    /** registryOrThrow */
    @SuppressWarnings({"unchecked", "rawtypes"})
    default <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        return (Registry<E>) ForgeRegistry.of((ResourceKey) key);
    }
}
