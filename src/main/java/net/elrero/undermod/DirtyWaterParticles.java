/*
 * Adds two simple particle types to UndermodMod.PARTICLE_TYPES, one for dripping and one for
 * falling dirty water, under the ids "dripping_dirty_water" and "falling_dirty_water". Both fields
 * stay null until registerParticles has run, and calling get on them works only once the register
 * has fired.
 */
package net.elrero.undermod;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT, modid = "undermod")
public class DirtyWaterParticles {

    public static RegistryObject<SimpleParticleType> drippingWaterParticle;
    public static RegistryObject<SimpleParticleType> fallingWaterParticle;

    public static void registerParticles(){
        drippingWaterParticle = UndermodMod.PARTICLE_TYPES.register("dripping_dirty_water",
                ()-> new SimpleParticleType(false));
        fallingWaterParticle = UndermodMod.PARTICLE_TYPES.register("falling_dirty_water",
                ()-> new SimpleParticleType(false));
    }
}
