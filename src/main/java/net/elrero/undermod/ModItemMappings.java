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

/**
 * Maps mod-side ItemType and AmountType keys to game items, enchantments and potions. init must
 * run before any lookup, because the maps are null until initMaps.
 */
public class ModItemMappings {

    private static Map<ItemType, Item> itemMap;
    private static Map<AmountType, Enchantment> enchantmentMap;
    private static Map<ItemType, Potion> potionMap;

    /**
     * ITEM_NULL stands for no item and gives null; any other key missing from the map is reported
     * and then throws.
     */
    public static Item getItem(final ItemType entityPrimitive) {
        if (entityPrimitive == ItemType.ITEM_NULL) {
            return null;
        }
        if (!itemMap.containsKey(entityPrimitive)) {
            ModErrorReporter.createErrorReport("MDI02", null, entityPrimitive.getId());
            throw new RuntimeException("MDI02");
        }
        return itemMap.get(entityPrimitive);
    }

    /**
     * A null item from ITEM_NULL becomes a one-count stack of a fixed vanilla item, so callers
     * always get a stack back.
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
     * Stores the scroll's target in the stack tag instead of building map data. The map zoom is
     * floorLog2(height / 128): a height of 512 gives 4 / 1 and then 2. Heights under 128 give a
     * quotient of 0.
     */
    public static ItemStack createScrollStack(final EntityTarget target) {
        ItemStack stack = new ItemStack(ModItems.targetScrollmap.get());
        int scale = 128;
        MutableVec3i t = target.getTarget();
        byte z = (byte) MathUtils.floorLog2(target.getHeight() / scale);
        // The Y of the target vector is written as the horizontal z coordinate, here and for every
        // position below.
        stack.m_41784_().m_128405_("cx", t.getX());
        stack.m_41784_().m_128405_("cz", t.getY());
        stack.m_41784_().m_128405_("z", z);
        stack.m_41784_().m_128359_("name", target.getName());

        int i = 0;
        // "s" holds the position count so a reader knows how many tx/tz pairs follow, numbered
        // from 0.
        stack.m_41784_().m_128405_("s", target.getPositionCount());
        for (MutableVec3i p : target.getPositions()) {
            stack.m_41784_().m_128405_("tx" + i, p.getX());
            stack.m_41784_().m_128405_("tz" + i, p.getY());
            i++;
        }

        stack.m_41714_(Component.m_237115_("item.undermod.scrollmap_" + target.getName().toLowerCase(Locale.ROOT)));
        return stack;
    }

    /**
     * Builds a real map item at the target with the same zoom rule, then adds one marker per
     * position, labelled "+0", "+1" and so on.
     */
    public static ItemStack createScrollMap(final ServerLevel level, final EntityTarget target) {
        int scale = 128;
        MutableVec3i t = target.getTarget();
        byte z = (byte) MathUtils.floorLog2(target.getHeight() / scale);
        ItemStack stack = MapItem.m_42886_(level, t.getX(), t.getY(), z, true, true);
        MapItem.m_42850_(level, stack);
        int i = 0;
        for (MutableVec3i p : target.getPositions()) {
            // Markers are placed at block height 0, with the vector's Y used as the world z.
            MapItemSavedData.m_77925_(stack, new BlockPos(p.getX(), 0, p.getY()), "+" + i, MapDecoration.Type.RED_X);
            i++;
        }
        stack.m_41714_(Component.m_237115_("item.undermod.scrollmap_" + target.getName().toLowerCase(Locale.ROOT)));
        return stack;
    }

    /**
     * Null and unregistered types both give null, so callers need only one check.
     */
    public static Enchantment getEnchantment(final AmountType amountType) {
        if (amountType == null) {
            return null;
        }
        return enchantmentMap.getOrDefault(amountType, null);
    }

    /**
     * Only types registered through registerPotionItem have a potion; plain items give null.
     */
    public static Potion getPotion(final ItemType itemType) {
        if (!potionMap.containsKey(itemType)) {
            return null;
        }
        return potionMap.get(itemType);
    }

