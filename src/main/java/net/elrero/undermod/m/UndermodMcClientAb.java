/*
 * Mixin into BiomeManager that lets client-side biome lookups return the mod's biomes. Both hooks
 * run at the head of the vanilla method. They ask UndergroundBiomes for a biome at a block
 * position, using the cache of the focused client level. When a bound biome holder is found, they
 * cancel the vanilla lookup with it; otherwise vanilla computes the biome.
 */
package net.elrero.undermod.m;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraftforge.registries.RegistryObject;
import net.elrero.undermod.UndergroundBiomes;
import net.elrero.undermod.UndermodLevelCache;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Make biomes undermod biomes client-side aware.
 */
@Mixin(BiomeManager.class)
public class UndermodMcClientAb {

    @Inject(method = "getBiome", at = @At("HEAD"), cancellable = true)
    private void provideUndermodMcBiomeInClient(
            final BlockPos pos, final CallbackInfoReturnable<Holder <Biome> > cir) {
        final UndermodLevelCache lvc = UndermodLevelCache.getCurrentInstance();
        // getCurrentInstance returns null while no client level is in focus, so vanilla keeps its
        // result.
        if (lvc == null)
            return;
        final RegistryObject<Biome> toInject = UndergroundBiomes.findBiomeAt(lvc, pos);
        // A registry object with no bound holder yields nothing to return, so this falls through
        // to vanilla instead of calling get() on an empty Optional.
        if (toInject == null || toInject.getHolder().isEmpty())
            return;
        cir.setReturnValue(toInject.getHolder().get());
    }

    @Inject(method = "getNoiseBiomeAtQuart", at = @At("HEAD"), cancellable = true)
    private void provideUndermodMcBiomeInClientAtPosition(
            final int x,
            final int y,
            final int z,
            final CallbackInfoReturnable<Holder <Biome> > cir) {
        final UndermodLevelCache lvc = UndermodLevelCache.getCurrentInstance();
        if (lvc == null)
            return;
        // The arguments are quart coordinates, one per 4-block cell, and QuartPos turns each into
        // a block coordinate (quart 3 becomes block 12). This lets both hooks share the same
        // block-based lookup.
        final RegistryObject<Biome> toInject = UndergroundBiomes.findBiomeAt(lvc,
                new BlockPos(QuartPos.m_175402_(x), QuartPos.m_175402_(y), QuartPos.m_175402_(z)));
        if (toInject == null || toInject.getHolder().isEmpty())
            return;

        cir.setReturnValue(toInject.getHolder().get());
    }

}
