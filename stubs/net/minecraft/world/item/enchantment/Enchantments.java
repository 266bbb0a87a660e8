// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.item.enchantment;

import net.minecraftforge.registries.ForgeRegistries;

/**
 * The vanilla enchantments, registered under their ids (read from the mod's keys in ModItemMappings)
 * with the game's rarity and top level. Exclusive groups: protections, damage, fortune/silk touch/looting,
 * depth strider/frost walker, mending/infinity, loyalty/riptide, multishot/piercing.
 */
public class Enchantments {
    /**
     * Apart from the weapon-category ones, every enchantment here uses the breakable category and
     * so fits any item with durability; all of them take the main-hand slot. In Minecraft each is
     * tied to its own armour, bow, tool or weapon kind and slots.
     */
    public static final Enchantment f_44952_ = register("infinity", new Enchantment(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.BREAKABLE, 1, "infinity"));
    /**
     * This has no exclusive group here, so it combines with silk touch; in Minecraft it does not.
     */
    public static final Enchantment f_44953_ = register("luck_of_the_sea", new Enchantment(Enchantment.Rarity.RARE, EnchantmentCategory.BREAKABLE, 3, null));
    public static final Enchantment f_44954_ = register("lure", new Enchantment(Enchantment.Rarity.RARE, EnchantmentCategory.BREAKABLE, 3, null));
    public static final Enchantment f_44955_ = register("loyalty", new Enchantment(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.BREAKABLE, 3, "trident"));
    public static final Enchantment f_44956_ = register("impaling", new Enchantment(Enchantment.Rarity.RARE, EnchantmentCategory.BREAKABLE, 5, null));
    public static final Enchantment f_44957_ = register("riptide", new Enchantment(Enchantment.Rarity.RARE, EnchantmentCategory.BREAKABLE, 3, "trident"));
    /**
     * This has no exclusive group here, so it combines with riptide; in Minecraft the two do not
     * combine.
     */
    public static final Enchantment f_44958_ = register("channeling", new Enchantment(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.BREAKABLE, 1, null));
    public static final Enchantment f_44959_ = register("multishot", new Enchantment(Enchantment.Rarity.RARE, EnchantmentCategory.BREAKABLE, 1, "crossbow"));
    public static final Enchantment f_44960_ = register("quick_charge", new Enchantment(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.BREAKABLE, 3, null));
    public static final Enchantment f_44961_ = register("piercing", new Enchantment(Enchantment.Rarity.COMMON, EnchantmentCategory.BREAKABLE, 4, "crossbow"));
    public static final Enchantment f_44962_ = register("mending", new Enchantment(Enchantment.Rarity.RARE, EnchantmentCategory.BREAKABLE, 1, "infinity"));
    public static final Enchantment f_44963_ = register("vanishing_curse", new Enchantment(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.BREAKABLE, 1, null));
    public static final Enchantment f_44965_ = register("protection", new Enchantment(Enchantment.Rarity.COMMON, EnchantmentCategory.BREAKABLE, 4, "protection"));
    public static final Enchantment f_44966_ = register("fire_protection", new Enchantment(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.BREAKABLE, 4, "protection"));
    public static final Enchantment f_44967_ = register("feather_falling", new Enchantment(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.BREAKABLE, 4, null));
    public static final Enchantment f_44968_ = register("blast_protection", new Enchantment(Enchantment.Rarity.RARE, EnchantmentCategory.BREAKABLE, 4, "protection"));
    public static final Enchantment f_44969_ = register("projectile_protection", new Enchantment(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.BREAKABLE, 4, "protection"));
    public static final Enchantment f_44970_ = register("respiration", new Enchantment(Enchantment.Rarity.RARE, EnchantmentCategory.BREAKABLE, 3, null));
    public static final Enchantment f_44971_ = register("aqua_affinity", new Enchantment(Enchantment.Rarity.RARE, EnchantmentCategory.BREAKABLE, 1, null));
    public static final Enchantment f_44972_ = register("thorns", new Enchantment(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.BREAKABLE, 3, null));
    public static final Enchantment f_44973_ = register("depth_strider", new Enchantment(Enchantment.Rarity.RARE, EnchantmentCategory.BREAKABLE, 3, "boots"));
    public static final Enchantment f_44974_ = register("frost_walker", new Enchantment(Enchantment.Rarity.RARE, EnchantmentCategory.BREAKABLE, 2, "boots"));
    public static final Enchantment f_44975_ = register("binding_curse", new Enchantment(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.BREAKABLE, 1, null));
    public static final Enchantment f_44976_ = register("soul_speed", new Enchantment(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.BREAKABLE, 3, null));
    public static final Enchantment f_44977_ = register("sharpness", new Enchantment(Enchantment.Rarity.COMMON, EnchantmentCategory.WEAPON, 5, "damage"));
    public static final Enchantment f_44978_ = register("smite", new Enchantment(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.WEAPON, 5, "damage"));
    public static final Enchantment f_44979_ = register("bane_of_arthropods", new Enchantment(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.WEAPON, 5, "damage"));
    public static final Enchantment f_44980_ = register("knockback", new Enchantment(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.WEAPON, 2, null));
    public static final Enchantment f_44981_ = register("fire_aspect", new Enchantment(Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, 2, null));
    /**
     * This has no exclusive group, so it combines with silk touch here, unlike in Minecraft.
     */
    public static final Enchantment f_44982_ = register("looting", new Enchantment(Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, 3, null));
    public static final Enchantment f_44983_ = register("sweeping", new Enchantment(Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, 3, null));
    public static final Enchantment f_44984_ = register("efficiency", new Enchantment(Enchantment.Rarity.COMMON, EnchantmentCategory.BREAKABLE, 5, null));
    public static final Enchantment f_44985_ = register("silk_touch", new Enchantment(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.BREAKABLE, 1, "loot"));
    public static final Enchantment f_44986_ = register("unbreaking", new Enchantment(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.BREAKABLE, 3, null));
    public static final Enchantment f_44987_ = register("fortune", new Enchantment(Enchantment.Rarity.RARE, EnchantmentCategory.BREAKABLE, 3, "loot"));
    public static final Enchantment f_44988_ = register("power", new Enchantment(Enchantment.Rarity.COMMON, EnchantmentCategory.BREAKABLE, 5, null));
    public static final Enchantment f_44989_ = register("punch", new Enchantment(Enchantment.Rarity.RARE, EnchantmentCategory.BREAKABLE, 2, null));
    public static final Enchantment f_44990_ = register("flame", new Enchantment(Enchantment.Rarity.RARE, EnchantmentCategory.BREAKABLE, 1, null));

    private static Enchantment register(String id, Enchantment enchantment) {
        ForgeRegistries.ENCHANTMENTS.register("minecraft:" + id, enchantment);
        return enchantment;
    }
}
