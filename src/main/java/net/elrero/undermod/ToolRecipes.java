/*
 * Builds weighted material tables for tool and armour loot. A static initializer fills one
 * WeightedList using getDamage weights and one using getDurability weights, covering every
 * ArmorMaterial constant. newDamageMap and newDurabilityMap return new lists made with the copy
 * constructor. buildTable maps each material through a factory into an ItemPool, and
 * applyToolRecipe draws one material with the random source and applies the factory's modifier at
 * a position. The get*Item methods map a material to a one-item ModifierList and return null for
 * materials that have no matching item.
 */
package net.elrero.undermod;

import java.util.function.Function;

public class ToolRecipes {
    /**
     * Both lists are filled before any static method runs, because the static block runs when the
     * class initializes.
     */
    private static final WeightedList<ArmorMaterial> damageMap = new WeightedList<>();
    /**
     * Assigned in the static block after damageMap is filled; the order between the two lists does
     * not matter, since each reads only its own weight method.
     */
    private static final WeightedList<ArmorMaterial> durabilityMap;

    static {
        // Every constant is offered, including ones the weight method gives 0. A weight of 0 is
        // below WeightedList.MIN_WEIGHT, and insertWeight removes the value it was paired with.
        for(ArmorMaterial material : ArmorMaterial.values())
            damageMap.put(getDamage(material), material);
        durabilityMap = new WeightedList<>();
        for (ArmorMaterial material : ArmorMaterial.values())
            durabilityMap.put(getDurability(material), material);
    }

    /**
     * BLACK and any other unlisted constant fall through to 0. The seven listed weights sum to
     * 112, so IRON covers 32/112 ≈ 0.29 of the cumulative range and DIAMOND covers 4/112 ≈ 0.04.
     */
    public static double getDamage(ArmorMaterial material) {
        switch (material) {
            case DIAMOND:
                return 4;
            case GOLD:
                return 8;
            case IRON:
                return 32;
            case CHAINMAIL:
                return 24;
            case STONE:
                return 12;
            case LEATHER:
                return 18;
            case WOOD:
                return 14;
        }
        return 0;
    }

    /**
     * Unlike getDamage, this gives BLACK a weight of 1. The eight listed weights sum to 97, so
     * BLACK covers about 1% of draws and IRON 32/97 ≈ 0.33.
     */
    public static double getDurability(ArmorMaterial material) {
        switch(material) {
            case DIAMOND:
                return 8;
            case GOLD:
                return 8;
            case IRON:
                return 32;
            case CHAINMAIL:
                return 26;
            case STONE:
                return 2;
            case LEATHER:
                return 16;
            case BLACK:
                return 1;
            case WOOD:
                return 4;
        }
        return 0;
    }

    /**
     * Built with WeightedList's copy constructor, which gives the copy its own weights list.
     */
    public static WeightedList<ArmorMaterial> newDamageMap() {
        return new WeightedList<>(damageMap);
    }

    public static WeightedList<ArmorMaterial> newDurabilityMap() {
        return new WeightedList<>(durabilityMap);
    }

    /**
     * Uses the static list directly rather than a copy.
     */
    public static ModifierBase buildDamageTable(Function<ArmorMaterial, ModifierBase> factory) {
        return buildTable(factory, damageMap);
    }

    public static ModifierBase buildDurabilityTable(Function<ArmorMaterial, ModifierBase> factory) {
        return buildTable(factory, durabilityMap);
    }

    public static ModifierBase buildTable(Function<ArmorMaterial, ModifierBase> factory, WeightedList<ArmorMaterial> input) {
        // mapValues drops every material for which the factory returns null, so the pool holds
        // only materials the factory can handle, each keeping its original weight.
        return new ItemPool(WeightedList.mapValues(input, factory));
    }

    public static ModifierList applyToolRecipe(RandomSource2 rng, BlockVector pos, float cloneFactor, WeightedList<ArmorMaterial> recipe, Function<ArmorMaterial, ModifierBase> factory) {
        // The draw from nextFloat is read as a fraction of the total weight; a null result or a
        // null modifier makes the whole call return null.
        ArmorMaterial material = recipe.lookup(rng.nextFloat());
        if(material == null) {
            return null;
        }
        ModifierBase modifier = factory.apply(material);
        if(modifier == null) {
            return null;
        }
        // The third argument is passed as null.
        return modifier.apply(rng, cloneFactor, null, pos);
    }

