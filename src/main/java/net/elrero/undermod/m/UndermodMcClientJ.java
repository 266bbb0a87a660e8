/*
 * Mixin into LocalPlayer that lets the mod set the local player's underwater vision value. At the
 * head of getWaterVision, it requires a focused level cache and the player's eyes being in water.
 * If UndergroundBiomes gives a fog density for the player's block position, that value is
 * returned; in every other case vanilla's value stands.
 */
package net.elrero.undermod.m;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeMod;
import net.elrero.undermod.UndergroundBiomes;
import net.elrero.undermod.UndermodLevelCache;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adjust underwater vision for local player a little.
 */
@Mixin(LocalPlayer.class)
public abstract class UndermodMcClientJ extends Entity {

    @Inject(method = "getWaterVision", at = @At("HEAD"), cancellable = true)
    private void determineWaterBrightness(final CallbackInfoReturnable<Float> cir) {
        final UndermodLevelCache lvc = UndermodLevelCache.getCurrentInstance();
        if (lvc == null)
            return;
        // Eyes that are out of water, or in another fluid, leave vision to vanilla.
        if (!this.isEyeInFluidType(ForgeMod.WATER_TYPE.get()))
            return;
        final Float result = UndergroundBiomes.getFogDensity(lvc, this.m_20183_(), 0);
        if (result == null)
            return;
        cir.setReturnValue(result);
    }

    /**
     * Entity has no no-argument constructor, so the mixin, which extends it, must declare this
     * one.
     */
    public UndermodMcClientJ(final EntityType<?> type, final Level level) {
        super(type, level);
    }

}
