/*
 * Maps the mod's ItemKey and EnchantmentKey handles to game items, potions and enchantments, and
 * builds item stacks from them. init fills three static maps and assigns the static key fields on
 * ItemKey and EnchantmentKey, most of them keyed by registry name. Every lookup method reads those
 * maps, so each one needs init to have run first. toItemStack and toEnchantments turn mod data
 * into a stack or an enchantment-level map. The two scroll methods turn an EntityTarget either
 * into a stack carrying its coordinates under string keys or into a map stack marked with one
 * RED_X for each position.
 */
package net.elrero.undermod;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.saveddata.maps.MapDecoration;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraftforge.registries.ForgeRegistries;

public class ModItemMappings {

    /**
     * Keyed by the ItemKey built from each item's registry name. It is null until init runs, so
     * getItem cannot be used before then.
     */
    private static Map<ItemKey, Item> itemMap;
    /**
     * Holds only enchantments passed through registerEnchantment. The NULL, UM_MDPR and unassigned
     * enchantment keys are never stored here.
     */
    private static Map<EnchantmentKey, Enchantment> enchantmentMap;
    /**
     * Gets entries only from registerPotionItem, so getPotion returns null for keys registered as
     * plain items.
     */
    private static Map<ItemKey, Potion> potionMap;

    /**
     * Resolves a key to its item. The ITEM_NULL sentinel is compared by identity and is never
     * stored in itemMap, so it yields null. Any other key missing from itemMap is reported as
     * MDI02 and then throws, so callers get either null for the sentinel or a registered item.
     */
    public static Item getItem(final ItemKey entityPrimitive) {
        if (entityPrimitive == ItemKey.ITEM_NULL) {
            return null;
        }
        if (!itemMap.containsKey(entityPrimitive)) {
            // The report carries the key id, which the exception message does not include.
            ModErrorReporter.createErrorReport("MDI02", null, entityPrimitive.getId());
            throw new RuntimeException("MDI02");
        }
        return itemMap.get(entityPrimitive);
    }

    /**
     * Builds a stack of the source item with the list's count. An ITEM_NULL source gives a
     * one-count stack of Items.f_41852_ instead, while an unregistered source throws from getItem
     * before reaching this point.
     */
    public static ItemStack toItemStack(final ModifierList m) {
        Item primitiveItem = getItem(m.getSource());
        if (primitiveItem == null) {
            return new ItemStack(Items.f_41852_, 1);
        }
        ItemStack itemStack = new ItemStack(primitiveItem, m.getCount());
        return itemStack;
    }

    /**
     * Records a target on a scroll-map item by pairing values with string keys rather than
     * creating map data. It stores the centre under cx and cz, a scale byte under z, the name, the
     * position count under s, and each position under numbered tx and tz keys.
     */
    public static ItemStack createScrollStack(final EntityTarget target) {
        ItemStack stack = new ItemStack(ModItems.targetScrollmap.get());
        int scale = 128;
        MutableVec3i t = target.getTarget();
        // Integer division by scale happens before the log. A height of 1024 passes 8, a height of
        // 300 passes 2, and any height under 128 passes 0. The result is then narrowed to a byte.
        byte z = (byte) MathUtils.floorLog2(target.getHeight() / scale);
        stack.m_41784_().m_128405_("cx", t.getX());
        // The vector's second component is written under cz, as it is for each tz key below, so
        // here that component serves as the horizontal z coordinate.
        stack.m_41784_().m_128405_("cz", t.getY());
        stack.m_41784_().m_128405_("z", z);
        stack.m_41784_().m_128359_("name", target.getName());

        // i numbers the position keys from 0 in iteration order, giving tx0/tz0, tx1/tz1 and so
        // on. A reader pairs them with the count stored under s, which comes from getPositionCount
        // rather than from this loop.
        int i = 0;
        stack.m_41784_().m_128405_("s", target.getPositionCount());
        for (MutableVec3i p : target.getPositions()) {
            stack.m_41784_().m_128405_("tx" + i, p.getX());
            stack.m_41784_().m_128405_("tz" + i, p.getY());
            i++;
        }

        // The display name is a translation key built from the lower-cased target name.
        // Locale.ROOT keeps the lower-casing the same whatever the system's default locale is.
        stack.m_41714_(Component.m_237115_("item.undermod.scrollmap_" + target.getName().toLowerCase(Locale.ROOT)));
        return stack;
    }

