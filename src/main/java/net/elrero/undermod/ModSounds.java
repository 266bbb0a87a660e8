/*
 * Declares the mod's sound events and a block sound type built from five of them. registerSounds
 * adds each id to UndermodMod.SOUND_EVENTS. Each event's ResourceLocation is in the "undermod"
 * namespace, with a path equal to the registry id, so "rat.idle" becomes undermod:rat.idle.
 * metalGratingSoundType is created when the class loads, before registerSounds runs. For that
 * reason it takes lambdas that read the fields only when a sound is asked for.
 */
package net.elrero.undermod;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.SoundType;
import net.minecraftforge.common.util.ForgeSoundType;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, modid = "undermod")
public class ModSounds {
    public static RegistryObject<SoundEvent> ratIdleSound;
    public static RegistryObject<SoundEvent> ratHurtSound;
    public static RegistryObject<SoundEvent> leechAmbientWaterSound;
    public static RegistryObject<SoundEvent> leechAmbientGroundSound;
    public static RegistryObject<SoundEvent> leechHurtSound;
    public static RegistryObject<SoundEvent> leechAttackSound;

    public static RegistryObject<SoundEvent> discCloverSound;

    public static RegistryObject<SoundEvent> metalGratingBreakSound;
    public static RegistryObject<SoundEvent> metalGratingStepSound;
    public static RegistryObject<SoundEvent> metalGratingPlaceSound;
    public static RegistryObject<SoundEvent> metalGratingHitSound;
    public static RegistryObject<SoundEvent> metalGratingFallSound;

    /**
     * The values are volume 3 and pitch 1, and the suppliers come in the order break, step, place,
     * hit, fall. Asking for any of these sounds before registerSounds has set the fields would
     * throw a NullPointerException.
     */
    public static final SoundType metalGratingSoundType = new ForgeSoundType(3f, 1.0f,
            () -> metalGratingBreakSound.get(), () -> metalGratingStepSound.get(),
            () -> metalGratingPlaceSound.get(), () -> metalGratingHitSound.get(),
            () -> metalGratingFallSound.get());

    /**
     * Each field stays null until this runs; the metal grating sound type depends on the last five
     * of them.
     */
    public static void registerSounds(){
        ratIdleSound = registerSound("rat.idle");
        ratHurtSound = registerSound("rat.hurt");

        leechAmbientWaterSound = registerSound("leech.ambient.water");
        leechAmbientGroundSound = registerSound("leech.ambient.ground");
        leechHurtSound = registerSound("leech.hurt");
        leechAttackSound = registerSound("leech.attack");

        discCloverSound = registerSound("disc.clover");

        metalGratingBreakSound = registerSound("block.metal_grating.break");
        metalGratingStepSound = registerSound("block.metal_grating.step");
        metalGratingPlaceSound = registerSound("block.metal_grating.place");
        metalGratingHitSound = registerSound("block.metal_grating.hit");
        metalGratingFallSound = registerSound("block.metal_grating.fall");
    }

    /**
     * The same string is used as the registry name and as the sound's location path, so an id must
     * be valid for both.
     */
    private static RegistryObject<SoundEvent> registerSound(String id){
        return UndermodMod.SOUND_EVENTS.register(id,
                () -> SoundEvent.m_262824_(new ResourceLocation("undermod",id)));
    }
}
