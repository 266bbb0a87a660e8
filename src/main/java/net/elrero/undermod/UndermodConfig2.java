/*
 * Declares the Forge config values that steer Undermod: feature toggles, general
 * adaptive-generation options, underbiome density, which biome ids belong to each surface biome
 * kind, and which underbiomes each kind allows. The package-private constructor takes a
 * ForgeConfigSpec.Builder and registers every value in one fixed sequence of push and pop calls.
 * It keeps the returned handles in final fields and in two maps keyed by kind name. configHash
 * later reads the current values behind those handles and folds them into one int. hashList and
 * hashSectionMap sort lists and map keys so that entry order does not affect the result.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Holds handles, not values: each get() returns what the loaded config holds at call time, so
 * repeated configHash calls on one instance can differ after the config changes.
 */
public class UndermodConfig2 {

    /**
     * Table names passed to builder.push. SURFACE_BIOME_KINDS_SECTION is also spliced into the
     * underbiomes_per_kind comment, so the text names the real section.
     */
    public static final String GENERAL_SECTION = "general";
    public static final String FEATURE_TOGGLES_SECTION = "feature_toggles";
    public static final String UNDERBIOME_DENSITY_SECTION = "underbiome_density";
    public static final String SURFACE_BIOME_KINDS_SECTION = "surface_biome_kinds";
    public static final String UNDERBIOMES_PER_KIND_SECTION = "underbiomes_per_kind";

    /**
     * Underbiome toggles registered under feature_toggles, each defaulting to true; all six feed
     * configHash.
     */
    public final ForgeConfigSpec.BooleanValue underbiomeForest;
    public final ForgeConfigSpec.BooleanValue underbiomeCaverns;
    public final ForgeConfigSpec.BooleanValue underbiomeSewers;
    public final ForgeConfigSpec.BooleanValue underbiomeRiver;
    public final ForgeConfigSpec.BooleanValue underbiomeSea;
    public final ForgeConfigSpec.BooleanValue underbiomeCrater;

    /**
     * All default to true and sit in feature_toggles, except adaptToExistingWorld, which is
     * defined in the general section. Of these, configHash reads entityLeech, entityRat and
     * spawningFilthBlocks.
     */
    public final ForgeConfigSpec.BooleanValue entityLeech;
    public final ForgeConfigSpec.BooleanValue entityRat;
    public final ForgeConfigSpec.BooleanValue spawningFilthBlocks;
    public final ForgeConfigSpec.BooleanValue villagerTrades;
    public final ForgeConfigSpec.BooleanValue adaptToExistingWorld;

    /**
     * Range-checked doubles from underbiome_density. adaptiveUnderbiomesPerMap defaults to 12.0
     * within 0.016 to 100.0, and craterDensityMultiplier defaults to 1.0 within 0.2 to 10.0. Only
     * adaptiveUnderbiomesPerMap enters configHash.
     */
    public final ForgeConfigSpec.DoubleValue adaptiveUnderbiomesPerMap;
    public final ForgeConfigSpec.DoubleValue craterDensityMultiplier;

    /**
     * Kind names in the general section, defaulting to a one-element list holding "river". Every
     * element passes through the validator from UndermodConfig.alwaysTrue().
     */
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> neutralBiomeKinds;
    /**
     * Both maps receive the same 14 kind keys, one put per key, during construction;
     * surfaceBiomeKinds holds biome id lists and underbiomesPerKind holds underbiome name lists.
     * As HashMaps they have no defined iteration order, which hashSectionMap handles by sorting.
     */
    public final Map<String, ForgeConfigSpec.ConfigValue<List<? extends String>>> surfaceBiomeKinds;
    public final Map<String, ForgeConfigSpec.ConfigValue<List<? extends String>>> underbiomesPerKind;