    /**
     * Skips unmapped enchantments and levels of 0 or less; other levels are clamped into the
     * enchantment's own range. If two modifiers name the same enchantment, the later one wins.
     */
    public static Map<Enchantment, Integer> toEnchantments(final Iterable<AmountModifier> enchantments) {
        final Map<Enchantment, Integer> ench = new HashMap<>();
        for (AmountModifier ench_m : enchantments) {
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
        initMaps();
        registerItems();
        registerEnchantments();
    }

    /**
     * Each call creates new, empty maps, so running init again drops all earlier entries and
     * rebuilds them.
     */
    private static void initMaps() {
        itemMap = new ConcurrentHashMap<>();
        enchantmentMap = new ConcurrentHashMap<>();
        potionMap = new ConcurrentHashMap<>();
    }

    /**
     * Each ItemType key comes from the item's registry name, so several fields that register the
     * same item get equal keys. That is reported as MDI01 and the later put replaces the earlier
     * entry.
     */
    private static void registerItems() {
        // ITEM_NULL is created but never added to itemMap; getItem handles it separately.
        ItemType.ITEM_NULL = new ItemType("NULL");
        ItemType.ITEM_POTATO = registerItem(Items.f_42620_);
        ItemType.ITEM_POISONOUS_POTATO = registerItem(Items.f_42675_);
        ItemType.ITEM_ROTTEN_FLESH = registerItem(Items.f_42583_);
        ItemType.ITEM_COOKIE = registerItem(Items.f_42572_);
        ItemType.ITEM_BEETROOT = registerItem(Items.f_42732_);
        ItemType.ITEM_BEETROOT_SOUP = registerItem(Items.f_42734_);
        ItemType.ITEM_BEETROOT_SEEDS = registerItem(Items.f_42733_);
        ItemType.ITEM_COCOA_BEANS = registerItem(Items.f_42533_);
        ItemType.ITEM_MELON_SEEDS = registerItem(Items.f_42578_);
        ItemType.ITEM_PUMPKIN_SEEDS = registerItem(Items.f_42577_);
        ItemType.ITEM_WHEAT_SEEDS = registerItem(Items.f_42404_);
        // Same item as ITEM_BEETROOT_SEEDS, so this hits the duplicate-key report.
        ItemType.ITEM_BEETROOT_SEEDS_SECOND = registerItem(Items.f_42733_);
        ItemType.ITEM_BEETROOT_SEEDS_THIRD = registerItem(Items.f_42733_);
        ItemType.ITEM_LEATHER_BOOTS = registerItem(Items.f_42463_);
        ItemType.ITEM_LEATHER_LEGGINGS = registerItem(Items.f_42462_);
        ItemType.ITEM_LEATHER_CHESTPLATE = registerItem(Items.f_42408_);
        ItemType.ITEM_LEATHER_HELMET = registerItem(Items.f_42407_);
        ItemType.ITEM_LEATHER_HORSE_ARMOR = registerItem(Items.f_42654_);
        ItemType.ITEM_CHAINMAIL_BOOTS = registerItem(Items.f_42467_);
        ItemType.ITEM_CHAINMAIL_LEGGINGS = registerItem(Items.f_42466_);
        ItemType.ITEM_CHAINMAIL_CHESTPLATE = registerItem(Items.f_42465_);
        ItemType.ITEM_CHAINMAIL_HELMET = registerItem(Items.f_42464_);
        ItemType.ITEM_LEATHER_HORSE_ARMOR_SECOND = registerItem(Items.f_42654_);
        ItemType.ITEM_IRON_BOOTS = registerItem(Items.f_42471_);
        ItemType.ITEM_IRON_LEGGINGS = registerItem(Items.f_42470_);
        ItemType.ITEM_IRON_CHESTPLATE = registerItem(Items.f_42469_);
        ItemType.ITEM_IRON_HELMET = registerItem(Items.f_42468_);
        ItemType.ITEM_IRON_HORSE_ARMOR = registerItem(Items.f_42651_);
        ItemType.ITEM_GOLDEN_BOOTS = registerItem(Items.f_42479_);
        ItemType.ITEM_GOLDEN_LEGGINGS = registerItem(Items.f_42478_);
        ItemType.ITEM_GOLDEN_CHESTPLATE = registerItem(Items.f_42477_);
        ItemType.ITEM_GOLDEN_HELMET = registerItem(Items.f_42476_);
        ItemType.ITEM_GOLDEN_HORSE_ARMOR = registerItem(Items.f_42652_);
        ItemType.ITEM_DIAMOND_BOOTS = registerItem(Items.f_42475_);
        ItemType.ITEM_DIAMOND_LEGGINGS = registerItem(Items.f_42474_);
        ItemType.ITEM_DIAMOND_CHESTPLATE = registerItem(Items.f_42473_);
        ItemType.ITEM_DIAMOND_HELMET = registerItem(Items.f_42472_);
        ItemType.ITEM_DIAMOND_HORSE_ARMOR = registerItem(Items.f_42653_);
        ItemType.ITEM_NETHERITE_BOOTS = registerItem(Items.f_42483_);
        ItemType.ITEM_NETHERITE_LEGGINGS = registerItem(Items.f_42482_);
        ItemType.ITEM_NETHERITE_CHESTPLATE = registerItem(Items.f_42481_);
        ItemType.ITEM_NETHERITE_HELMET = registerItem(Items.f_42480_);
        ItemType.ITEM_BUCKET = registerItem(Items.f_42446_);
        ItemType.ITEM_WATER_BUCKET = registerItem(Items.f_42447_);
        ItemType.ITEM_SALMON_BUCKET = registerItem(Items.f_42457_);
        ItemType.ITEM_WOODEN_PICKAXE = registerItem(Items.f_42422_);
        ItemType.ITEM_STONE_PICKAXE = registerItem(Items.f_42427_);
        ItemType.ITEM_IRON_PICKAXE = registerItem(Items.f_42385_);
        ItemType.ITEM_GOLDEN_PICKAXE = registerItem(Items.f_42432_);
        ItemType.ITEM_DIAMOND_PICKAXE = registerItem(Items.f_42390_);
        ItemType.ITEM_NETHERITE_PICKAXE = registerItem(Items.f_42395_);
        ItemType.ITEM_WOODEN_AXE = registerItem(Items.f_42423_);
        ItemType.ITEM_STONE_AXE = registerItem(Items.f_42428_);
        ItemType.ITEM_IRON_AXE = registerItem(Items.f_42386_);
        ItemType.ITEM_GOLDEN_AXE = registerItem(Items.f_42433_);
        ItemType.ITEM_DIAMOND_AXE = registerItem(Items.f_42391_);
        ItemType.ITEM_NETHERITE_AXE = registerItem(Items.f_42396_);
        ItemType.ITEM_WOODEN_SHOVEL = registerItem(Items.f_42421_);
        ItemType.ITEM_STONE_SHOVEL = registerItem(Items.f_42426_);
        ItemType.ITEM_IRON_SHOVEL = registerItem(Items.f_42384_);
        ItemType.ITEM_GOLDEN_SHOVEL = registerItem(Items.f_42431_);
        ItemType.ITEM_DIAMOND_SHOVEL = registerItem(Items.f_42389_);
        ItemType.ITEM_NETHERITE_SHOVEL = registerItem(Items.f_42394_);
        ItemType.ITEM_WOODEN_HOE = registerItem(Items.f_42424_);
        ItemType.ITEM_STONE_HOE = registerItem(Items.f_42429_);
        ItemType.ITEM_IRON_HOE = registerItem(Items.f_42387_);
        ItemType.ITEM_GOLDEN_HOE = registerItem(Items.f_42434_);
        ItemType.ITEM_DIAMOND_HOE = registerItem(Items.f_42392_);
        ItemType.ITEM_NETHERITE_HOE = registerItem(Items.f_42397_);
        ItemType.ITEM_FISHING_ROD = registerItem(Items.f_42523_);
        ItemType.ITEM_LEAD = registerItem(Items.f_42655_);
        ItemType.ITEM_NAME_TAG = registerItem(Items.f_42656_);
        ItemType.ITEM_WOODEN_SWORD = registerItem(Items.f_42420_);
        ItemType.ITEM_STONE_SWORD = registerItem(Items.f_42425_);
        ItemType.ITEM_IRON_SWORD = registerItem(Items.f_42383_);
        ItemType.ITEM_GOLDEN_SWORD = registerItem(Items.f_42430_);
        ItemType.ITEM_DIAMOND_SWORD = registerItem(Items.f_42388_);
        ItemType.ITEM_NETHERITE_SWORD = registerItem(Items.f_42393_);
        ItemType.ITEM_BOW = registerItem(Items.f_42411_);
        ItemType.ITEM_CROSSBOW = registerItem(Items.f_42717_);
        ItemType.ITEM_ARROW = registerItem(Items.f_42412_);
        // Tipped arrows, potions, splash and lingering potions share one item per kind, so their
        // keys repeat. potionMap keeps only the potion from the last call for each item.
        ItemType.ITEM_TIPPED_ARROW_POISON = registerPotionItem(Items.f_42738_, Potions.f_43584_);
        ItemType.ITEM_SPECTRAL_ARROW = registerItem(Items.f_42737_);
        ItemType.ITEM_TIPPED_ARROW_LUCK = registerPotionItem(Items.f_42738_, Potions.f_43595_);
        ItemType.ITEM_TIPPED_ARROW_REGENERATION = registerPotionItem(Items.f_42738_, Potions.f_43587_);
        ItemType.ITEM_GLASS_BOTTLE = registerItem(Items.f_42590_);
        ItemType.ITEM_EXPERIENCE_BOTTLE = registerItem(Items.f_42612_);
        ItemType.ITEM_POTION_WATER = registerPotionItem(Items.f_42589_, Potions.f_43599_);
        ItemType.ITEM_POTION_AWKWARD = registerPotionItem(Items.f_42589_, Potions.f_43602_);
        ItemType.ITEM_POTION_FIRE_RESISTANCE = registerPotionItem(Items.f_42589_, Potions.f_43610_);
        ItemType.ITEM_POTION_HARMING = registerPotionItem(Items.f_42589_, Potions.f_43582_);
        ItemType.ITEM_POTION_HEALING = registerPotionItem(Items.f_42589_, Potions.f_43623_);
        ItemType.ITEM_POTION_INVISIBILITY = registerPotionItem(Items.f_42589_, Potions.f_43605_);
        ItemType.ITEM_POTION_LEAPING = registerPotionItem(Items.f_42589_, Potions.f_43607_);
        ItemType.ITEM_POTION_LUCK = registerPotionItem(Items.f_42589_, Potions.f_43595_);
        ItemType.ITEM_POTION_MUNDANE = registerPotionItem(Items.f_42589_, Potions.f_43600_);
        ItemType.ITEM_POTION_NIGHT_VISION = registerPotionItem(Items.f_42589_, Potions.f_43603_);
        ItemType.ITEM_POTION_POISON = registerPotionItem(Items.f_42589_, Potions.f_43584_);
        ItemType.ITEM_POTION_REGENERATION = registerPotionItem(Items.f_42589_, Potions.f_43587_);
        ItemType.ITEM_POTION_SLOWNESS = registerPotionItem(Items.f_42589_, Potions.f_43615_);
        ItemType.ITEM_POTION_SLOW_FALLING = registerPotionItem(Items.f_42589_, Potions.f_43596_);
        ItemType.ITEM_POTION_STRENGTH = registerPotionItem(Items.f_42589_, Potions.f_43590_);
        ItemType.ITEM_POTION_SWIFTNESS = registerPotionItem(Items.f_42589_, Potions.f_43612_);
        ItemType.ITEM_POTION_THICK = registerPotionItem(Items.f_42589_, Potions.f_43601_);
        ItemType.ITEM_POTION_TURTLE_MASTER = registerPotionItem(Items.f_42589_, Potions.f_43618_);
        ItemType.ITEM_POTION_WATER_BREATHING = registerPotionItem(Items.f_42589_, Potions.f_43621_);
        ItemType.ITEM_POTION_WEAKNESS = registerPotionItem(Items.f_42589_, Potions.f_43593_);
        ItemType.ITEM_SPLASH_POTION_STRONG_HARMING = registerPotionItem(Items.f_42736_, Potions.f_43583_);
        ItemType.ITEM_SPLASH_POTION_POISON = registerPotionItem(Items.f_42736_, Potions.f_43584_);
        ItemType.ITEM_SPLASH_POTION_SLOWNESS = registerPotionItem(Items.f_42736_, Potions.f_43615_);
        ItemType.ITEM_SPLASH_POTION_SWIFTNESS = registerPotionItem(Items.f_42736_, Potions.f_43612_);
        ItemType.ITEM_LINGERING_POTION_POISON = registerPotionItem(Items.f_42739_, Potions.f_43584_);
        ItemType.ITEM_TORCH = registerItem(Items.f_42000_);
        ItemType.ITEM_GRAVEL = registerItem(Items.f_41832_);
        ItemType.ITEM_OAK_PLANKS = registerItem(Items.f_42647_);
        ItemType.ITEM_OAK_SLAB = registerItem(Items.f_41914_);
        ItemType.ITEM_SAND = registerItem(Items.f_41830_);
        ItemType.ITEM_COBWEB = registerItem(Items.f_41863_);
        ItemType.ITEM_OAK_SIGN = registerItem(Items.f_42438_);
        ItemType.ITEM_TNT = registerItem(Items.f_41996_);
        ItemType.ITEM_DAMAGED_ANVIL = registerItem(Items.f_42148_);
        ItemType.ITEM_STICK = registerItem(Items.f_42398_);
        ItemType.ITEM_STRING = registerItem(Items.f_42401_);
        ItemType.ITEM_FLINT = registerItem(Items.f_42484_);
        ItemType.ITEM_IRON_INGOT = registerItem(Items.f_42416_);
        ItemType.ITEM_IRON_INGOT_SECOND = registerItem(Items.f_42416_);
        ItemType.ITEM_GOLD_INGOT = registerItem(Items.f_42417_);
        ItemType.ITEM_GLOWSTONE_DUST = registerItem(Items.f_42525_);
        ItemType.ITEM_IRON_NUGGET = registerItem(Items.f_42749_);
        ItemType.ITEM_IRON_NUGGET_SECOND = registerItem(Items.f_42749_);
        ItemType.ITEM_GOLD_NUGGET = registerItem(Items.f_42587_);
        ItemType.ITEM_BRICK = registerItem(Items.f_42460_);
        ItemType.ITEM_GUNPOWDER = registerItem(Items.f_42403_);
        ItemType.ITEM_GLISTERING_MELON_SLICE = registerItem(Items.f_42546_);
        ItemType.ITEM_WHEAT = registerItem(Items.f_42405_);
        ItemType.ITEM_BOWL = registerItem(Items.f_42399_);
        ItemType.ITEM_FLOWER_POT = registerItem(Items.f_42618_);
        ItemType.ITEM_GOLDEN_APPLE = registerItem(Items.f_42436_);
        ItemType.ITEM_ENCHANTED_GOLDEN_APPLE = registerItem(Items.f_42437_);
        ItemType.ITEM_EMERALD = registerItem(Items.f_42616_);
        ItemType.ITEM_DIAMOND = registerItem(Items.f_42415_);
        ItemType.ITEM_SALMON = registerItem(Items.f_42527_);
        ItemType.ITEM_SLIME_BALL = registerItem(Items.f_42518_);
        ItemType.ITEM_FERMENTED_SPIDER_EYE = registerItem(Items.f_42592_);
        ItemType.ITEM_SPIDER_EYE = registerItem(Items.f_42591_);
        ItemType.ITEM_BONE = registerItem(Items.f_42500_);
        ItemType.ITEM_PLAYER_HEAD = registerItem(Items.f_42680_);
        ItemType.ITEM_SKELETON_SKULL = registerItem(Items.f_42678_);
        ItemType.ITEM_SLIME_SPAWN_EGG = registerItem(Items.f_42644_);
        // Mod items are read from their registry holders here, so those items must already be
        // registered when init runs.
        ItemType.ITEM_LOST_KEY = registerItem(ModItems.lostKey.get());
        ItemType.ITEM_MAP = registerItem(Items.f_42676_);
        ItemType.ITEM_HEAP_OF_FILTH = registerItem(ModItems.heapOfFilth.get());
        ItemType.ITEM_HAND_MIRROR = registerItem(ModItems.handMirror.get());
        ItemType.ITEM_CLOVER_DISC = registerItem(ModItems.cloverDisc.get());
        ItemType.ITEM_LEECH_TOOTH = registerItem(ModItems.leechTooth.get());
    }

    /**
     * The first two AmountTypes are only created and never put in enchantmentMap, so
     * getEnchantment returns null for them.
     */
    public static void registerEnchantments() {
        AmountType.ENCHANTMENT_NULL = new AmountType("NULL");
        AmountType.ENCHANTMENT_UM_MDPR = new AmountType("UM_MDPR");
        AmountType.ENCHANTMENT_VANISHING_CURSE = registerEnchantment(Enchantments.f_44963_);
        AmountType.ENCHANTMENT_MENDING = registerEnchantment(Enchantments.f_44962_);
        AmountType.ENCHANTMENT_UNBREAKING = registerEnchantment(Enchantments.f_44986_);
        AmountType.ENCHANTMENT_BANE_OF_ARTHROPODS = registerEnchantment(Enchantments.f_44979_);
        AmountType.ENCHANTMENT_FIRE_ASPECT = registerEnchantment(Enchantments.f_44981_);
        AmountType.ENCHANTMENT_KNOCKBACK = registerEnchantment(Enchantments.f_44980_);
        AmountType.ENCHANTMENT_LOOTING = registerEnchantment(Enchantments.f_44982_);
        AmountType.ENCHANTMENT_SHARPNESS = registerEnchantment(Enchantments.f_44977_);
        AmountType.ENCHANTMENT_SMITE = registerEnchantment(Enchantments.f_44978_);
        AmountType.ENCHANTMENT_SWEEPING_EDGE = registerEnchantment(Enchantments.f_44983_);
        AmountType.ENCHANTMENT_FLAME = registerEnchantment(Enchantments.f_44990_);
        AmountType.ENCHANTMENT_INFINITY = registerEnchantment(Enchantments.f_44952_);
        AmountType.ENCHANTMENT_POWER = registerEnchantment(Enchantments.f_44988_);
        AmountType.ENCHANTMENT_PUNCH = registerEnchantment(Enchantments.f_44989_);
        AmountType.ENCHANTMENT_MULTISHOT = registerEnchantment(Enchantments.f_44959_);
        AmountType.ENCHANTMENT_PIERCING = registerEnchantment(Enchantments.f_44961_);
        AmountType.ENCHANTMENT_QUICK_CHARGE = registerEnchantment(Enchantments.f_44960_);
        AmountType.ENCHANTMENT_EFFICIENCY = registerEnchantment(Enchantments.f_44984_);
        AmountType.ENCHANTMENT_FORTUNE = registerEnchantment(Enchantments.f_44987_);
        AmountType.ENCHANTMENT_SILK_TOUCH = registerEnchantment(Enchantments.f_44985_);
        AmountType.ENCHANTMENT_LUCK_OF_THE_SEA = registerEnchantment(Enchantments.f_44953_);
        AmountType.ENCHANTMENT_LURE = registerEnchantment(Enchantments.f_44954_);
        AmountType.ENCHANTMENT_CHANNELING = registerEnchantment(Enchantments.f_44958_);
        AmountType.ENCHANTMENT_IMPALING = registerEnchantment(Enchantments.f_44956_);
        AmountType.ENCHANTMENT_LOYALTY = registerEnchantment(Enchantments.f_44955_);
        AmountType.ENCHANTMENT_RIPTIDE = registerEnchantment(Enchantments.f_44957_);
        AmountType.ENCHANTMENT_BLAST_PROTECTION = registerEnchantment(Enchantments.f_44968_);
        AmountType.ENCHANTMENT_BINDING_CURSE = registerEnchantment(Enchantments.f_44975_);
        AmountType.ENCHANTMENT_FIRE_PROTECTION = registerEnchantment(Enchantments.f_44966_);
        AmountType.ENCHANTMENT_PROTECTION = registerEnchantment(Enchantments.f_44965_);
        AmountType.ENCHANTMENT_THORNS = registerEnchantment(Enchantments.f_44972_);
        AmountType.ENCHANTMENT_PROJECTILE_PROTECTION = registerEnchantment(Enchantments.f_44969_);
        AmountType.ENCHANTMENT_AQUA_AFFINITY = registerEnchantment(Enchantments.f_44971_);
        AmountType.ENCHANTMENT_RESPIRATION = registerEnchantment(Enchantments.f_44970_);
        // This field stays null on purpose, and getEnchantment treats a null type as having no
        // enchantment.
        AmountType.ENCHANTMENT_UNASSIGNED = null;
        AmountType.ENCHANTMENT_DEPTH_STRIDER = registerEnchantment(Enchantments.f_44973_);
        AmountType.ENCHANTMENT_FEATHER_FALLING = registerEnchantment(Enchantments.f_44967_);
        AmountType.ENCHANTMENT_FROST_WALKER = registerEnchantment(Enchantments.f_44974_);
        AmountType.ENCHANTMENT_SOUL_SPEED = registerEnchantment(Enchantments.f_44976_);
        AmountType.ENCHANTMENT_LIFE_LEECH = registerEnchantment(ModEnchantments.lifeLeech.get());
    }

    /**
     * The key is the enchantment's registry name. A repeat is reported as IMAP02 but still
     * overwrites the earlier entry.
     */
    private static AmountType registerEnchantment(final Enchantment enchantment) {
        AmountType amountType = new AmountType(ForgeRegistries.ENCHANTMENTS.getKey(enchantment).toString());
        if (enchantmentMap.containsKey(amountType)) ModErrorReporter.createErrorReport("IMAP02", null, amountType.getId());
        enchantmentMap.put(amountType, enchantment);
        return amountType;
    }

    private static ItemType registerItem(final Item item) {
        return registerItemKey(item, ForgeRegistries.ITEMS.getKey(item).toString());
    }

    /**
     * The potion is stored against the key of its base item, so every potion on that same item
     * uses one potionMap slot.
     */
    private static ItemType registerPotionItem(final Item item, final Potion potion) {
        ItemType itemType = registerItemKey(item, ForgeRegistries.ITEMS.getKey(item).toString());
        potionMap.put(itemType, potion);
        return itemType;
    }

    /**
     * Duplicates are only reported, never rejected, so the last registration for a key is the one
     * that stays.
     */
    private static ItemType registerItemKey(final Item item, final String key) {
        ItemType itemType = new ItemType(key);
        if (itemMap.containsKey(itemType)) ModErrorReporter.createErrorReport("MDI01", null, itemType.getId());
        itemMap.put(itemType, item);
        return itemType;
    }
}
