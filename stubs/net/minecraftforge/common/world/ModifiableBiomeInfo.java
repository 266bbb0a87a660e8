// Stand-in for Forge: only what Undermod calls, written from its callers.
package net.minecraftforge.common.world;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

/**
 * What the biome modifiers made of one biome. applyBiomeModifiers runs every modifier through
 * each phase in order (BEFORE_EVERYTHING, ADD, REMOVE, MODIFY, AFTER_EVERYTHING) on one builder.
 */
public class ModifiableBiomeInfo {
    private BiomeInfo modifiedBiomeInfo;

    public BiomeInfo get() {
        return modifiedBiomeInfo;
    }

    public void applyBiomeModifiers(Holder<Biome> biome, List<BiomeModifier> modifiers) {
        // Starts empty, keeping only what modifiers add; Forge begins from the biome's own
        // settings.
        BiomeInfo.Builder builder = new BiomeInfo.Builder();
        for (BiomeModifier.Phase phase : BiomeModifier.Phase.values())
            for (BiomeModifier modifier : modifiers)
                modifier.modify(biome, phase, builder);
        modifiedBiomeInfo = new BiomeInfo(builder.getGenerationSettings());
    }

    public record BiomeInfo(BiomeGenerationSettingsBuilder generationSettings) {
        public static class Builder {
            private final BiomeGenerationSettingsBuilder generationSettings = new BiomeGenerationSettingsBuilder();

            public BiomeGenerationSettingsBuilder getGenerationSettings() {
                return generationSettings;
            }
        }
    }
}
