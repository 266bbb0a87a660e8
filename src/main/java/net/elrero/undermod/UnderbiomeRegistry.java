/*
 * Keeps a fixed name-to-id table for underbiomes and a link graph between names that can be
 * rebuilt. Names are lower-cased and converted to short ids through a BiMap, and ids convert back
 * through its inverse; an unknown name or id throws. setLinks rebuilds the forward and inverse
 * link maps, the getters return copies of them, and setMappedLinks and applyNames hand converted
 * config data to BiomeRegistry.
 */
package net.elrero.undermod;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class UnderbiomeRegistry {

    public static final String CAVERNS = "caverns";
    public static final String FOREST = "forest";
    public static final String CRATER = "crater";
    public static final String SEWERS = "sewers";
    public static final String RIVER = "river";
    public static final String SEA = "sea";
    /**
     * A BiMap so that ids convert back to names. Its values must stay unique, because put rejects
     * a second name with an id that is already used.
     */
    private static final BiMap<String, Short> underbiomeIds = HashBiMap.create();

    private static final Map<String, Set<String>> inverseLinks;
    private static final Map<String, Set<String>> forwardLinks;

    static {
        underbiomeIds.put(CAVERNS, (short) 10);
        underbiomeIds.put(FOREST, (short) 20);
        underbiomeIds.put(CRATER, (short) 30);
        underbiomeIds.put(SEWERS, (short) 40);
        underbiomeIds.put(RIVER, (short) 50);
        underbiomeIds.put(SEA, (short) 70);
        inverseLinks = new HashMap<>();
        forwardLinks = new HashMap<>();
    }

    /**
     * Returns a copy, so callers can change the set without touching the registry. An unknown
     * name, or any name before setLinks runs, gives an empty set.
     */
    public static Set<String> getLinked(String name) {
        if (!forwardLinks.containsKey(name)) {
            return new HashSet<>();
        }
        return new HashSet<>(forwardLinks.get(name));
    }

    public static Set<String> getInverseLinked(String name) {
        if (!inverseLinks.containsKey(name)) {
            return new HashSet<>();
        }
        return new HashSet<>(inverseLinks.get(name));
    }

    /**
     * Clears both maps and then rebuilds them. For example, {"caverns": ["forest", "sea"]} maps
     * caverns forward to {forest, sea} and maps forest and sea each inversely to {caverns}. A key
     * with an empty list gets no entry, and repeated names collapse inside the sets.
     */
    public static void setLinks(final Map<String, ? extends List<? extends String>> map) {
        forwardLinks.clear();
        inverseLinks.clear();
        for (final String key : map.keySet()) {
            for (final String linked : map.get(key)) {
                if (!forwardLinks.containsKey(key)) {
                    forwardLinks.put(key, new HashSet<>());
                }
                forwardLinks.get(key).add(linked);
                if (!inverseLinks.containsKey(linked)) {
                    inverseLinks.put(linked, new HashSet<>());
                }
                inverseLinks.get(linked).add(key);
            }
        }
    }

    /**
     * Converts each name list to ids with toIdChecked, so a single unknown name aborts the whole
     * call and nothing reaches BiomeRegistry.
     */
    public static void setMappedLinks(final Map<String, List<String>> map) {
        BiomeRegistry.setBiomeClasses(map.entrySet().stream()
                .collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue().stream().map(UnderbiomeRegistry::toIdChecked).collect(Collectors.toList()))));
    }

    public static void applyNames(final List<String> list) {
        BiomeRegistry.setEnabledBiomes(list);
    }

    public static List<String> toNames(final List<Short> list) {
        return list.stream().map(UnderbiomeRegistry::toName).collect(Collectors.toList());
    }

    /**
     * Lower-cases the name because the table keys are lower-case. For example, "Caverns" gives 10,
     * and an unknown name throws MH01.
     */
    public static short toId(final String name) {
        final String lowerName = name.toLowerCase();
        if (underbiomeIds.containsKey(lowerName)) {
            return underbiomeIds.get(lowerName);
        }
        throw new RuntimeException("MH01");
    }

    private static short toIdChecked(final String name) {
        final String lowerName = name.toLowerCase();
        if (!underbiomeIds.containsKey(lowerName)) {
            throw new RuntimeException("[Undermod] The following name cannot be mapped to any valid underbiome: " + name
                    + ". Please correct or remove that word from Undermod configuration file (config/undermod-common.toml).");
        }
        return underbiomeIds.get(lowerName);
    }

    /**
     * Looks the id up through the BiMap's inverse. An id missing from the table, such as 60,
     * throws.
     */
    private static String toName(final short id) {
        if (!underbiomeIds.containsValue(id)) {
            throw new RuntimeException("[Undermod] Underbiome name requested for unknown ID: " + id + ".");
        }
        return underbiomeIds.inverse().get(id);
    }

}
