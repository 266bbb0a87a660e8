/*
 * Maps short type ids to Agent subclasses and a persistent flag, both held in one lazily created
 * shared instance. registerDefaults fills the nine built-in entries. getEntityClass and getIdOf
 * translate in either direction, and isPersistent and getPersistentIds read the flag.
 * registerDefaults returns at once when the instance already exists, so it must run before any
 * other code calls getInstance, or the defaults are never registered.
 */
package net.elrero.undermod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class EntityRegistry {
    /**
     * These constants equal the positive ids used in registerDefaults; there is no 60, and the
     * negative ids have no constant.
     */
    public static final short TYPE_10 = 10;
    public static final short TYPE_20 = 20;
    public static final short TYPE_30 = 30;
    public static final short TYPE_40 = 40;
    public static final short TYPE_50 = 50;
    public static final short TYPE_70 = 70;

    /**
     * Created on the first getInstance call; registerDefaults treats a non-null value as already
     * set up.
     */
    private static EntityRegistry instance;
    /**
     * Both maps use the same id keys, and register writes to them together.
     */
    private final Map<Short, Class<? extends Agent>> classById = new HashMap<>();
    private final Map<Short, Boolean> persistentById = new HashMap<>();

    public static void registerDefaults() {
        if(instance != null) return;//already initialized
        EntityRegistry registry = EntityRegistry.getInstance();
        // asSubclass throws ClassCastException at registration if a class is not an Agent, so a
        // wrong entry fails here rather than at lookup.
        registry.register((short)-99, SubdividedRegion.class.asSubclass(Agent.class), false);
        registry.register((short)-98, RuinStructure.class.asSubclass(Agent.class), false);
        registry.register((short)-97, ArtificialCavern.class.asSubclass(Agent.class), false);
        registry.register((short)10, TerrainBranchGenerator.class.asSubclass(Agent.class), true);
        registry.register((short)20, UndergrowthTree.class.asSubclass(Agent.class), true);
        registry.register((short)30, ClimateBiome.class.asSubclass(Agent.class), false);
        registry.register((short)40, TownGenerator.class.asSubclass(Agent.class), false);
        registry.register((short)50, TunnelStructure.class.asSubclass(Agent.class), false);
        registry.register((short)70, CavernStructure.class.asSubclass(Agent.class), false);
    }

    public static EntityRegistry getInstance() {
        if(instance == null) instance = new EntityRegistry();
        return instance;
    }

    /**
     * Registering an id again overwrites both its class and its flag.
     */
    public void register(short id, Class<? extends Agent> entityClass, boolean persistent) {
        classById.put(id, entityClass);
        persistentById.put(id, persistent);
    }

    public Class<? extends Agent> getEntityClass(short id) {
        return classById.get(id);
    }

    public short getIdOf(Class<? extends Agent> instanceClass) {
        // Linear scan over the ids; returns -1 when the class is unregistered, and if two ids
        // share a class, HashMap iteration order decides which one is returned.
        for(Short id : classById.keySet())
            if(instanceClass.equals(classById.get(id))) return id;
        return -1;
    }

    public boolean isPersistent(short id) {
        // An id that was never registered gives null from the map, and unboxing it throws
        // NullPointerException.
        return persistentById.get(id);
    }

    public List<Short> getPersistentIds() {
        // With the defaults this yields 10 and 20, in HashMap iteration order rather than sorted
        // order.
        return persistentById.entrySet().stream()
                .filter(e -> e.getValue().equals(true))
                .map(Map.Entry::getKey)
                .collect(Collectors.toList());
    }
}