    /**
     * LEATHER, CHAINMAIL and any other unlisted material return null.
     */
    public static ModifierList getSwordItem(ArmorMaterial material) {
        switch(material) {
            case DIAMOND:
                return new ModifierList(ItemKey.ITEM_DIAMOND_SWORD);
            case GOLD:
                return new ModifierList(ItemKey.ITEM_GOLDEN_SWORD);
            case IRON:
                return new ModifierList(ItemKey.ITEM_IRON_SWORD);
            case BLACK:
                return new ModifierList(ItemKey.ITEM_NETHERITE_SWORD);
            case STONE:
                return new ModifierList(ItemKey.ITEM_STONE_SWORD);
            case WOOD:
                return new ModifierList(ItemKey.ITEM_WOODEN_SWORD);
        }
        return null;
    }

    /**
     * Same coverage as getSwordItem: LEATHER and CHAINMAIL return null.
     */
    public static ModifierList getShovelItem(ArmorMaterial material) {
        switch (material) {
            case DIAMOND:
                return new ModifierList(ItemKey.ITEM_DIAMOND_SHOVEL);
            case GOLD:
                return new ModifierList(ItemKey.ITEM_GOLDEN_SHOVEL);
            case IRON:
                return new ModifierList(ItemKey.ITEM_IRON_SHOVEL);
            case BLACK:
                return new ModifierList(ItemKey.ITEM_NETHERITE_SHOVEL);
            case STONE:
                return new ModifierList(ItemKey.ITEM_STONE_SHOVEL);
            case WOOD:
                return new ModifierList(ItemKey.ITEM_WOODEN_SHOVEL);
        }
        return null;
    }

    /**
     * Null for LEATHER, CHAINMAIL and unlisted materials.
     */
    public static ModifierList getPickaxeItem(ArmorMaterial material) {
        switch(material) {
            case DIAMOND:
                return new ModifierList(ItemKey.ITEM_DIAMOND_PICKAXE);
            case GOLD:
                return new ModifierList(ItemKey.ITEM_GOLDEN_PICKAXE);
            case IRON:
                return new ModifierList(ItemKey.ITEM_IRON_PICKAXE);
            case BLACK:
                return new ModifierList(ItemKey.ITEM_NETHERITE_PICKAXE);
            case STONE:
                return new ModifierList(ItemKey.ITEM_STONE_PICKAXE);
            case WOOD:
                return new ModifierList(ItemKey.ITEM_WOODEN_PICKAXE);
        }
        return null;
    }

    /**
     * Null for LEATHER, CHAINMAIL and unlisted materials.
     */
    public static ModifierList getAxeItem(ArmorMaterial material) {
        switch (material) {
            case DIAMOND:
                return new ModifierList(ItemKey.ITEM_DIAMOND_AXE);
            case GOLD:
                return new ModifierList(ItemKey.ITEM_GOLDEN_AXE);
            case IRON:
                return new ModifierList(ItemKey.ITEM_IRON_AXE);
            case BLACK:
                return new ModifierList(ItemKey.ITEM_NETHERITE_AXE);
            case STONE:
                return new ModifierList(ItemKey.ITEM_STONE_AXE);
            case WOOD:
                return new ModifierList(ItemKey.ITEM_WOODEN_AXE);
        }
        return null;
    }

    /**
     * Null for LEATHER, CHAINMAIL and unlisted materials.
     */
    public static ModifierList getHoeItem(ArmorMaterial material) {
        switch (material) {
            case DIAMOND:
                return new ModifierList(ItemKey.ITEM_DIAMOND_HOE);
            case GOLD:
                return new ModifierList(ItemKey.ITEM_GOLDEN_HOE);
            case IRON:
                return new ModifierList(ItemKey.ITEM_IRON_HOE);
            case BLACK:
                return new ModifierList(ItemKey.ITEM_NETHERITE_HOE);
            case STONE:
                return new ModifierList(ItemKey.ITEM_STONE_HOE);
            case WOOD:
                return new ModifierList(ItemKey.ITEM_WOODEN_HOE);
        }
        return null;
    }

