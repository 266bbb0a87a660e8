// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19604_ = new MobEffect("effect.minecraft.nausea");
    public static final MobEffect f_19614_ = new MobEffect("effect.minecraft.poison");
}
