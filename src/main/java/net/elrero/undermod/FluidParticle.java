/*
 * Base class for tiny falling fluid particles. Each tick stores the previous position, runs
 * tickLifetime, then applies gravity, moves, runs updateMotion, damps velocity and removes the
 * particle once it sits below the surface of a matching fluid. Subclasses change behaviour only
 * through the two hooks, which always run in that order inside the tick. After each hook the
 * removal flag is checked again, so a particle that a hook removed is not moved or tested further.
 */
package net.elrero.undermod;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public class FluidParticle extends TextureSheetParticle {
    protected Fluid fluid;
    /**
     * Defaults to false, so light is sampled normally unless a subclass sets it.
     */
    protected boolean fullBright;

    protected FluidParticle(ClientLevel world, double x, double y, double z, Fluid fluid) {
        super(world, x, y, z);
        this.m_107250_(0.01F, 0.01F);
        // Downward acceleration subtracted from the vertical velocity each tick.
        this.f_107226_ = 0.06F;
        this.fluid = fluid;
    }

    @NotNull
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107430_;
    }

    @Override
    public int m_6355_(float partialTick) {
        return this.fullBright ? 240 : super.m_6355_(partialTick);
    }

    public void m_5989_() {
        // The previous position must be saved before moving so rendering can interpolate between
        // ticks.
        this.f_107209_ = this.f_107212_;
        this.f_107210_ = this.f_107213_;
        this.f_107211_ = this.f_107214_;
        this.tickLifetime();
        if (!this.f_107220_) {
            this.f_107216_ -= this.f_107226_;
            this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);
            this.updateMotion();
            if (!this.f_107220_) {
                // Velocity keeps 98% of its value per tick on all three axes.
                this.f_107215_ *= 0.9800000190734863D;
                this.f_107216_ *= 0.9800000190734863D;
                this.f_107217_ *= 0.9800000190734863D;
                BlockPos blockpos = new BlockPos(Mth.m_14107_(this.f_107212_), Mth.m_14107_(this.f_107213_), Mth.m_14107_(this.f_107214_));
                FluidState fluidstate = this.f_107208_.m_6425_(blockpos);
                // The particle is removed inside a block of the same fluid once its y is below the
                // block's floor plus the fluid height. For example, y 64.3 in block 64 with height
                // 0.9 is under 64.9, so it is removed.
                if (fluidstate.m_76152_() == this.fluid && this.f_107213_ < (double) ((float) blockpos.m_123342_() + fluidstate.m_76155_(this.f_107208_, blockpos))) {
                    this.m_107274_();
                }
            }
        }

    }

    protected void tickLifetime() {
        // The decrement happens after the read, so a counter of 40 is removed on the 41st call.
        if (this.f_107225_-- <= 0) {
            this.m_107274_();
        }

    }

    protected void updateMotion() {
    }
}
