/*
 * Holds the mod's item registry handles and fills them in registerItems, which adds each item to
 * UndermodMod.ITEMS under a fixed id. Each item is built by a supplier, so construction waits
 * until the register fires. Spawn eggs read their entity types through further suppliers. The
 * leech skull supplier, by contrast, calls ModBlocks getters as soon as it runs, so those blocks
 * must exist by then. Every field is null until registerItems runs, and
 * CreativeTabRegistry.registerTab reads targetScrollmap, so it has to come afterwards.
 */
package net.elrero.undermod;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.RecordItem;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, modid = "undermod")
public class ModItems {
    public static RegistryObject<Item> leechSpawnEgg;

    public static RegistryObject<Item> ratSpawnEgg;

    public static RegistryObject<Item> heapOfFilth;

    public static RegistryObject<Item> handMirror;

    public static RegistryObject<Item> cloverDisc;

    public static RegistryObject<Item> lostKey;

    public static RegistryObject<Item> leechTooth;

    public static RegistryObject<Item> leechSkull;

    public static RegistryObject<Item> targetScrollmap;

    /**
     * A hash set of item suppliers. In registerItems only leechTooth is added, with its
     * RegistryObject serving as the Supplier<Item>.
     */
    public static Set<Supplier<Item>> itemSuppliers = new HashSet<>();

    public static void registerItems(){
        // The entity type is read through a supplier, so the egg can be built before
        // ModEntities.leechType is needed.
        leechSpawnEgg = registerItem(()->new ForgeSpawnEggItem(() -> ModEntities.leechType.get(),0x323232,0x8a3d6f
                ,new Item.Properties()), "spawn_egg_leech");

        ratSpawnEgg = registerItem(()->new ForgeSpawnEggItem(() -> ModEntities.ratType.get(),0x463a27,0xcb97b7
                ,new Item.Properties()), "spawn_egg_rat");

        heapOfFilth = registerItem(()->new Item(new Item.Properties()), "heap_of_filth");

        handMirror = registerItem(()->new Item(new Item.Properties().m_41487_(1)), "hand_mirror");

        // RecordItem takes a comparator signal of 7, the disc sound as a supplier and a length in
        // ticks of 2927. That is about 146 seconds at 20 ticks per second.
        cloverDisc = registerItem(()->new RecordItem(7,() -> ModSounds.discCloverSound.get(),
                new Item.Properties().m_41487_(1),2927), "disc_clover");

        lostKey = registerItem(() -> new Item(new Item.Properties().m_41487_(1)), "key_lost");

        leechTooth = registerItem(() -> new Item(new Item.Properties().m_41487_(1)), "leech_tooth");

        // ModBlocks.skullLeech and skullWallLeech are read with get when this supplier runs, not
        // when registerItems runs.
        leechSkull = registerItem(() -> new LeechSkullItem(ModBlocks.skullLeech.get(), ModBlocks.skullWallLeech.get(), new Item.Properties().m_41497_(Rarity.UNCOMMON),Direction.DOWN), "skull_leech");

        targetScrollmap = registerItem(() -> new ScrollMapItem(new Item.Properties()), "target_scrollmap");

        itemSuppliers.add(leechTooth);
    }

    /**
     * Returns the handle at once; the item behind it exists only after UndermodMod.ITEMS has
     * fired.
     */
    public static RegistryObject<Item> registerItem(Supplier<Item> supplier, String id){
        return UndermodMod.ITEMS.register(id,supplier);
    }
}
