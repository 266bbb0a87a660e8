// Stand-in for Forge: only what Undermod calls, written from its callers.
package net.minecraftforge.common.world;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

/** Changes a biome while biomes load; applied once per phase (see ModifiableBiomeInfo). */
public interface BiomeModifier {
    void modify(Holder<Biome> biome, Phase phase, ModifiableBiomeInfo.BiomeInfo.Builder builder);

    /** The serializer registered under ForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS. */
    Codec<? extends BiomeModifier> codec();

    enum Phase {
        BEFORE_EVERYTHING, ADD, REMOVE, MODIFY, AFTER_EVERYTHING
    }
}
