/*
 * Adds two of the mod's placed features to every biome this modifier is applied to, acting only in
 * Forge's ADD phase. For each biome, modify looks up both features through the running server's
 * registries, using keys held by UndermodMod. It then hands one to the generation settings under
 * the LAKES step and the other under TOP_LAYER_MODIFICATION. The record has no fields, so its unit
 * codec always decodes to the same empty modifier.
 */
package net.elrero.undermod;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.common.world.ModifiableBiomeInfo;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * adds the mod's placed features to biomes.
 */
public record UndermodBiomeModifier() implements BiomeModifier {
    public static final Codec<UndermodBiomeModifier> CODEC = Codec.unit(new UndermodBiomeModifier());

    @Override
    public void modify(final Holder<Biome> biome, final Phase phase, final ModifiableBiomeInfo.BiomeInfo.Builder builder) {
        // Every other phase returns without touching the builder, so the features are added only
        // during the ADD pass.
        if (phase != Phase.ADD)
            return;
        // add placed features.
        final MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // The registry lookup needs a running server. Without one, the error is reported under
        // code UG01, and the exception aborts the modification of this biome.
        if (server == null) {
            ModErrorReporter.reportError("UG01", (LevelHolder) null);
            throw new RuntimeException("UG01");
        }

        final RegistryAccess registries = server.m_206579_();
        Holder.Reference<PlacedFeature> umwgXPlacedFeature =
                registries.m_175515_(Registries.f_256988_).m_246971_(UndermodMod.umwgXPlacedFeatureKey);

        final Holder.Reference<PlacedFeature> umwgCPlacedFeature =
                registries.m_175515_(Registries.f_256988_).m_246971_(UndermodMod.umwgCPlacedFeatureKey);

        // generate in the lakes step.
        builder.getGenerationSettings().m_255419_(
                GenerationStep.Decoration.LAKES,
                umwgXPlacedFeature);

        // Both holders are added to every biome reached here, because the biome argument is never
        // checked.
        builder.getGenerationSettings().m_255419_(
                GenerationStep.Decoration.TOP_LAYER_MODIFICATION,
                umwgCPlacedFeature);
    }

    @Override
    public Codec<? extends BiomeModifier> codec() {
        return CODEC;
    }

}