    /**
     * Makes an actual map stack for the target instead of storing tag values. MapItem receives the
     * same centre and derived scale byte as in createScrollStack, and then each position is marked
     * with a RED_X decoration.
     */
    public static ItemStack createScrollMap(final ServerLevel level, final EntityTarget target) {
        int scale = 128;
        MutableVec3i t = target.getTarget();
        // Same derivation as createScrollStack: height divided by 128, passed to
        // MathUtils.floorLog2, then narrowed to a byte.
        byte z = (byte) MathUtils.floorLog2(target.getHeight() / scale);
        ItemStack stack = MapItem.m_42886_(level, t.getX(), t.getY(), z, true, true);
        MapItem.m_42850_(level, stack);
        int i = 0;
        for (MutableVec3i p : target.getPositions()) {
            // Each position becomes a RED_X decoration with id "+0", "+1" and so on. It is placed
            // at y 0, with the vector's second component used as block z.
            MapItemSavedData.m_77925_(stack, new BlockPos(p.getX(), 0, p.getY()), "+" + i, MapDecoration.Type.RED_X);
            i++;
        }
        // Uses the same translation-key naming as createScrollStack, so both kinds of stack show
        // the same name for a given target.
        stack.m_41714_(Component.m_237115_("item.undermod.scrollmap_" + target.getName().toLowerCase(Locale.ROOT)));
        return stack;
    }

    /**
     * Returns null for a null key and for any key not in enchantmentMap. That includes
     * ENCHANTMENT_NULL, ENCHANTMENT_UM_MDPR and ENCHANTMENT_UNASSIGNED, which is itself null.
     */
    public static Enchantment getEnchantment(final EnchantmentKey amountType) {
        // The null check must come before getOrDefault because ConcurrentHashMap throws
        // NullPointerException on a null key.
        if (amountType == null) {
            return null;
        }
        return enchantmentMap.getOrDefault(amountType, null);
    }

    /**
     * Returns the potion recorded by registerPotionItem for the key, or null when the key was
     * registered only as a plain item or not at all. A null key throws NullPointerException from
     * the ConcurrentHashMap.
     */
    public static Potion getPotion(final ItemKey itemType) {
        if (!potionMap.containsKey(itemType)) {
            return null;
        }
        return potionMap.get(itemType);
    }

    /**
     * Builds a new enchantment-to-level map. Entries whose key resolves to no enchantment, or
     * whose base amount is 0 or less, are dropped. The rest go through MathUtils.clampInt together
     * with the enchantment's m_44702_ and m_6586_ values. An empty input gives an empty map, and a
     * later entry for the same enchantment replaces an earlier one.
     */
    public static Map<Enchantment, Integer> toEnchantments(final Iterable<EnchantmentEntry> enchantments) {
        final Map<Enchantment, Integer> ench = new HashMap<>();
        for (EnchantmentEntry ench_m : enchantments) {
            Enchantment enchantment = getEnchantment(ench_m.getSource());
            if (enchantment != null && ench_m.getBaseAmount() > 0) {
                ench.put(enchantment, MathUtils.clampInt(ench_m.getBaseAmount(), enchantment.m_44702_(), enchantment.m_6586_()));
            }
        }
        return ench;
    }

    /**
     * Initialises the item, enchantment and potion lookups.
     */
    public static void init() {
        // initMaps must run first because both register steps write into the maps. It also
        // replaces the maps, so a second init starts from empty maps and reassigns the key fields.
        initMaps();
        registerItems();
        registerEnchantments();
    }

