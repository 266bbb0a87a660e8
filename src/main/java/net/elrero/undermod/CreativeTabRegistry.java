/*
 * Registers the mod's one creative tab, which holds every entry of UndermodMod.ITEMS except those
 * in an exclusion set. registerTab reads ModItems.targetScrollmap's key at once, so it must run
 * after ModItems.registerItems. The list of items is only gathered later, when the builder's
 * lambda is invoked.
 */
package net.elrero.undermod;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.RegistryObject;

public class CreativeTabRegistry {
    public static RegistryObject<CreativeModeTab> creativeTab;

    /**
     * Holds the keys of items kept out of the tab. It is compared by registry key, not by item
     * instance, and stays null until registerTab runs.
     */
    private static Set<ResourceKey<Item>> excludedItems;

    public static void registerTab(){
        excludedItems = new HashSet<>();
        excludedItems.add(ModItems.targetScrollmap.getKey());

        creativeTab = UndermodMod.CREATIVE_TABS.register("undermod_tab", ()->
                CreativeModeTab.builder()
                        .m_257941_(Component.m_237115_("itemGroup.undermod"))
                        .m_257737_(()->new ItemStack(Items.f_41829_))
                        .m_257501_((parameters, output) -> {
                            //add all items except the excluded ones to the creative tab
                            UndermodMod.ITEMS.getEntries().stream().forEach(object -> {
                                // The check runs for each registered entry, so an item registered
                                // later still appears in the tab unless its key is added to
                                // excludedItems.
                                if (!excludedItems.contains(object.getKey()))
                                    output.m_246326_(object.get());
                            });
                        })
                        .m_257652_()
        );
    }
}
