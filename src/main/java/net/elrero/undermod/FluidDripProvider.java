/*
 * Particle factory that ignores the requested options and velocity. It always builds a water
 * FluidDripParticle tinted RGB 0.35, 0.3, 0.17, with DirtyWaterParticles.fallingWaterParticle as
 * the particle it spawns on expiry. Each particle receives the sprite set given to the
 * constructor.
 */
package net.elrero.undermod;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class FluidDripProvider implements ParticleProvider<SimpleParticleType> {
    protected final SpriteSet sprites;

    public FluidDripProvider(SpriteSet sprites) {
        this.sprites = sprites;
    }

    public Particle createParticle(SimpleParticleType type, ClientLevel world, double posX, double posY, double posZ, double x, double y, double z) {
        // The x, y and z velocity arguments are not passed on.
        FluidDripParticle particle = new FluidDripParticle(world, posX, posY, posZ, Fluids.f_76193_, DirtyWaterParticles.fallingWaterParticle.get());
        particle.m_107253_(0.35F, 0.3F, 0.17F);
        particle.m_108335_(this.sprites);
        return particle;
    }

    @Override
    public Particle m_6966_(ParticleOptions options, ClientLevel world, double posX, double posY, double posZ, double x, double y, double z) {
        // The cast requires options to be a SimpleParticleType; any other kind throws
        // ClassCastException.
        return createParticle((SimpleParticleType) options, world, posX, posY, posZ, x, y, z);
    }
}