    /**
     * The armour getters switch coverage: STONE and WOOD return null here, while LEATHER and
     * CHAINMAIL are covered.
     */
    public static ModifierList getHelmetItem(ArmorMaterial material) {
        switch(material) {
            case DIAMOND:
                return new ModifierList(ItemKey.ITEM_DIAMOND_HELMET);
            case GOLD:
                return new ModifierList(ItemKey.ITEM_GOLDEN_HELMET);
            case IRON:
                return new ModifierList(ItemKey.ITEM_IRON_HELMET);
            case LEATHER:
                return new ModifierList(ItemKey.ITEM_LEATHER_HELMET);
            case CHAINMAIL:
                return new ModifierList(ItemKey.ITEM_CHAINMAIL_HELMET);
            case BLACK:
                return new ModifierList(ItemKey.ITEM_NETHERITE_HELMET);
        }
        return null;
    }

    /**
     * Same coverage as getHelmetItem; STONE and WOOD return null.
     */
    public static ModifierList getChestplateItem(ArmorMaterial material) {
        switch(material) {
            case DIAMOND:
                return new ModifierList(ItemKey.ITEM_DIAMOND_CHESTPLATE);
            case GOLD:
                return new ModifierList(ItemKey.ITEM_GOLDEN_CHESTPLATE);
            case IRON:
                return new ModifierList(ItemKey.ITEM_IRON_CHESTPLATE);
            case LEATHER:
                return new ModifierList(ItemKey.ITEM_LEATHER_CHESTPLATE);
            case CHAINMAIL:
                return new ModifierList(ItemKey.ITEM_CHAINMAIL_CHESTPLATE);
            case BLACK:
                return new ModifierList(ItemKey.ITEM_NETHERITE_CHESTPLATE);
        }
        return null;
    }

    /**
     * Same coverage as getHelmetItem; STONE and WOOD return null.
     */
    public static ModifierList getLeggingsItem(ArmorMaterial material) {
        switch(material) {
            case DIAMOND:
                return new ModifierList(ItemKey.ITEM_DIAMOND_LEGGINGS);
            case GOLD:
                return new ModifierList(ItemKey.ITEM_GOLDEN_LEGGINGS);
            case IRON:
                return new ModifierList(ItemKey.ITEM_IRON_LEGGINGS);
            case LEATHER:
                return new ModifierList(ItemKey.ITEM_LEATHER_LEGGINGS);
            case CHAINMAIL:
                return new ModifierList(ItemKey.ITEM_CHAINMAIL_LEGGINGS);
            case BLACK:
                return new ModifierList(ItemKey.ITEM_NETHERITE_LEGGINGS);
        }
        return null;
    }

    /**
     * Same coverage as getHelmetItem; STONE and WOOD return null.
     */
    public static ModifierList getBootsItem(ArmorMaterial material) {
        switch(material) {
            case DIAMOND:
                return new ModifierList(ItemKey.ITEM_DIAMOND_BOOTS);
            case GOLD:
                return new ModifierList(ItemKey.ITEM_GOLDEN_BOOTS);
            case IRON:
                return new ModifierList(ItemKey.ITEM_IRON_BOOTS);
            case LEATHER:
                return new ModifierList(ItemKey.ITEM_LEATHER_BOOTS);
            case CHAINMAIL:
                return new ModifierList(ItemKey.ITEM_CHAINMAIL_BOOTS);
            case BLACK:
                return new ModifierList(ItemKey.ITEM_NETHERITE_BOOTS);
        }
        return null;
    }

    /**
     * Most materials map to their leggings entry. BLACK, STONE and WOOD return null, so a factory
     * built on this drops them from buildTable.
     */
    public static ModifierList getPartialArmorItem(ArmorMaterial material) {
        switch (material) {
            case DIAMOND:
                return new ModifierList(ItemKey.ITEM_DIAMOND_LEGGINGS);
            case GOLD:
                return new ModifierList(ItemKey.ITEM_GOLDEN_LEGGINGS);
            case IRON:
                return new ModifierList(ItemKey.ITEM_IRON_LEGGINGS);
            case LEATHER:
                // LEATHER alone maps to ITEM_LEATHER_HORSE_ARMOR instead of a leggings key.
                return new ModifierList(ItemKey.ITEM_LEATHER_HORSE_ARMOR);
            case CHAINMAIL:
                return new ModifierList(ItemKey.ITEM_CHAINMAIL_LEGGINGS);
        }
        return null;
    }

}
