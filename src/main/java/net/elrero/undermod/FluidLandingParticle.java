/*
 * A falling fluid particle with a random lifetime. On the tick it is on the ground, it removes
 * itself and spawns landingType at its position with zero velocity.
 */
package net.elrero.undermod;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
class FluidLandingParticle extends FluidParticle {
    protected final ParticleOptions landingType;

    FluidLandingParticle(ClientLevel world, double x, double y, double z, Fluid fluid, ParticleOptions landingType) {
        super(world, x, y, z, fluid);
        this.landingType = landingType;
        // The divisor 0.8 × random + 0.2 lies in [0.2, 1.0), so lifetimes run from 64 to 320
        // ticks. For example, random 0.5 gives 64 / 0.6 ≈ 106.
        this.f_107225_ = (int) (64.0D / (Math.random() * 0.8D + 0.2D));
    }

    @Override
    protected void updateMotion() {
        if (this.f_107218_) {
            this.m_107274_();
            this.f_107208_.m_7106_(this.landingType, this.f_107212_, this.f_107213_, this.f_107214_, 0.0D, 0.0D, 0.0D);
        }
    }
}
