// Stand-in for Forge: only what Undermod calls, written from its callers.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.fml.ModLoader;

public class GameData {
    /**
     * Posts a RegisterEvent to every loaded mod for each registry: blocks first, then fluids and
     * items, then the others in the order they were made. Mod entries are created here.
     */
    public static void postRegisterEvents() {
        List<ResourceKey<? extends Registry<?>>> order = new ArrayList<>();
        order.add(ForgeRegistries.Keys.BLOCKS);
        order.add(ForgeRegistries.Keys.FLUIDS);
        order.add(ForgeRegistries.Keys.ITEMS);
        for (ForgeRegistry<?> registry : ForgeRegistry.all())
            if (!order.contains(registry.getRegistryKey()))
                order.add(registry.getRegistryKey());
        for (ResourceKey<? extends Registry<?>> key : order)
            ModLoader.get().postEvent(new RegisterEvent(key));
    }
}