    private static void initMaps() {
        // ConcurrentHashMap rejects null keys and values, so every registered item, potion and
        // enchantment must be non-null.
        itemMap = new ConcurrentHashMap<>();
        enchantmentMap = new ConcurrentHashMap<>();
        potionMap = new ConcurrentHashMap<>();
    }

    private static void registerItems() {
        // ITEM_NULL is built directly and never added to itemMap, which is why getItem tests it by
        // identity before the map lookup.
        ItemKey.ITEM_NULL = new ItemKey("NULL");
        ItemKey.ITEM_POTATO = registerItem(Items.f_42620_);
        ItemKey.ITEM_POISONOUS_POTATO = registerItem(Items.f_42675_);
        ItemKey.ITEM_ROTTEN_FLESH = registerItem(Items.f_42583_);
        ItemKey.ITEM_COOKIE = registerItem(Items.f_42572_);
        ItemKey.ITEM_BEETROOT = registerItem(Items.f_42732_);
        ItemKey.ITEM_BEETROOT_SOUP = registerItem(Items.f_42734_);
        ItemKey.ITEM_BEETROOT_SEEDS = registerItem(Items.f_42733_);
        ItemKey.ITEM_COCOA_BEANS = registerItem(Items.f_42533_);
        ItemKey.ITEM_MELON_SEEDS = registerItem(Items.f_42578_);
        ItemKey.ITEM_PUMPKIN_SEEDS = registerItem(Items.f_42577_);
        ItemKey.ITEM_WHEAT_SEEDS = registerItem(Items.f_42404_);
        // These repeat an item already registered above. The new key is built from the same
        // registry name, and registerItemKey reports MDI01 whenever the map already contains an
        // equal key.
        ItemKey.ITEM_BEETROOT_SEEDS_SECOND = registerItem(Items.f_42733_);
        ItemKey.ITEM_BEETROOT_SEEDS_THIRD = registerItem(Items.f_42733_);
        ItemKey.ITEM_LEATHER_BOOTS = registerItem(Items.f_42463_);
        ItemKey.ITEM_LEATHER_LEGGINGS = registerItem(Items.f_42462_);
        ItemKey.ITEM_LEATHER_CHESTPLATE = registerItem(Items.f_42408_);
        ItemKey.ITEM_LEATHER_HELMET = registerItem(Items.f_42407_);
        ItemKey.ITEM_LEATHER_HORSE_ARMOR = registerItem(Items.f_42654_);
        ItemKey.ITEM_CHAINMAIL_BOOTS = registerItem(Items.f_42467_);
        ItemKey.ITEM_CHAINMAIL_LEGGINGS = registerItem(Items.f_42466_);
        ItemKey.ITEM_CHAINMAIL_CHESTPLATE = registerItem(Items.f_42465_);
        ItemKey.ITEM_CHAINMAIL_HELMET = registerItem(Items.f_42464_);
        ItemKey.ITEM_LEATHER_HORSE_ARMOR_SECOND = registerItem(Items.f_42654_);
        ItemKey.ITEM_IRON_BOOTS = registerItem(Items.f_42471_);
        ItemKey.ITEM_IRON_LEGGINGS = registerItem(Items.f_42470_);
        ItemKey.ITEM_IRON_CHESTPLATE = registerItem(Items.f_42469_);
        ItemKey.ITEM_IRON_HELMET = registerItem(Items.f_42468_);
        ItemKey.ITEM_IRON_HORSE_ARMOR = registerItem(Items.f_42651_);
        ItemKey.ITEM_GOLDEN_BOOTS = registerItem(Items.f_42479_);
        ItemKey.ITEM_GOLDEN_LEGGINGS = registerItem(Items.f_42478_);
        ItemKey.ITEM_GOLDEN_CHESTPLATE = registerItem(Items.f_42477_);
        ItemKey.ITEM_GOLDEN_HELMET = registerItem(Items.f_42476_);
        ItemKey.ITEM_GOLDEN_HORSE_ARMOR = registerItem(Items.f_42652_);
        ItemKey.ITEM_DIAMOND_BOOTS = registerItem(Items.f_42475_);
        ItemKey.ITEM_DIAMOND_LEGGINGS = registerItem(Items.f_42474_);
        ItemKey.ITEM_DIAMOND_CHESTPLATE = registerItem(Items.f_42473_);
        ItemKey.ITEM_DIAMOND_HELMET = registerItem(Items.f_42472_);
        ItemKey.ITEM_DIAMOND_HORSE_ARMOR = registerItem(Items.f_42653_);
        ItemKey.ITEM_NETHERITE_BOOTS = registerItem(Items.f_42483_);
        ItemKey.ITEM_NETHERITE_LEGGINGS = registerItem(Items.f_42482_);
        ItemKey.ITEM_NETHERITE_CHESTPLATE = registerItem(Items.f_42481_);
        ItemKey.ITEM_NETHERITE_HELMET = registerItem(Items.f_42480_);
        ItemKey.ITEM_BUCKET = registerItem(Items.f_42446_);
        ItemKey.ITEM_WATER_BUCKET = registerItem(Items.f_42447_);
        ItemKey.ITEM_SALMON_BUCKET = registerItem(Items.f_42457_);
        ItemKey.ITEM_WOODEN_PICKAXE = registerItem(Items.f_42422_);
        ItemKey.ITEM_STONE_PICKAXE = registerItem(Items.f_42427_);
        ItemKey.ITEM_IRON_PICKAXE = registerItem(Items.f_42385_);
        ItemKey.ITEM_GOLDEN_PICKAXE = registerItem(Items.f_42432_);
        ItemKey.ITEM_DIAMOND_PICKAXE = registerItem(Items.f_42390_);
        ItemKey.ITEM_NETHERITE_PICKAXE = registerItem(Items.f_42395_);
        ItemKey.ITEM_WOODEN_AXE = registerItem(Items.f_42423_);
        ItemKey.ITEM_STONE_AXE = registerItem(Items.f_42428_);
        ItemKey.ITEM_IRON_AXE = registerItem(Items.f_42386_);
        ItemKey.ITEM_GOLDEN_AXE = registerItem(Items.f_42433_);
        ItemKey.ITEM_DIAMOND_AXE = registerItem(Items.f_42391_);
        ItemKey.ITEM_NETHERITE_AXE = registerItem(Items.f_42396_);
        ItemKey.ITEM_WOODEN_SHOVEL = registerItem(Items.f_42421_);
        ItemKey.ITEM_STONE_SHOVEL = registerItem(Items.f_42426_);
        ItemKey.ITEM_IRON_SHOVEL = registerItem(Items.f_42384_);
        ItemKey.ITEM_GOLDEN_SHOVEL = registerItem(Items.f_42431_);
        ItemKey.ITEM_DIAMOND_SHOVEL = registerItem(Items.f_42389_);
        ItemKey.ITEM_NETHERITE_SHOVEL = registerItem(Items.f_42394_);
        ItemKey.ITEM_WOODEN_HOE = registerItem(Items.f_42424_);
        ItemKey.ITEM_STONE_HOE = registerItem(Items.f_42429_);
        ItemKey.ITEM_IRON_HOE = registerItem(Items.f_42387_);
        ItemKey.ITEM_GOLDEN_HOE = registerItem(Items.f_42434_);
        ItemKey.ITEM_DIAMOND_HOE = registerItem(Items.f_42392_);
        ItemKey.ITEM_NETHERITE_HOE = registerItem(Items.f_42397_);
        ItemKey.ITEM_FISHING_ROD = registerItem(Items.f_42523_);
        ItemKey.ITEM_LEAD = registerItem(Items.f_42655_);
        ItemKey.ITEM_NAME_TAG = registerItem(Items.f_42656_);
        ItemKey.ITEM_WOODEN_SWORD = registerItem(Items.f_42420_);
        ItemKey.ITEM_STONE_SWORD = registerItem(Items.f_42425_);
        ItemKey.ITEM_IRON_SWORD = registerItem(Items.f_42383_);
        ItemKey.ITEM_GOLDEN_SWORD = registerItem(Items.f_42430_);
        ItemKey.ITEM_DIAMOND_SWORD = registerItem(Items.f_42388_);
        ItemKey.ITEM_NETHERITE_SWORD = registerItem(Items.f_42393_);
        ItemKey.ITEM_BOW = registerItem(Items.f_42411_);
        ItemKey.ITEM_CROSSBOW = registerItem(Items.f_42717_);
        ItemKey.ITEM_ARROW = registerItem(Items.f_42412_);
        // Potion-carrying items go through registerPotionItem so that getPotion can find a potion
        // for them. The key is still built only from the item's registry name.
        ItemKey.ITEM_TIPPED_ARROW_POISON = registerPotionItem(Items.f_42738_, Potions.f_43584_);
        ItemKey.ITEM_SPECTRAL_ARROW = registerItem(Items.f_42737_);
        ItemKey.ITEM_TIPPED_ARROW_LUCK = registerPotionItem(Items.f_42738_, Potions.f_43595_);
        ItemKey.ITEM_TIPPED_ARROW_REGENERATION = registerPotionItem(Items.f_42738_, Potions.f_43587_);
        ItemKey.ITEM_GLASS_BOTTLE = registerItem(Items.f_42590_);
        ItemKey.ITEM_EXPERIENCE_BOTTLE = registerItem(Items.f_42612_);
        ItemKey.ITEM_POTION_WATER = registerPotionItem(Items.f_42589_, Potions.f_43599_);
        ItemKey.ITEM_POTION_AWKWARD = registerPotionItem(Items.f_42589_, Potions.f_43602_);
        ItemKey.ITEM_POTION_FIRE_RESISTANCE = registerPotionItem(Items.f_42589_, Potions.f_43610_);
        ItemKey.ITEM_POTION_HARMING = registerPotionItem(Items.f_42589_, Potions.f_43582_);
        ItemKey.ITEM_POTION_HEALING = registerPotionItem(Items.f_42589_, Potions.f_43623_);
        ItemKey.ITEM_POTION_INVISIBILITY = registerPotionItem(Items.f_42589_, Potions.f_43605_);
        ItemKey.ITEM_POTION_LEAPING = registerPotionItem(Items.f_42589_, Potions.f_43607_);
        ItemKey.ITEM_POTION_LUCK = registerPotionItem(Items.f_42589_, Potions.f_43595_);
        ItemKey.ITEM_POTION_MUNDANE = registerPotionItem(Items.f_42589_, Potions.f_43600_);
        ItemKey.ITEM_POTION_NIGHT_VISION = registerPotionItem(Items.f_42589_, Potions.f_43603_);
        ItemKey.ITEM_POTION_POISON = registerPotionItem(Items.f_42589_, Potions.f_43584_);
        ItemKey.ITEM_POTION_REGENERATION = registerPotionItem(Items.f_42589_, Potions.f_43587_);
        ItemKey.ITEM_POTION_SLOWNESS = registerPotionItem(Items.f_42589_, Potions.f_43615_);
        ItemKey.ITEM_POTION_SLOW_FALLING = registerPotionItem(Items.f_42589_, Potions.f_43596_);
        ItemKey.ITEM_POTION_STRENGTH = registerPotionItem(Items.f_42589_, Potions.f_43590_);
        ItemKey.ITEM_POTION_SWIFTNESS = registerPotionItem(Items.f_42589_, Potions.f_43612_);
        ItemKey.ITEM_POTION_THICK = registerPotionItem(Items.f_42589_, Potions.f_43601_);
        ItemKey.ITEM_POTION_TURTLE_MASTER = registerPotionItem(Items.f_42589_, Potions.f_43618_);
        ItemKey.ITEM_POTION_WATER_BREATHING = registerPotionItem(Items.f_42589_, Potions.f_43621_);
        ItemKey.ITEM_POTION_WEAKNESS = registerPotionItem(Items.f_42589_, Potions.f_43593_);
        ItemKey.ITEM_SPLASH_POTION_STRONG_HARMING = registerPotionItem(Items.f_42736_, Potions.f_43583_);
        ItemKey.ITEM_SPLASH_POTION_POISON = registerPotionItem(Items.f_42736_, Potions.f_43584_);
        ItemKey.ITEM_SPLASH_POTION_SLOWNESS = registerPotionItem(Items.f_42736_, Potions.f_43615_);
        ItemKey.ITEM_SPLASH_POTION_SWIFTNESS = registerPotionItem(Items.f_42736_, Potions.f_43612_);
        ItemKey.ITEM_LINGERING_POTION_POISON = registerPotionItem(Items.f_42739_, Potions.f_43584_);
        ItemKey.ITEM_TORCH = registerItem(Items.f_42000_);
        ItemKey.ITEM_GRAVEL = registerItem(Items.f_41832_);
        ItemKey.ITEM_OAK_PLANKS = registerItem(Items.f_42647_);
        ItemKey.ITEM_OAK_SLAB = registerItem(Items.f_41914_);
        ItemKey.ITEM_SAND = registerItem(Items.f_41830_);
        ItemKey.ITEM_COBWEB = registerItem(Items.f_41863_);
        ItemKey.ITEM_OAK_SIGN = registerItem(Items.f_42438_);
        ItemKey.ITEM_TNT = registerItem(Items.f_41996_);
        ItemKey.ITEM_DAMAGED_ANVIL = registerItem(Items.f_42148_);
        ItemKey.ITEM_STICK = registerItem(Items.f_42398_);
        ItemKey.ITEM_STRING = registerItem(Items.f_42401_);
        ItemKey.ITEM_FLINT = registerItem(Items.f_42484_);
        ItemKey.ITEM_IRON_INGOT = registerItem(Items.f_42416_);
        ItemKey.ITEM_IRON_INGOT_SECOND = registerItem(Items.f_42416_);
        ItemKey.ITEM_GOLD_INGOT = registerItem(Items.f_42417_);
        ItemKey.ITEM_GLOWSTONE_DUST = registerItem(Items.f_42525_);
        ItemKey.ITEM_IRON_NUGGET = registerItem(Items.f_42749_);
        ItemKey.ITEM_IRON_NUGGET_SECOND = registerItem(Items.f_42749_);
        ItemKey.ITEM_GOLD_NUGGET = registerItem(Items.f_42587_);
        ItemKey.ITEM_BRICK = registerItem(Items.f_42460_);
        ItemKey.ITEM_GUNPOWDER = registerItem(Items.f_42403_);
        ItemKey.ITEM_GLISTERING_MELON_SLICE = registerItem(Items.f_42546_);
        ItemKey.ITEM_WHEAT = registerItem(Items.f_42405_);
        ItemKey.ITEM_BOWL = registerItem(Items.f_42399_);
        ItemKey.ITEM_FLOWER_POT = registerItem(Items.f_42618_);
        ItemKey.ITEM_GOLDEN_APPLE = registerItem(Items.f_42436_);
        ItemKey.ITEM_ENCHANTED_GOLDEN_APPLE = registerItem(Items.f_42437_);
        ItemKey.ITEM_EMERALD = registerItem(Items.f_42616_);
        ItemKey.ITEM_DIAMOND = registerItem(Items.f_42415_);
        ItemKey.ITEM_SALMON = registerItem(Items.f_42527_);
        ItemKey.ITEM_SLIME_BALL = registerItem(Items.f_42518_);
        ItemKey.ITEM_FERMENTED_SPIDER_EYE = registerItem(Items.f_42592_);
        ItemKey.ITEM_SPIDER_EYE = registerItem(Items.f_42591_);
        ItemKey.ITEM_BONE = registerItem(Items.f_42500_);
        ItemKey.ITEM_PLAYER_HEAD = registerItem(Items.f_42680_);
        ItemKey.ITEM_SKELETON_SKULL = registerItem(Items.f_42678_);
        ItemKey.ITEM_SLIME_SPAWN_EGG = registerItem(Items.f_42644_);
        // Mod items come from ModItems at this point, so init relies on those get calls returning
        // items by the time it runs.
        ItemKey.ITEM_LOST_KEY = registerItem(ModItems.lostKey.get());
        ItemKey.ITEM_MAP = registerItem(Items.f_42676_);
        ItemKey.ITEM_HEAP_OF_FILTH = registerItem(ModItems.heapOfFilth.get());
        ItemKey.ITEM_HAND_MIRROR = registerItem(ModItems.handMirror.get());
        ItemKey.ITEM_CLOVER_DISC = registerItem(ModItems.cloverDisc.get());
        ItemKey.ITEM_LEECH_TOOTH = registerItem(ModItems.leechTooth.get());
    }