    /**
     * Uses the 31-multiplier fold starting from 1, in the order written, so the sequence is part
     * of the result: swapping the caverns and crater lines changes the value even with identical
     * settings. Identical settings always give the same int, while distinct settings usually, but
     * not always, give distinct ints. Int overflow simply wraps.
     */
    public int configHash() {
        int hash = 1;
        hash = 31 * hash + Boolean.hashCode(underbiomeForest.get());
        hash = 31 * hash + Boolean.hashCode(underbiomeCaverns.get());
        hash = 31 * hash + Boolean.hashCode(underbiomeCrater.get());
        hash = 31 * hash + Boolean.hashCode(underbiomeSewers.get());
        hash = 31 * hash + Boolean.hashCode(underbiomeRiver.get());
        hash = 31 * hash + Boolean.hashCode(underbiomeSea.get());

        hash = 31 * hash + Boolean.hashCode(entityLeech.get());
        hash = 31 * hash + Boolean.hashCode(entityRat.get());
        hash = 31 * hash + Boolean.hashCode(spawningFilthBlocks.get());

        // Sorted before hashing, so ["river","ocean"] and ["ocean","river"] contribute the same
        // amount.
        hash = 31 * hash + hashList(neutralBiomeKinds.get());
        // Double.hashCode works on the exact bits of the value, so 12.0 and 12.5 feed in different
        // numbers.
        hash = 31 * hash + Double.hashCode(adaptiveUnderbiomesPerMap.get());

        // The two maps are folded separately, surfaceBiomeKinds first, so moving a list from one
        // map to the other changes the value.
        hash = 31 * hash + hashSectionMap(surfaceBiomeKinds);
        hash = 31 * hash + hashSectionMap(underbiomesPerKind);
        return hash;
    }

    /**
     * Copies the key set and sorts it so HashMap order cannot change the result. Only the lists
     * enter the fold, visited in sorted name order, and the names themselves are not hashed. For
     * the 14 keys set in the constructor, the badlands list comes first and the temperate_plain
     * list last.
     */
    private int hashSectionMap(Map<String, ForgeConfigSpec.ConfigValue<List<? extends String>>> sections){
        List<String> sectionNames = new ArrayList<>(sections.keySet());
        Collections.sort(sectionNames);
        int hash = 1;
        for (String sectionName : sectionNames) {
            // Each name comes from the map's own key set, so the lookup finds an entry; the
            // handle's get() then reads the current list.
            hash = 31 * hash + hashList(sections.get(sectionName).get());
        }
        return hash;
    }

    /**
     * Works on a new ArrayList so the config's list keeps its order. Duplicates stay, so
     * ["caverns","caverns"] and ["caverns"] differ, and a null element makes the sort throw
     * NullPointerException. The result is List.hashCode of the sorted copy.
     */
    private int hashList(List<? extends String> list) {
        List<String> sortedList = new ArrayList<>(list);
        Collections.sort(sortedList);
        return sortedList.hashCode();
    }

