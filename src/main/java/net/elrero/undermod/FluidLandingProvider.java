/*
 * Particle factory that ignores the requested options and velocity. It builds a water
 * FluidLandingParticle tinted RGB 0.35, 0.3, 0.17 that spawns ParticleTypes.f_123769_ when it
 * lands, and applies the sprite set passed to the constructor to each particle.
 */
package net.elrero.undermod;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class FluidLandingProvider implements ParticleProvider<SimpleParticleType> {
    protected final SpriteSet sprites;

    public FluidLandingProvider(SpriteSet sprites) {
        this.sprites = sprites;
    }

    public Particle createParticle(SimpleParticleType type,
                                   ClientLevel world, double posX, double posY, double posZ,
                                   double x, double y, double z) {
        // The position is passed through, while the x, y and z velocity arguments are dropped.
        FluidParticle fluidparticle = new FluidLandingParticle(world, posX, posY, posZ, Fluids.f_76193_, ParticleTypes.f_123769_);
        fluidparticle.m_107253_(0.35F, 0.3F, 0.17F);
        // The sprites must be set before the particle is returned, or it has no texture region to
        // draw.
        fluidparticle.m_108335_(this.sprites);
        return fluidparticle;
    }

    @Override
    public Particle m_6966_(ParticleOptions options, ClientLevel world, double posX, double posY, double posZ, double x, double y, double z) {
        // The cast requires the options to be a SimpleParticleType; anything else throws
        // ClassCastException.
        return createParticle((SimpleParticleType) options, world, posX, posY, posZ, x, y, z);
    }
}