    /**
     * Assigns the EnchantmentKey fields. Unlike most keys, the two sentinel keys are built
     * directly and left out of enchantmentMap, and ENCHANTMENT_UNASSIGNED is set to null. All
     * three therefore resolve to null in getEnchantment.
     */
    public static void registerEnchantments() {
        EnchantmentKey.ENCHANTMENT_NULL = new EnchantmentKey("NULL");
        EnchantmentKey.ENCHANTMENT_UM_MDPR = new EnchantmentKey("UM_MDPR");
        EnchantmentKey.ENCHANTMENT_VANISHING_CURSE = registerEnchantment(Enchantments.f_44963_);
        EnchantmentKey.ENCHANTMENT_MENDING = registerEnchantment(Enchantments.f_44962_);
        EnchantmentKey.ENCHANTMENT_UNBREAKING = registerEnchantment(Enchantments.f_44986_);
        EnchantmentKey.ENCHANTMENT_BANE_OF_ARTHROPODS = registerEnchantment(Enchantments.f_44979_);
        EnchantmentKey.ENCHANTMENT_FIRE_ASPECT = registerEnchantment(Enchantments.f_44981_);
        EnchantmentKey.ENCHANTMENT_KNOCKBACK = registerEnchantment(Enchantments.f_44980_);
        EnchantmentKey.ENCHANTMENT_LOOTING = registerEnchantment(Enchantments.f_44982_);
        EnchantmentKey.ENCHANTMENT_SHARPNESS = registerEnchantment(Enchantments.f_44977_);
        EnchantmentKey.ENCHANTMENT_SMITE = registerEnchantment(Enchantments.f_44978_);
        EnchantmentKey.ENCHANTMENT_SWEEPING_EDGE = registerEnchantment(Enchantments.f_44983_);
        EnchantmentKey.ENCHANTMENT_FLAME = registerEnchantment(Enchantments.f_44990_);
        EnchantmentKey.ENCHANTMENT_INFINITY = registerEnchantment(Enchantments.f_44952_);
        EnchantmentKey.ENCHANTMENT_POWER = registerEnchantment(Enchantments.f_44988_);
        EnchantmentKey.ENCHANTMENT_PUNCH = registerEnchantment(Enchantments.f_44989_);
        EnchantmentKey.ENCHANTMENT_MULTISHOT = registerEnchantment(Enchantments.f_44959_);
        EnchantmentKey.ENCHANTMENT_PIERCING = registerEnchantment(Enchantments.f_44961_);
        EnchantmentKey.ENCHANTMENT_QUICK_CHARGE = registerEnchantment(Enchantments.f_44960_);
        EnchantmentKey.ENCHANTMENT_EFFICIENCY = registerEnchantment(Enchantments.f_44984_);
        EnchantmentKey.ENCHANTMENT_FORTUNE = registerEnchantment(Enchantments.f_44987_);
        EnchantmentKey.ENCHANTMENT_SILK_TOUCH = registerEnchantment(Enchantments.f_44985_);
        EnchantmentKey.ENCHANTMENT_LUCK_OF_THE_SEA = registerEnchantment(Enchantments.f_44953_);
        EnchantmentKey.ENCHANTMENT_LURE = registerEnchantment(Enchantments.f_44954_);
        EnchantmentKey.ENCHANTMENT_CHANNELING = registerEnchantment(Enchantments.f_44958_);
        EnchantmentKey.ENCHANTMENT_IMPALING = registerEnchantment(Enchantments.f_44956_);
        EnchantmentKey.ENCHANTMENT_LOYALTY = registerEnchantment(Enchantments.f_44955_);
        EnchantmentKey.ENCHANTMENT_RIPTIDE = registerEnchantment(Enchantments.f_44957_);
        EnchantmentKey.ENCHANTMENT_BLAST_PROTECTION = registerEnchantment(Enchantments.f_44968_);
        EnchantmentKey.ENCHANTMENT_BINDING_CURSE = registerEnchantment(Enchantments.f_44975_);
        EnchantmentKey.ENCHANTMENT_FIRE_PROTECTION = registerEnchantment(Enchantments.f_44966_);
        EnchantmentKey.ENCHANTMENT_PROTECTION = registerEnchantment(Enchantments.f_44965_);
        EnchantmentKey.ENCHANTMENT_THORNS = registerEnchantment(Enchantments.f_44972_);
        EnchantmentKey.ENCHANTMENT_PROJECTILE_PROTECTION = registerEnchantment(Enchantments.f_44969_);
        EnchantmentKey.ENCHANTMENT_AQUA_AFFINITY = registerEnchantment(Enchantments.f_44971_);
        EnchantmentKey.ENCHANTMENT_RESPIRATION = registerEnchantment(Enchantments.f_44970_);
        EnchantmentKey.ENCHANTMENT_UNASSIGNED = null;
        EnchantmentKey.ENCHANTMENT_DEPTH_STRIDER = registerEnchantment(Enchantments.f_44973_);
        EnchantmentKey.ENCHANTMENT_FEATHER_FALLING = registerEnchantment(Enchantments.f_44967_);
        EnchantmentKey.ENCHANTMENT_FROST_WALKER = registerEnchantment(Enchantments.f_44974_);
        EnchantmentKey.ENCHANTMENT_SOUL_SPEED = registerEnchantment(Enchantments.f_44976_);
        // The mod's own enchantment is keyed by its registry name, in the same way as the game's
        // enchantments.
        EnchantmentKey.ENCHANTMENT_LIFE_LEECH = registerEnchantment(LeechEnchantments.lifeLeech.get());
    }

