// Stand-in for Forge: only what Undermod calls, written from its callers.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;

/** Client hooks an item hands out from Item.initializeClient. */
public interface IClientItemExtensions {
    /** The renderer of an item drawn like a block entity; null keeps the default. */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        // Forge returns the shared block-entity item renderer here, not null.
        return null;
    }
}
