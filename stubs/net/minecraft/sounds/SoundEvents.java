// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

/** The vanilla sounds Undermod plays; each id is read from where the mod uses it. */
public class SoundEvents {
    public static final SoundEvent f_11724_ = register("block.barrel.close");
    public static final SoundEvent f_11725_ = register("block.barrel.open");
    public static final SoundEvent f_11732_ = register("entity.bat.death");
    public static final SoundEvent f_11754_ = register("entity.bat.ambient");
    public static final SoundEvent f_11788_ = register("entity.generic.eat");
    public static final SoundEvent f_11938_ = register("entity.generic.drink");
    public static final SoundEvent f_11952_ = register("entity.item.pickup");
    public static final SoundEvent f_12032_ = register("entity.player.attack.strong");
    public static final SoundEvent f_12389_ = register("entity.slime.squish");
    public static final SoundEvent f_12391_ = register("entity.slime.squish_small");
    public static final SoundEvent f_12439_ = register("entity.slime.death_small");
    public static final Holder<SoundEvent> f_184219_ = Holder.m_205709_(register("music.overworld.deep_dark"));

    private static SoundEvent register(String id) {
        // Creates the sound without registering it; Minecraft adds each one to the sound event
        // registry.
        return SoundEvent.m_262824_(new ResourceLocation(id));
    }
}
