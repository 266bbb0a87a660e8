/*
 * A drip particle that barely moves. Gravity drops to 0.0012 per tick and velocity shrinks to 2%
 * each tick, and when its 40-tick countdown runs out it removes itself and spawns splashType at
 * its position with its current velocity.
 */
package net.elrero.undermod;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
class FluidDripParticle extends FluidParticle {
    private final ParticleOptions splashType;

    FluidDripParticle(ClientLevel world, double x, double y, double z, Fluid fluid, ParticleOptions type) {
        super(world, x, y, z, fluid);
        this.f_107226_ = 0.06F;
        this.fluid = fluid;
        this.splashType = type;
        // 0.06 × 0.02 gives 0.0012 of downward acceleration per tick.
        this.f_107226_ *= 0.02F;
        this.f_107225_ = 40;
    }

    @Override
    protected void tickLifetime() {
        if (this.f_107225_-- <= 0) {
            this.m_107274_();
            this.f_107208_.m_7106_(this.splashType, this.f_107212_, this.f_107213_, this.f_107214_, this.f_107215_, this.f_107216_, this.f_107217_);
        }

    }

    @Override
    protected void updateMotion() {
        // This runs after the move and before the base class's 0.98 damping, so velocity keeps
        // 0.02 × 0.98 = 0.0196 of its value per tick.
        this.f_107215_ *= 0.02;
        this.f_107216_ *= 0.02;
        this.f_107217_ *= 0.02;
    }
}
