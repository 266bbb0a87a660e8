// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Which entities count as targets: alive, not oneself, within range, passing the selector. */
public class TargetingConditions {
    private final boolean isCombat;
    private double range = -1.0D;
    private Predicate<LivingEntity> selector;

    private TargetingConditions(boolean isCombat) {
        this.isCombat = isCombat;
    }

    /** forCombat: creative and spectator players are left out. */
    public static TargetingConditions m_148352_() { return new TargetingConditions(true); }

    public static TargetingConditions m_148353_() { return new TargetingConditions(false); }

    public TargetingConditions m_26883_(double range) {
        this.range = range;
        return this;
    }

    public TargetingConditions m_26888_(Predicate<LivingEntity> selector) {
        this.selector = selector;
        return this;
    }

    /**
     * Unlike Minecraft, no line-of-sight or ally check is made here.
     */
    public boolean m_26885_(LivingEntity attacker, LivingEntity target) {
        if (attacker == target || !target.m_6084_())
            return false;
        if (isCombat && target instanceof Player player && (player.m_7500_() || player.m_5833_()))
            return false;
        if (selector != null && !selector.test(target))
            return false;
        return attacker == null || range < 0.0D || attacker.m_20280_(target) <= range * range;
    }
}
