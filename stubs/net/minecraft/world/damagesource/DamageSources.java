// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.damagesource;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.LivingEntity;

/** Makes the damage sources of one level. */
public class DamageSources {
    private final DamageSource fall = new DamageSource(DamageTypes.f_268671_, null, null);

    /**
     * Ignores registries, unlike Minecraft.
     */
    public DamageSources(RegistryAccess registries) {}

    /** fall */
    public DamageSource m_268989_() { return fall; }

    /** mobAttack */
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource(DamageTypes.f_268566_, mob, mob); }
}
