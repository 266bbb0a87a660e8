// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/** The carvers (per carving step) and placed features (per decoration step) of a biome. */
public class BiomeGenerationSettings {
    public static final BiomeGenerationSettings f_47777_ = new BiomeGenerationSettings(new EnumMap<>(GenerationStep.Carving.class), List.of());

    private final Map<GenerationStep.Carving, List<Holder<ConfiguredWorldCarver<?>>>> carvers;
    private final List<List<Holder<PlacedFeature>>> features;

    BiomeGenerationSettings(Map<GenerationStep.Carving, List<Holder<ConfiguredWorldCarver<?>>>> carvers,
                            List<List<Holder<PlacedFeature>>> features) {
        this.carvers = carvers;
        this.features = features;
    }

    public Iterable<Holder<ConfiguredWorldCarver<?>>> m_204187_(GenerationStep.Carving step) {
        return carvers.getOrDefault(step, List.of());
    }

    /** The placed features per decoration step, indexed by the step's ordinal (missing steps are empty). */
    public List<List<Holder<PlacedFeature>>> m_47818_() {
        return features;
    }

    /** Collects carvers and features; biome modifiers add to a builder seeded from an existing biome. */
    public static class PlainBuilder {
        protected final Map<GenerationStep.Carving, List<Holder<ConfiguredWorldCarver<?>>>> carvers = new EnumMap<>(GenerationStep.Carving.class);
        protected final List<List<Holder<PlacedFeature>>> features = new ArrayList<>();

        public PlainBuilder() {
        }

        /** A builder holding the carvers and features of existing settings. */
        public PlainBuilder(BiomeGenerationSettings from) {
            from.carvers.forEach((step, list) -> carvers.put(step, new ArrayList<>(list)));
            for (List<Holder<PlacedFeature>> step : from.features)
                features.add(new ArrayList<>(step));
        }

        public PlainBuilder m_255419_(GenerationStep.Decoration step, Holder<PlacedFeature> feature) {
            while (features.size() <= step.ordinal())
                features.add(new ArrayList<>());
            features.get(step.ordinal()).add(feature);
            return this;
        }

        public PlainBuilder m_255308_(GenerationStep.Carving step, Holder<ConfiguredWorldCarver<?>> carver) {
            carvers.computeIfAbsent(step, s -> new ArrayList<>()).add(carver);
            return this;
        }

        public BiomeGenerationSettings m_255380_() {
            Map<GenerationStep.Carving, List<Holder<ConfiguredWorldCarver<?>>>> carverCopy = new EnumMap<>(GenerationStep.Carving.class);
            carvers.forEach((step, list) -> carverCopy.put(step, List.copyOf(list)));
            List<List<Holder<PlacedFeature>>> featureCopy = new ArrayList<>();
            for (List<Holder<PlacedFeature>> step : features)
                featureCopy.add(List.copyOf(step));
            return new BiomeGenerationSettings(carverCopy, List.copyOf(featureCopy));
        }
    }
}
