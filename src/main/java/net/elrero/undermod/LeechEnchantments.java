/*
 * Registers one enchantment named life_leech, a SwordEnchantment of RARE rarity for the main hand,
 * through UndermodMod.ENCHANTMENTS.
 */
package net.elrero.undermod;

import java.util.function.Supplier;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "undermod", bus = Mod.EventBusSubscriber.Bus.MOD)
public class LeechEnchantments {
    /**
     * Null until registerAll has run. The enchantment itself is built only when the registry calls
     * the supplier.
     */
    public static RegistryObject<Enchantment> lifeLeech;

    public static void registerAll() {
        lifeLeech = registerEnchantment(() -> new SwordEnchantment(Enchantment.Rarity.RARE, EquipmentSlot.MAINHAND), "life_leech");
    }

    private static RegistryObject<Enchantment> registerEnchantment(Supplier<Enchantment> supplier, String name) {
        return UndermodMod.ENCHANTMENTS.register(name, supplier);
    }
}