    /**
     * Keys an enchantment by its registry name string. If an equal key is already mapped, IMAP02
     * is reported and the entry is then overwritten with this enchantment.
     */
    private static EnchantmentKey registerEnchantment(final Enchantment enchantment) {
        EnchantmentKey amountType = new EnchantmentKey(ForgeRegistries.ENCHANTMENTS.getKey(enchantment).toString());
        if (enchantmentMap.containsKey(amountType)) ModErrorReporter.createErrorReport("IMAP02", null, amountType.getId());
        enchantmentMap.put(amountType, enchantment);
        return amountType;
    }

    /**
     * Keys a plain item by its registry name. No potion is recorded, so getPotion finds nothing
     * for this key unless an equal key also went through registerPotionItem.
     */
    private static ItemKey registerItem(final Item item) {
        return registerItemKey(item, ForgeRegistries.ITEMS.getKey(item).toString());
    }

    /**
     * Stores the potion under the item-name key, so the potion is not part of the key itself. put
     * replaces any potion already stored under an equal key.
     */
    private static ItemKey registerPotionItem(final Item item, final Potion potion) {
        ItemKey itemType = registerItemKey(item, ForgeRegistries.ITEMS.getKey(item).toString());
        potionMap.put(itemType, potion);
        return itemType;
    }

    /**
     * Shared by both item registrars. An equal key already in itemMap is reported as MDI01, and
     * put then replaces its item, so the newest registration wins.
     */
    private static ItemKey registerItemKey(final Item item, final String key) {
        ItemKey itemType = new ItemKey(key);
        if (itemMap.containsKey(itemType)) ModErrorReporter.createErrorReport("MDI01", null, itemType.getId());
        itemMap.put(itemType, item);
        return itemType;
    }
}
