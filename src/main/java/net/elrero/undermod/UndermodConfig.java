/*
 * Builds the mod's Forge config and copies its values into the registries that use them. The
 * static block first registers default entities and then builds the spec and the value holder
 * together, so both exist once the class is loaded. syncConfig takes the current values: it gives
 * UnderbiomeRegistry the surface biome links and the per-kind underbiome lists with disabled
 * underbiomes removed, passes the neutral biome kinds to UnderbiomeRegistry.applyNames, and gives
 * BlockKeyRegistry the registry names of disabled leech and rat entities.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.commons.lang3.tuple.Pair;

public class UndermodConfig {
    public static final ForgeConfigSpec CONFIG_SPEC;
    public static final UndermodConfig2 CONFIG;

    protected static Predicate<Object> alwaysTrue() {
        return new AlwaysTruePredicate();
    }

    public static void syncConfig() {
        Map<String, List<String>> links = new HashMap<>();
        Map<String, List<String>> mappedLinks = new HashMap<>();
        for (Map.Entry<String, ForgeConfigSpec.ConfigValue<List<? extends String>>> entry : CONFIG.surfaceBiomeKinds.entrySet()) {
            links.put(entry.getKey(), (List<String>) entry.getValue().get());
        }
        // Disabled underbiomes are dropped from every surface biome kind
        for (Map.Entry<String, ForgeConfigSpec.ConfigValue<List<? extends String>>> entry : CONFIG.underbiomesPerKind.entrySet()) {
            // With forest disabled, ["forest", "sewers", "caverns"] becomes ["sewers", "caverns"];
            // the match is on exact strings.
            List<String> filtered = entry.getValue().get().stream().filter(t -> (CONFIG.underbiomeForest.get() || !t.equals("forest")) && (CONFIG.underbiomeCaverns.get() || !t.equals("caverns"))).collect(Collectors.toList());
            mappedLinks.put(entry.getKey(), filtered);
        }
        UnderbiomeRegistry.setLinks(links);
        UnderbiomeRegistry.setMappedLinks(mappedLinks.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, b -> b.getValue().stream().map(str -> (String) str).collect(Collectors.toList()))));
        UnderbiomeRegistry.applyNames(CONFIG.neutralBiomeKinds.get().stream().map(str -> (String) str).collect(Collectors.toList()));

        List<String> ignored = new ArrayList<>();
        if (!CONFIG.entityLeech.get()) {
            // requireNonNull throws if the entity type has no registry key, so syncConfig should
            // run only after entity types are registered.
            ignored.add(Objects.requireNonNull(ForgeRegistries.ENTITY_TYPES.getKey((EntityType<?>) ModEntities.leechType.get())).toString());
        }
        if (!CONFIG.entityRat.get()) {
            ignored.add(Objects.requireNonNull(ForgeRegistries.ENTITY_TYPES.getKey((EntityType<?>) ModEntities.ratType.get())).toString());
        }
        // When both entities are enabled setIgnoredNames is not called at all.
        if (!ignored.isEmpty()) {
            BlockKeyRegistry.setIgnoredNames(ignored);
        }
    }

    static {
        EntityRegistry.registerDefaults();
        // configure creates the UndermodConfig2 holder while defining the spec and returns both as
        // one pair.
        Pair<UndermodConfig2, ForgeConfigSpec> configPair = new ForgeConfigSpec.Builder().configure(UndermodConfig2::new);
        CONFIG_SPEC = configPair.getRight();
        CONFIG = configPair.getLeft();
    }
}
