/*
 * Holds static, process-wide lookup tables between biome tag strings and Agent classes.
 * setBiomeClasses builds both directions from entity ids, setEnabledBiomes sets the active tags,
 * and the query methods read these tables. Nothing here is synchronized, and no method checks that
 * the tables have been filled, so the setters must run before hasEnabled, getClassesFor or
 * pickClass give useful answers.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registry for biome classifications and biome-to-class mappings.
 *
 * <p>Maps between mod-defined biome tags and agent classes and provides
 * lookup in both directions, used to select which agent classes are
 * permitted for a given biome set.</p>
 */
public class BiomeRegistry {

    public static final int KIND_FIRST = 0;

    public static final int KIND_SECOND = 0b0000_0000_0000_0001;

    public static final int KIND_THIRD = 0b0000_0000_0110_0101;

    public static final int KIND_FOURTH = 0b0000_0000_0110_0110;

    public static final String OCEAN = "ocean";

    public static final String COLD_PLAIN = "cold_plain";

    public static final String TEMPERATE_PLAIN = "temperate_plain";

    public static final String HOT_PLAIN = "hot_plain";

    public static final String COLD_FOREST = "cold_forest";

    public static final String TEMPERATE_FOREST = "temperate_forest";

    public static final String JUNGLE = "jungle";

    public static final String HOT_DESERT = "hot_desert";

    public static final String BADLANDS = "badlands";

    public static final String MOUNTAIN = "mountain";

    public static final String SWAMP = "swamp";

    public static final String MAGICAL = "magical";

    public static final String RIVER = "river";

    public static final String BEACH = "beach";

    private static final Set<String> enabledBiomes = new LinkedHashSet<>();

    private static Map<String, Set<Class<? extends Agent>>> biomeToClasses = new LinkedHashMap<>();

    private static final Map<Class<? extends Agent>, Set<String>> classToBiomes = new LinkedHashMap<>();

    public static void setBiomeClasses(Map<String, List<Short>> biomeIdMap) {
        Map<String, Set<Class<? extends Agent>>> converted = new HashMap<>();
        for (String key : biomeIdMap.keySet()) {
            if (!converted.containsKey(key)) {
                converted.put(key, new LinkedHashSet<Class<? extends Agent>>());
            }
            List<Short> values = biomeIdMap.get(key);
            for (short id : values) {
                Class<?> entityClass = EntityRegistry.getInstance().getEntityClass(id);
                // Unknown ids are skipped rather than failing, so a tag whose ids all miss still
                // maps to an empty class set.
                if (entityClass == null) {
                    continue;
                }
                converted.get(key).add((Class<? extends Agent>) entityClass);
            }
        }
        // The forward map is replaced as a whole, dropping tags from earlier calls.
        biomeToClasses = converted;

        // classToBiomes is not cleared here, so a class keeps tags recorded by earlier calls
        // alongside the new ones.
        for (String biome : biomeToClasses.keySet()) {
            for (Class<? extends Agent> clazz : biomeToClasses.get(biome)) {
                if (!classToBiomes.containsKey(clazz)) {
                    classToBiomes.put(clazz, new HashSet<String>());
                }
                classToBiomes.get(clazz).add(biome);
            }
        }
    }

    public static void setEnabledBiomes(List<String> enabledBiomeIds) {
        enabledBiomes.clear();
        enabledBiomes.addAll(new LinkedHashSet<>(enabledBiomeIds));
    }

    /**
     * Returns a fresh copy that callers may modify; null, not an empty set, means the class was
     * never mapped.
     */
    public static Set<String> tagsFor(Class<? extends Agent> clazz) {
        if (!classToBiomes.containsKey(clazz)) {
            return null;
        }
        return new LinkedHashSet<>(classToBiomes.get(clazz));
    }

    /**
     * True when the given tags and the enabled tags share at least one entry; an empty argument
     * gives false. Working on a copy keeps retainAll from altering the caller's set.
     */
    public static boolean hasEnabled(Set<String> biomes) {
        Set<String> temp = new LinkedHashSet<>(biomes);
        temp.retainAll(enabledBiomes);
        return !temp.isEmpty();
    }

    /**
     * Builds the union of each tag's classes in tag iteration order; tags with no mapping add
     * nothing.
     */
    public static Set<Class<? extends Agent>> getClassesFor(Set<String> biomes) {
        Set<Class<? extends Agent>> classesFor = new LinkedHashSet<Class<? extends Agent>>();
        for (String biome : biomes) {
            if (!biomeToClasses.containsKey(biome)) {
                continue;
            }
            classesFor.addAll(biomeToClasses.get(biome));
        }
        return classesFor;
    }

    /**
     * Example: tags {ocean, river} mapping to [A, B] and [B, C] give [A, B, C]; excluding B leaves
     * [A, C], and the index is drawn below 2. When nothing is left, the bound passed is 0.
     */
    public static Class<? extends Agent> pickClass(Set<String> biomes, Set<Class<? extends Agent>> excluded,
                                                   RandomSource2 random) {
        Set<Class<? extends Agent>> classesFor = getClassesFor(biomes);
        classesFor.removeAll(excluded);
        List<Class<? extends Agent>> list = new ArrayList<>(classesFor);
        return list.get(random.nextIntBelow(list.size()));
    }
}
