// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.biome;

/** A biome: climate, mob spawns, carvers and features, colours. */
public final class Biome {
    /**
     * Temperature and downfall are stored but never read, so this stub gives no climate queries
     * such as Minecraft's temperature or precipitation checks.
     */
    private final float temperature;
    private final float downfall;
    private final MobSpawnSettings mobSettings;
    private BiomeGenerationSettings generationSettings;
    private final BiomeSpecialEffects specialEffects;

    private Biome(BiomeBuilder builder) {
        this.temperature = builder.temperature;
        this.downfall = builder.downfall;
        this.mobSettings = builder.mobSpawnSettings;
        this.generationSettings = builder.generationSettings;
        this.specialEffects = builder.specialEffects;
    }

    public BiomeGenerationSettings m_47536_() {
        return generationSettings;
    }

    /** Replaces the carvers and features, as applying biome modifiers does. */
    public void setGenerationSettings(BiomeGenerationSettings generationSettings) {
        this.generationSettings = generationSettings;
    }

    public int m_47560_() {
        return specialEffects.waterColor();
    }

    public static class BiomeBuilder {
        private Float temperature;
        private Float downfall;
        private MobSpawnSettings mobSpawnSettings;
        private BiomeGenerationSettings generationSettings;
        private BiomeSpecialEffects specialEffects;

        public BiomeBuilder m_47609_(float temperature) {
            this.temperature = temperature;
            return this;
        }

        public BiomeBuilder m_47611_(float downfall) {
            this.downfall = downfall;
            return this;
        }

        public BiomeBuilder m_47605_(MobSpawnSettings mobSpawnSettings) {
            this.mobSpawnSettings = mobSpawnSettings;
            return this;
        }

        public BiomeBuilder m_47601_(BiomeGenerationSettings generationSettings) {
            this.generationSettings = generationSettings;
            return this;
        }

        public BiomeBuilder m_47603_(BiomeSpecialEffects specialEffects) {
            this.specialEffects = specialEffects;
            return this;
        }

        /** Every part must have been given. */
        public Biome m_47592_() {
            if (temperature == null || downfall == null || mobSpawnSettings == null || generationSettings == null || specialEffects == null)
                throw new IllegalStateException("Missing parameters to build biome");
            return new Biome(this);
        }
    }
}
