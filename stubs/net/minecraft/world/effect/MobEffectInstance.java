// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.effect;

/** An effect on an entity for a number of ticks at an amplifier. */
public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private final int amplifier;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffect m_19544_() { return effect; }

    public int m_19557_() { return duration; }

    public int m_19564_() { return amplifier; }

    /** One tick passes; false once the effect has run out. */
    public boolean m_19552_() {
        // Counts down only; Minecraft also applies effects.
        return --duration > 0;
    }
}