    /**
     * Each define call registers at the builder's current path, so the push and pop pairs below
     * decide every key's section. A new value must sit between the matching push and pop, and each
     * final field is assigned exactly once here.
     */
    UndermodConfig2(ForgeConfigSpec.Builder builder) {

        // A comment set directly before push is attached to the section being opened, not to the
        // next value.
        builder.comment("Use this feature toggle section to easily choose Undermod features that you want to disable, without the need to alter the rest of the configuration. To disable a feature, just set it to 'false'.\n"
                      + "IMPORTANT:\n"
                      + "   - For now, changing Undermod configuration will affect ALL of your worlds.\n"
                      + "   - Changing Undermod configuration will most likely alter Undermod world generation, which can create hard seams and incomplete underbiomes between chunks with the old configuration and chunks\n"
                      + "     with the new configuration.\n"
                      + "   - It's recommended to make a backup of your world before changing the configuration, and also save the Undermod config file that you used to generate it.\n"
                      + "     This ensures seamless terrain generation can continue when you restore the world.")
               .push(FEATURE_TOGGLES_SECTION);

        underbiomeForest = builder.define("underbiome_forest", true);

        underbiomeCaverns = builder.define("underbiome_caverns", true);

        underbiomeSewers = builder.define("underbiome_sewers", true);

        // Chaining comment before define attaches the text to that one entry only.
        underbiomeRiver = builder.comment("Note that if you disable rivers, sewers will still generate, but most will have a dead end without outfalls to underground bodies of water.")
                       .define("underbiome_river", true);
        underbiomeSea = builder.define("underbiome_sea", true);

        underbiomeCrater = builder.define("underbiome_crater", true);

        entityLeech = builder.define("entity_leech", true);

        entityRat = builder.define("entity_rat", true);

        spawningFilthBlocks = builder.comment("Heaps of filth blocks spawn leeches when underwater, and slimes when on dry ground. Disabling this won't prevent filth blocks generation, but it will stop any spwaning from them.")
                         .define("spawning_filth_blocks", true);

        // Trades do not change world generation, so this toggle is left out of configHash.
        villagerTrades = builder.comment("Cartographers and wandering traders sell maps to Undermod sewers, and clerics buy hand mirrors. Disabling this removes those trades.")
                         .define("villager_trades", true);

        // Closes feature_toggles; leaving it open would nest every later section inside it and
        // change their paths.
        builder.pop();

        builder.comment("--- Undermod World Generation Configuration ---\n"
                      + "\n"
                      + " There are three different types of Deepvale Underbiomes. Only Adaptive Underbiome generation is configurable for now:\n"
                      + "\n"
                      + " > GEOGRAPHICAL UNDERBIOMES\n"
                      + "     - Define large geographical features in Deepvale underground world. For example, underground seas and rivers.\n"
                      + "     - Configuration for geographical underbiomes is not yet implemented, but it will become available in a future Undermod version.\n"
                      + "\n"
                      + " > ADAPTIVE UNDERBIOMES\n"
                      + "     - Generation will attempt to comply with Minecraft surface conditions.\n"
                      + "       For example, if an adaptive underbiome is generated in a Minecraft forest, by default it will create a Deepvale underground\n"
                      + "       forest below it, or other underbiome compatible with a Minecraft forest.\n"
                      + "     - Different types of adaptive underbiomes have different surface requirements.\n"
                      + "     - Given that adaptive underbiomes cannot extend outside the area with required surface conditions, they won't generate if no\n"
                      + "       valid adaptive types exist for that area.\n"
                      + "     - Adaptive underbiome types for each Minecraft surface biome can be configured in this file.\n"
                      + "\n"
                      + " > CONSTRAINED UNDERBIOMES\n"
                      + "     - Generation is contingent upon different special conditions depending on the underbiome type.\n"
                      + "       For example, Sewers can only generate below villages, and connect to underground bodies of water and other villages.\n"
                      + "     - Configuration for constrained underbiomes is not yet implemented, but it will become available in a future Undermod version.\n")
               .push(GENERAL_SECTION);

        // Registered inside general, so its full path is general.adapt_to_existing_world rather
        // than a path under feature_toggles.
        adaptToExistingWorld = builder.comment("If you disable Adapt to Existing World, Undermod will generate underbiomes without adapting to previously existing chunks.\n"
                                             + "Disabling this option ensures that a seed always generates the same Undermod world for your surface world, regardless of whether you are creating a new world or loading\n"
                                             + "an existing one. However, if you load an existing world with this option disabled, it can result in hard seams and incomplete underbiomes where new terrain meets chunks\n"
                                             + "generated before installing Undermod (or chunks with different generation for surface biomes, or with different Undermod configuration that affects world generation results).\n"
                                             + "It's recommended to keep this option enabled unless you are confident in the outcome it will produce.")
                                .define("adapt_to_existing_world", true);

        // The river kind below defaults to an empty underbiome list, so by default rivers are
        // listed as neutral while allowing no adaptive underbiome of their own.
        neutralBiomeKinds = builder.comment(" Generation of Adaptive Underbiomes stops when it reaches a surface biome kind where the underbiome is not allowed. However, biome\n"
                                          + " kinds listed under 'neutral_biome_kinds' will not stop underbiome generation. For example, the default configuration allows\n"
                                          + " underbiomes to cross under Minecraft rivers when the underbiome is allowed on the other side of the river, even if the underbiome\n"
                                          + " type does not generate in rivers.")
                                   .defineList("neutral_biome_kinds", new ArrayList<>(Arrays.asList("river")), UndermodConfig.alwaysTrue());
        // Closes general before underbiome_density opens.
        builder.pop();

        builder.push(UNDERBIOME_DENSITY_SECTION);

        // The key is camelCase, unlike the snake_case keys around it, and config files must spell
        // it exactly that way.
        adaptiveUnderbiomesPerMap = builder.comment(" Adaptive Underbiomes Per Map: Average number of Adaptive Underbiomes to be generated per full Minecraft map (zoom level 4 map / 2028x2048 blocks).\n"
                                             + " Remember that this is just an average - underbiomes don't know about Minecraft maps and will cross from one map to another.\n"
                                             + " Also, some areas might have higher underbiome density to balance out lower density ones. Densities that are too high might cause lag.")
                                 .defineInRange("adaptiveUnderbiomesPerMap", 12.0, 0.016, 100.0);

        craterDensityMultiplier = builder.comment(" Crater Density Multiplier: Normally you can expect to find 1 crater for every 6 to 9 fully explored Minecraft maps.\n"
                                            + " Use this multiplier to change the number of craters by a factor. For example, if you use 1.5 you can expect to find\n"
                                            + " approximately 1 crater for every 4 to 6 fully explored Minecraft maps. With 0.5, expect 1 crater for every 13 to 18 maps. Bear in mind that this is an average - these frequencies are not guaranteed.")
                                  .defineInRange("craterDensityMultiplier", 1.0, 0.2, 10.0);

        // Closes underbiome_density.
        builder.pop();

        builder.comment(" This section classifies vanilla or modded Minecraft biomes into 'Surface Biome Kinds', that Undermod uses to determine where it\n"
                   + " should generate Deepvale Underbiomes. If you want to add Adaptive Underbiomes under a new Minecraft biome, first add the Minecraft\n"
                   + " biome to a biome kind below. You can add it to several biome kinds if needed. You CANNOT remove or add new biome kinds, doing so will result in runtime errors.")
               .push(SURFACE_BIOME_KINDS_SECTION);

        // Both maps are created empty here and filled by the put calls below. underbiomesPerKind
        // is only filled after surface_biome_kinds is popped and underbiomes_per_kind is pushed,
        // so its defineList calls register under that section.
        surfaceBiomeKinds = new HashMap<>();
        underbiomesPerKind = new HashMap<>();

        // Each line registers one list under surface_biome_kinds and stores the handle under the
        // same literal name as the config key. Ids may repeat across kinds:
        // biomesoplenty:maple_woods is in both cold_forest and temperate_forest, and
        // minecraft:dark_forest is in both temperate_forest and magical.
        surfaceBiomeKinds.put("ocean", builder.defineList("ocean", new ArrayList<>(Arrays.asList("minecraft:ocean", "minecraft:deep_ocean", "minecraft:frozen_ocean", "minecraft:deep_frozen_ocean", "minecraft:cold_ocean", "minecraft:deep_cold_ocean",
              "minecraft:lukewarm_ocean", "minecraft:warm_ocean", "minecraft:deep_warm_ocean", "biomesoplenty:kelp_forest", "biomesoplenty:coral_reef", "byg:dead_sea", "byg:lush_stacks")), UndermodConfig.alwaysTrue()));

        surfaceBiomeKinds.put("cold_forest", builder.defineList("cold_forest", new ArrayList<>(Arrays.asList("minecraft:taiga", "minecraft:taiga_hills",
              "minecraft:taiga_mountains", "minecraft:snowy_taiga", "minecraft:snowy_taiga_hills", "minecraft:snowy_taiga_mountains", "minecraft:giant_tree_taiga", "minecraft:giant_tree_taiga_hills",
              "minecraft:giant_spruce_taiga", "minecraft:giant_spruce_taiga_hills", "biomesoplenty:snowy_forest", "biomesoplenty:snowy_coniferous_forest", "biomesoplenty:boreal_forest",
              "biomesoplenty:maple_woods", "byg:cika_woods", "byg:borealis_grove", "byg:coniferous_forest", "byg:dacite_ridges", "byg:maple_taiga", "byg:autumnal_taiga", "byg:frosted_taiga", "byg:frosted_coniferous_forest")), UndermodConfig.alwaysTrue()));

        surfaceBiomeKinds.put("temperate_forest", builder.defineList("temperate_forest", new ArrayList<>(Arrays.asList("minecraft:forest", "minecraft:wooded_hills",
              "minecraft:birch_forest", "minecraft:birch_forest_hills", "minecraft:tall_birch_forest", "minecraft:tall_birch_hills", "minecraft:dark_forest", "minecraft:dark_forest_hills", "biomesoplenty:coniferous_forest", "biomesoplenty:eucalyptus_forest", "biomesoplenty:redwood_forest",
              "biomesoplenty:seasonal_forest", "biomesoplenty:temperate_rainforest", "biomesoplenty:maple_woods", "biomesoplenty:cherry_blossom_grove", "biomesoplenty:bamboo_forest", "biomesoplenty:rainforest",
              "biomesoplenty:aspen_glade", "biomesoplenty:jacaranda_glade", "biomesoplenty:mediterranean_forest", "biomesoplenty:orchard", "biomesoplenty:pumpkin_patch", "biomesoplenty:woodland",
              "byg:aspen_forest", "byg:aspen_forest_hills", "byg:aspen_clearing", "byg:cherry_blossom_forest", "byg:ebony_woods", "byg:jacaranda_jungle", "byg:orchard", "byg:red_oak_forest", "byg:redwood_thicket", "byg:temperate_rainforest",
              "byg:canadian_shield", "byg:autumnal_forest", "byg:zelkova_forest", "byg:black_forest")), UndermodConfig.alwaysTrue()));

        surfaceBiomeKinds.put("jungle", builder.defineList("jungle", new ArrayList<>(Arrays.asList("minecraft:jungle", "minecraft:jungle_hills",
              "minecraft:modified_jungle", "minecraft:bamboo_jungle", "minecraft:bamboo_jungle_hills", "biomesoplenty:tropical_rainforest", "byg:baobab_savanna", "byg:tropical_rainforest")), UndermodConfig.alwaysTrue()));

        surfaceBiomeKinds.put("cold_plain", builder.defineList("cold_plain", new ArrayList<>(Arrays.asList("minecraft:snowy_tundra", "minecraft:ice_spikes",
              "biomesoplenty:cold_desert", "biomesoplenty:tundra", "biomesoplenty:snowy_tundra", "biomesoplenty:glacier", "byg:cardinal_tundra")), UndermodConfig.alwaysTrue()));

        surfaceBiomeKinds.put("temperate_plain", builder.defineList("temperate_plain", new ArrayList<>(Arrays.asList("minecraft:plains", "minecraft:sunflower_plains",
              "biomesoplenty:grassland", "biomesoplenty:prairie", "biomesoplenty:pasture", "biomesoplenty:meadow", "biomesoplenty:lavender_fields", "biomesoplenty:steppe", "biomesoplenty:shrubland",
              "byg:allium_shrubland", "byg:coconino_meadow", "byg:prairie", "byg:autumnal_valley", "byg:rose_fields", "byg:red_spruce_taiga", "byg:twilight_meadow")), UndermodConfig.alwaysTrue()));

        // hot_plain shares biomesoplenty:steppe and biomesoplenty:shrubland with temperate_plain,
        // and biomesoplenty:lush_desert with hot_desert.
        surfaceBiomeKinds.put("hot_plain", builder.defineList("hot_plain", new ArrayList<>(Arrays.asList("minecraft:savanna", "biomesoplenty:brushland", "biomesoplenty:steppe",
              "biomesoplenty:shrubland", "biomesoplenty:lush_desert")), UndermodConfig.alwaysTrue()));

        surfaceBiomeKinds.put("hot_desert", builder.defineList("hot_desert", new ArrayList<>(Arrays.asList("minecraft:desert", "minecraft:desert_hills", "minecraft:desert_lakes",
              "biomesoplenty:lush_desert", "biomesoplenty:oasis", "byg:mojave_desert")), UndermodConfig.alwaysTrue()));

        // The badlands default holds a single id.
        surfaceBiomeKinds.put("badlands", builder.defineList("badlands", new ArrayList<>(Arrays.asList("minecraft:badlands")), UndermodConfig.alwaysTrue()));

        surfaceBiomeKinds.put("mountain", builder.defineList("mountain", new ArrayList<>(Arrays.asList("minecraft:mountains", "minecraft:wooded_mountains",
              "minecraft:gravelly_mountains", "minecraft:modified_gravelly_mountains", "minecraft:shattered_savanna", "minecraft:shattered_savanna_plateau", "biomesoplenty:mountain", "biomesoplenty:alps", "biomesoplenty:crag",
              "byg:guiana_shield", "byg:guiana_clearing", "byg:guiana_springs", "byg:dacite_ridges", "byg:fragment_forest", "byg:howling_peaks")), UndermodConfig.alwaysTrue()));

        surfaceBiomeKinds.put("magical", builder.defineList("magical", new ArrayList<>(Arrays.asList("minecraft:dark_forest", "minecraft:dark_forest_hills", "minecraft:flower_forest",
              "biomesoplenty:bamboo_forest", "biomesoplenty:flower_island", "biomesoplenty:mystic_grove", "biomesoplenty:ominous_woods", "biomesoplenty:sacred_springs", "biomesoplenty:moor", "biomesoplenty:flower_field", "biomesoplenty:cherry_blossom_grove", "biomesoplenty:lavender_fields",
              "byg:amaranth_fields", "byg:crag_gardens", "byg:ebony_woods", "byg:forgotten_forest", "byg:skyris_vale", "byg:weeping_witch_forest")), UndermodConfig.alwaysTrue()));

        surfaceBiomeKinds.put("swamp", builder.defineList("swamp", new ArrayList<>(Arrays.asList("minecraft:swamp", "minecraft:swamp_hills",
              "biomesoplenty:lush_swamp", "biomesoplenty:dead_swamp", "biomesoplenty:moor", "biomesoplenty:marsh", "byg:bayou", "byg:cypress_swamplands", "byg:white_mangrove_marshes")), UndermodConfig.alwaysTrue()));

        // The kind name "river" is also the default entry of neutralBiomeKinds, which refers to
        // kinds by these names.
        surfaceBiomeKinds.put("river", builder.defineList("river", new ArrayList<>(Arrays.asList("minecraft:river", "minecraft:frozen_river")), UndermodConfig.alwaysTrue()));

        surfaceBiomeKinds.put("beach", builder.defineList("beach", new ArrayList<>(Arrays.asList("minecraft:beach", "minecraft:stone_shore", "minecraft:snowy_beach",
              "biomesoplenty:gravel_beach", "biomesoplenty:white_beach", "biomesoplenty:origin_beach", "byg:rainbow_beach", "byg:tropical_islands", "byg:dacite_shore", "byg:basalt_barrera")), UndermodConfig.alwaysTrue()));

        // Closes surface_biome_kinds; the next section's comment is attached before its push.
        builder.pop();

        // The list of names in this text is computed while the constructor runs, by passing
        // EntityRegistry.getInstance().getPersistentIds() through UnderbiomeRegistry.toNames. Both
        // calls must succeed at that point, and the text shows what they return then.
        builder.comment(" The following section specifies which Deepvale Underbiomes are generated in each surface biome kind defined in the '" + SURFACE_BIOME_KINDS_SECTION + "'\n"
                      + " section. It's used for Adaptive Underbiomes surface conditions, so if an adaptive underbiome type is not put under any biome kind, it\n"
                      + " will not generate at all. Some Explicit Underbiomes use this section as a recommendation too - that is, they might prioritize these\n"
                      + " biome kinds over others for generation, but will generate in other ones anyway when there is no other option nearby.\n"
                      + "\n"
                      + " Current underbiomes affected by this section are:\n "
                      + UnderbiomeRegistry.toNames(EntityRegistry.getInstance().getPersistentIds()) + "\n"
                      + " IMPORTANT: Use only the underbiome names listed in the line above - any other keywords will result in an error.")
               .push(UNDERBIOMES_PER_KIND_SECTION);


        // Arrays.asList(new String[0]) gives an empty default, so ocean, hot_desert, magical,
        // swamp and river start with no adaptive underbiome. The only names used in the defaults
        // are "forest" and "caverns".
        underbiomesPerKind.put("ocean", builder.defineList("ocean", new ArrayList<>(Arrays.asList(new String[0])), UndermodConfig.alwaysTrue()));
        // Both forest kinds default to "forest". Jungle alone allows both "forest" and "caverns",
        // while the plain, badlands, mountain and beach kinds allow "caverns".
        underbiomesPerKind.put("cold_forest", builder.defineList("cold_forest", new ArrayList<>(Arrays.asList("forest")), UndermodConfig.alwaysTrue()));
        underbiomesPerKind.put("temperate_forest", builder.defineList("temperate_forest", new ArrayList<>(Arrays.asList("forest")), UndermodConfig.alwaysTrue()));
        underbiomesPerKind.put("jungle", builder.defineList("jungle", new ArrayList<>(Arrays.asList("forest", "caverns")), UndermodConfig.alwaysTrue()));
        underbiomesPerKind.put("cold_plain", builder.defineList("cold_plain", new ArrayList<>(Arrays.asList("caverns")), UndermodConfig.alwaysTrue()));
        underbiomesPerKind.put("temperate_plain", builder.defineList("temperate_plain", new ArrayList<>(Arrays.asList("caverns")), UndermodConfig.alwaysTrue()));
        underbiomesPerKind.put("hot_plain", builder.defineList("hot_plain", new ArrayList<>(Arrays.asList("caverns")), UndermodConfig.alwaysTrue()));
        underbiomesPerKind.put("hot_desert", builder.defineList("hot_desert", new ArrayList<>(Arrays.asList(new String[0])), UndermodConfig.alwaysTrue()));
        underbiomesPerKind.put("badlands", builder.defineList("badlands", new ArrayList<>(Arrays.asList("caverns")), UndermodConfig.alwaysTrue()));
        underbiomesPerKind.put("mountain", builder.defineList("mountain", new ArrayList<>(Arrays.asList("caverns")), UndermodConfig.alwaysTrue()));
        underbiomesPerKind.put("magical", builder.defineList("magical", new ArrayList<>(Arrays.asList(new String[0])), UndermodConfig.alwaysTrue()));
        underbiomesPerKind.put("swamp", builder.defineList("swamp", new ArrayList<>(Arrays.asList(new String[0])), UndermodConfig.alwaysTrue()));
        underbiomesPerKind.put("river", builder.defineList("river", new ArrayList<>(Arrays.asList(new String[0])), UndermodConfig.alwaysTrue()));
        // Beach is the last of the 14 keys, matching the set put into surfaceBiomeKinds one for
        // one.
        underbiomesPerKind.put("beach", builder.defineList("beach", new ArrayList<>(Arrays.asList("caverns")), UndermodConfig.alwaysTrue()));

        // Closes underbiomes_per_kind; with this, each of the five push calls in the constructor
        // has a matching pop.
        builder.pop();
    }

}
