/*
 * Mixin into BiomeColors that replaces the averaged water colour wherever the mod's biomes
 * influence a position. At the head of getAverageWaterColor, UndergroundBiomes.getBiomeInfluence
 * supplies a pair: the mod's water colour and a float weight. The hook returns that colour
 * directly when the weight is near full. Otherwise it returns a per-channel blend with the vanilla
 * water colour, which it resolves through the getter.
 */
package net.elrero.undermod.m;

import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.core.BlockPos;
import net.minecraft.util.FastColor;
import net.minecraft.world.level.BlockAndTintGetter;
import net.elrero.undermod.UndergroundBiomes;
import net.elrero.undermod.Pair2;
import net.elrero.undermod.MathUtils;
import net.elrero.undermod.UndermodLevelCache;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * make undergroundbiomes water color aware.
 */
@Mixin(BiomeColors.class)
public class UndermodMcClientCa {

    @Inject(method = "getAverageWaterColor", at = @At("HEAD"), cancellable = true)
    private static void conditionallyInjectUndermodWaterColorResolver(
                final BlockAndTintGetter getter,
                final BlockPos pos,
                final CallbackInfoReturnable<Integer> cir) {
        final UndermodLevelCache lvc = UndermodLevelCache.getCurrentInstance();
        if (lvc == null)
            return;
        final Pair2 pair = UndergroundBiomes.getBiomeInfluence(lvc, pos);
        // A null pair means there is no influence at this position, so vanilla computes the
        // colour.
        if (pair == null)
            return;
        final int bwt = (Integer) pair.getFirst();
        int result = bwt;
        // blend with the vanilla water colour unless fully weighted.
        final float balance = (Float) pair.getSecond();
        // A weight of 0.996 or more counts as full and skips the vanilla colour lookup entirely.
        // Below that, each channel is interpolated between the vanilla and mod values by the
        // weight.
        if (balance < 0.996f) {
            final int bwo = getter.m_6171_(pos, BiomeColors.f_108791_);
            // Channels are taken by shift and mask: for example, 0x3F76E4 gives red 63, green 118
            // and blue 228. The blended colour is rebuilt with alpha 0.
            final int bwa = FastColor.ARGB32.m_13660_(0,
                    MathUtils.floorToInt((double) MathUtils.lerpFloat(
                            bwo >> 16 & 0xFF,
                            bwt >> 16 & 0xFF,
                            balance)),
                    MathUtils.floorToInt((double) MathUtils.lerpFloat(
                            bwo >> 8 & 0xFF,
                            bwt >> 8 & 0xFF,
                            balance)),
                    MathUtils.floorToInt((double) MathUtils.lerpFloat(
                            bwo & 0xFF,
                            bwt & 0xFF,
                            balance)));
            result = bwa;
        }
        cir.setReturnValue(result);
    }
}
