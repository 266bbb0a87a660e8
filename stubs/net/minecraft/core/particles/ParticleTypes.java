// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.core.particles;

/** The vanilla particle types the mod spawns (named by what the mod uses them for). */
public class ParticleTypes {
    /** Shown around a leech as it dies (server-sent burst). */
    public static final SimpleParticleType f_123749_ = new SimpleParticleType(false);
    /** Drawn along enchantment damage beams and on leech hits. */
    public static final SimpleParticleType f_123750_ = new SimpleParticleType(false);
    /** Item crumbs: data is an ItemStack. */
    public static final ParticleType<ItemParticleOption> f_123752_ = new ParticleType<>(false) {};
    /** Water splash made when a falling drip lands. */
    public static final SimpleParticleType f_123769_ = new SimpleParticleType(false);
    /** Block crumbs: data is a BlockState. */
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>(false) {};
}
