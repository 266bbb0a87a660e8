/*
 * Client item extensions that create one SkullItemRenderer per object, in the constructor. That
 * same renderer is returned on every getCustomRenderer call, so no new renderer is built per
 * frame.
 */
package net.elrero.undermod;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

class LeechSkullItemExtensions implements IClientItemExtensions {
    private final BlockEntityWithoutLevelRenderer renderer;
    final LeechSkullItem item;

    LeechSkullItemExtensions(LeechSkullItem item) {
        this.item = item;
        this.renderer = new SkullItemRenderer();
    }

    @Override
    public BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return renderer;
    }
}
