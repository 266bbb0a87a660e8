// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.biome;

import java.util.Optional;

import net.minecraft.sounds.Music;

/** A biome's colours, mood sound and music. */
public class BiomeSpecialEffects {
    private final int fogColor;
    private final int waterColor;
    private final int waterFogColor;
    private final int skyColor;
    private final Optional<Integer> foliageColorOverride;
    private final Optional<Integer> grassColorOverride;
    private final GrassColorModifier grassColorModifier;
    private final Optional<AmbientMoodSettings> ambientMoodSettings;
    private final Optional<Music> backgroundMusic;

    private BiomeSpecialEffects(Builder builder) {
        this.fogColor = builder.fogColor;
        this.waterColor = builder.waterColor;
        this.waterFogColor = builder.waterFogColor;
        this.skyColor = builder.skyColor;
        this.foliageColorOverride = builder.foliageColorOverride;
        this.grassColorOverride = builder.grassColorOverride;
        this.grassColorModifier = builder.grassColorModifier;
        this.ambientMoodSettings = builder.ambientMoodSettings;
        this.backgroundMusic = builder.backgroundMusic;
    }

    int waterColor() {
        return waterColor;
    }

    public enum GrassColorModifier {
        NONE,
        DARK_FOREST,
        SWAMP
    }

    public static class Builder {
        private int fogColor = -1;
        private int waterColor = -1;
        private int waterFogColor = -1;
        private int skyColor = -1;
        private Optional<Integer> foliageColorOverride = Optional.empty();
        private Optional<Integer> grassColorOverride = Optional.empty();
        private GrassColorModifier grassColorModifier = GrassColorModifier.NONE;
        private Optional<AmbientMoodSettings> ambientMoodSettings = Optional.empty();
        private Optional<Music> backgroundMusic = Optional.empty();

        public Builder m_48019_(int fogColor) {
            this.fogColor = fogColor;
            return this;
        }

        public Builder m_48034_(int waterColor) {
            this.waterColor = waterColor;
            return this;
        }

        public Builder m_48037_(int waterFogColor) {
            this.waterFogColor = waterFogColor;
            return this;
        }

        public Builder m_48040_(int skyColor) {
            this.skyColor = skyColor;
            return this;
        }

        public Builder m_48043_(int foliageColor) {
            this.foliageColorOverride = Optional.of(foliageColor);
            return this;
        }

        public Builder m_48031_(GrassColorModifier modifier) {
            this.grassColorModifier = modifier;
            return this;
        }

        public Builder m_48027_(AmbientMoodSettings settings) {
            this.ambientMoodSettings = Optional.of(settings);
            return this;
        }

        public Builder m_48021_(Music music) {
            this.backgroundMusic = Optional.of(music);
            return this;
        }

        /** All four base colours (fog, water, water fog, sky) must have been set. */
        public BiomeSpecialEffects m_48018_() {
            // A colour set to -1 (0xFFFFFFFF) counts as unset here and makes this throw; Minecraft
            // keeps these colours as optional ints, so any value passes once set, and its message
            // names the missing colour.
            if (fogColor == -1 || waterColor == -1 || waterFogColor == -1 || skyColor == -1)
                throw new IllegalStateException("Missing colour in biome special effects");
            return new BiomeSpecialEffects(this);
        }
    }
}
