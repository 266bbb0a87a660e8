/*
 * Identifies an item by a string id, with public static fields serving as shared named keys. The
 * fields are not final and Java leaves them null until some code assigns them, so what each holds
 * depends entirely on that assignment and can change later. equals and hashCode come from Object,
 * so two keys built from the same id count as different keys in maps, sets and equality checks;
 * code that compares items relies on everyone reusing the instances stored in these fields.
 */
package net.elrero.undermod;

public class ItemKey
{
    /**
     * Fields whose names differ only by a suffix such as _SECOND or _THIRD are separate fields;
     * nothing here ties their values to one another or to the field with the base name, so each
     * must be assigned on its own.
     */
    public static ItemKey ITEM_NULL;
    public static ItemKey ITEM_POTATO;
    public static ItemKey ITEM_POISONOUS_POTATO;
    public static ItemKey ITEM_ROTTEN_FLESH;
    public static ItemKey ITEM_COOKIE;
    public static ItemKey ITEM_BEETROOT;
    public static ItemKey ITEM_BEETROOT_SOUP;
    public static ItemKey ITEM_BEETROOT_SEEDS;
    public static ItemKey ITEM_COCOA_BEANS;
    public static ItemKey ITEM_MELON_SEEDS;
    public static ItemKey ITEM_PUMPKIN_SEEDS;
    public static ItemKey ITEM_WHEAT_SEEDS;
    public static ItemKey ITEM_BEETROOT_SEEDS_SECOND;
    public static ItemKey ITEM_BEETROOT_SEEDS_THIRD;
    public static ItemKey ITEM_LEATHER_BOOTS;
    public static ItemKey ITEM_LEATHER_LEGGINGS;
    public static ItemKey ITEM_LEATHER_CHESTPLATE;
    public static ItemKey ITEM_LEATHER_HELMET;
    public static ItemKey ITEM_LEATHER_HORSE_ARMOR;
    public static ItemKey ITEM_CHAINMAIL_BOOTS;
    public static ItemKey ITEM_CHAINMAIL_LEGGINGS;
    public static ItemKey ITEM_CHAINMAIL_CHESTPLATE;
    public static ItemKey ITEM_CHAINMAIL_HELMET;
    public static ItemKey ITEM_LEATHER_HORSE_ARMOR_SECOND;
    public static ItemKey ITEM_IRON_BOOTS;
    public static ItemKey ITEM_IRON_LEGGINGS;
    public static ItemKey ITEM_IRON_CHESTPLATE;
    public static ItemKey ITEM_IRON_HELMET;
    public static ItemKey ITEM_IRON_HORSE_ARMOR;
    public static ItemKey ITEM_GOLDEN_BOOTS;
    public static ItemKey ITEM_GOLDEN_LEGGINGS;
    public static ItemKey ITEM_GOLDEN_CHESTPLATE;
    public static ItemKey ITEM_GOLDEN_HELMET;
    public static ItemKey ITEM_GOLDEN_HORSE_ARMOR;
    public static ItemKey ITEM_DIAMOND_BOOTS;
    public static ItemKey ITEM_DIAMOND_LEGGINGS;
    public static ItemKey ITEM_DIAMOND_CHESTPLATE;
    public static ItemKey ITEM_DIAMOND_HELMET;
    public static ItemKey ITEM_DIAMOND_HORSE_ARMOR;
    public static ItemKey ITEM_NETHERITE_BOOTS;
    public static ItemKey ITEM_NETHERITE_LEGGINGS;
    public static ItemKey ITEM_NETHERITE_CHESTPLATE;
    public static ItemKey ITEM_NETHERITE_HELMET;
    public static ItemKey ITEM_BUCKET;
    public static ItemKey ITEM_WATER_BUCKET;
    public static ItemKey ITEM_SALMON_BUCKET;
    public static ItemKey ITEM_WOODEN_PICKAXE;
    public static ItemKey ITEM_STONE_PICKAXE;
    public static ItemKey ITEM_IRON_PICKAXE;
    public static ItemKey ITEM_GOLDEN_PICKAXE;
    public static ItemKey ITEM_DIAMOND_PICKAXE;
    public static ItemKey ITEM_NETHERITE_PICKAXE;
    public static ItemKey ITEM_WOODEN_AXE;
    public static ItemKey ITEM_STONE_AXE;
    public static ItemKey ITEM_IRON_AXE;
    public static ItemKey ITEM_GOLDEN_AXE;
    public static ItemKey ITEM_DIAMOND_AXE;
    public static ItemKey ITEM_NETHERITE_AXE;
    public static ItemKey ITEM_WOODEN_SHOVEL;
    public static ItemKey ITEM_STONE_SHOVEL;
    public static ItemKey ITEM_IRON_SHOVEL;
    public static ItemKey ITEM_GOLDEN_SHOVEL;
    public static ItemKey ITEM_DIAMOND_SHOVEL;
    public static ItemKey ITEM_NETHERITE_SHOVEL;
    public static ItemKey ITEM_WOODEN_HOE;
    public static ItemKey ITEM_STONE_HOE;
    public static ItemKey ITEM_IRON_HOE;
    public static ItemKey ITEM_GOLDEN_HOE;
    public static ItemKey ITEM_DIAMOND_HOE;
    public static ItemKey ITEM_NETHERITE_HOE;
    public static ItemKey ITEM_FISHING_ROD;
    public static ItemKey ITEM_LEAD;
    public static ItemKey ITEM_NAME_TAG;
    public static ItemKey ITEM_WOODEN_SWORD;
    public static ItemKey ITEM_STONE_SWORD;
    public static ItemKey ITEM_IRON_SWORD;
    public static ItemKey ITEM_GOLDEN_SWORD;
    public static ItemKey ITEM_DIAMOND_SWORD;
    public static ItemKey ITEM_NETHERITE_SWORD;
    public static ItemKey ITEM_BOW;
    public static ItemKey ITEM_CROSSBOW;
    public static ItemKey ITEM_ARROW;
    public static ItemKey ITEM_TIPPED_ARROW_POISON;
    public static ItemKey ITEM_SPECTRAL_ARROW;
    public static ItemKey ITEM_TIPPED_ARROW_LUCK;
    public static ItemKey ITEM_TIPPED_ARROW_REGENERATION;
    public static ItemKey ITEM_GLASS_BOTTLE;
    public static ItemKey ITEM_EXPERIENCE_BOTTLE;
    public static ItemKey ITEM_POTION_WATER;
    public static ItemKey ITEM_POTION_AWKWARD;
    public static ItemKey ITEM_POTION_FIRE_RESISTANCE;
    public static ItemKey ITEM_POTION_HARMING;
    public static ItemKey ITEM_POTION_HEALING;
    public static ItemKey ITEM_POTION_INVISIBILITY;
    public static ItemKey ITEM_POTION_LEAPING;
    public static ItemKey ITEM_POTION_LUCK;
    public static ItemKey ITEM_POTION_MUNDANE;
    public static ItemKey ITEM_POTION_NIGHT_VISION;
    public static ItemKey ITEM_POTION_POISON;
    public static ItemKey ITEM_POTION_REGENERATION;
    public static ItemKey ITEM_POTION_SLOWNESS;
    public static ItemKey ITEM_POTION_SLOW_FALLING;
    public static ItemKey ITEM_POTION_STRENGTH;
    public static ItemKey ITEM_POTION_SWIFTNESS;
    public static ItemKey ITEM_POTION_THICK;
    public static ItemKey ITEM_POTION_TURTLE_MASTER;
    public static ItemKey ITEM_POTION_WATER_BREATHING;
    public static ItemKey ITEM_POTION_WEAKNESS;
    public static ItemKey ITEM_SPLASH_POTION_STRONG_HARMING;
    public static ItemKey ITEM_SPLASH_POTION_POISON;
    public static ItemKey ITEM_SPLASH_POTION_SLOWNESS;
    public static ItemKey ITEM_SPLASH_POTION_SWIFTNESS;
    public static ItemKey ITEM_LINGERING_POTION_POISON;
    public static ItemKey ITEM_TORCH;
    public static ItemKey ITEM_GRAVEL;
    public static ItemKey ITEM_OAK_PLANKS;
    public static ItemKey ITEM_OAK_SLAB;
    public static ItemKey ITEM_SAND;
    public static ItemKey ITEM_COBWEB;
    public static ItemKey ITEM_OAK_SIGN;
    public static ItemKey ITEM_TNT;
    public static ItemKey ITEM_DAMAGED_ANVIL;
    public static ItemKey ITEM_STICK;
    public static ItemKey ITEM_STRING;
    public static ItemKey ITEM_FLINT;
    public static ItemKey ITEM_IRON_INGOT;
    public static ItemKey ITEM_IRON_INGOT_SECOND;
    /**
     * DefaultPoolFactory reads this field each time createDefaultPool runs, so the pool holds
     * whatever instance is stored here at that moment, null if none has been assigned yet.
     */
    public static ItemKey ITEM_GOLD_INGOT;
    public static ItemKey ITEM_GLOWSTONE_DUST;
    public static ItemKey ITEM_IRON_NUGGET;
    public static ItemKey ITEM_IRON_NUGGET_SECOND;
    public static ItemKey ITEM_GOLD_NUGGET;
    public static ItemKey ITEM_BRICK;
    public static ItemKey ITEM_GUNPOWDER;
    public static ItemKey ITEM_GLISTERING_MELON_SLICE;
    public static ItemKey ITEM_WHEAT;
    public static ItemKey ITEM_BOWL;
    public static ItemKey ITEM_FLOWER_POT;
    public static ItemKey ITEM_GOLDEN_APPLE;
    public static ItemKey ITEM_ENCHANTED_GOLDEN_APPLE;
    public static ItemKey ITEM_EMERALD;
    public static ItemKey ITEM_DIAMOND;
    public static ItemKey ITEM_SALMON;
    public static ItemKey ITEM_SLIME_BALL;
    public static ItemKey ITEM_FERMENTED_SPIDER_EYE;
    public static ItemKey ITEM_SPIDER_EYE;
    public static ItemKey ITEM_BONE;
    public static ItemKey ITEM_PLAYER_HEAD;
    public static ItemKey ITEM_SKELETON_SKULL;
    public static ItemKey ITEM_SLIME_SPAWN_EGG;
    public static ItemKey ITEM_LOST_KEY;
    public static ItemKey ITEM_MAP;
    public static ItemKey ITEM_HEAP_OF_FILTH;
    public static ItemKey ITEM_HAND_MIRROR;
    public static ItemKey ITEM_CLOVER_DISC;
    public static ItemKey ITEM_LEECH_TOOTH;
    /**
     * Fixed at construction and never changed afterwards; the value is stored unchecked, null
     * included.
     */
    private final String id;

    /**
     * Creating a key does not touch the static fields; a new key becomes reachable through them
     * only if some code assigns it to one.
     */
    public ItemKey(String id)
    {
        this.id = id;
    }

    /**
     * The only way to read the id; since equals is not overridden, compare ids through this when
     * two separate instances may name the same item.
     */
    public String getId()
    {
        return id;
    }
}
