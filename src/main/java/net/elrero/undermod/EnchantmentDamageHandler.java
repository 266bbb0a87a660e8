/*
 * Gives life-leech healing and effects when a living attacker hits with a held item that carries
 * the weapon capability and the life-leech enchantment. onLivingAttack runs a chain of early
 * returns, then hands the event's damage amount and the enchantment level to applyShockEffect.
 * That method works out the heal, sets the attacker's f_19802_ field, and builds positions and a
 * random source from the target's block. Further steps run only when world.m_5776_() is false:
 * effects play on a ServerLevel, then the attacker's m_5634_ is called.
 */
package net.elrero.undermod;

import java.util.Map;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

public class EnchantmentDamageHandler {
    /**
     * Each guard stops on its own: the damage source must match one of two damage types, its
     * m_7639_ entity must be living, and the stack from attacker.m_21205_ must pass m_41619_ and
     * carry WeaponCapabilityHandler.CAPABILITY.
     */
    public static void onLivingAttack(LivingAttackEvent event) {
        if (!(event.getSource().m_276093_(DamageTypes.f_268464_) || event.getSource().m_276093_(DamageTypes.f_268566_))) {
            return;
        }
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) {
            return;
        }
        LivingEntity target = event.getEntity();
        ItemStack stack = attacker.m_21205_();
        if (stack.m_41619_()) {
            return;
        }
        if (!stack.getCapability(WeaponCapabilityHandler.CAPABILITY).isPresent()) {
            return;
        }
        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(stack);
        if (!enchantments.containsKey(LeechEnchantments.lifeLeech.get())) {
            return;
        }
        // The level is read only after containsKey has succeeded, so unboxing the map value cannot
        // hit a missing key.
        int level = enchantments.get(LeechEnchantments.lifeLeech.get());
        if (level <= 0) {
            return;
        }
        applyShockEffect(attacker, target, event.getAmount(), level);
    }

    /**
     * Damage 10 at level 2 on a non-undead target gives 10 * 0.13 * 2 = 2.6; a zombie at level 2
     * gives 2.6 * 0.2 = 0.52; an undead target at level 1 or above 3 gets nothing.
     */
    public static void applyShockEffect(LivingEntity attacker, LivingEntity target, float damage, int level) {
        float modifier = 1.0f;
        // Undead targets only count when they are zombies, and then only at reduced rates for levels 2 and 3
        if (target.m_21222_()) {
            if (!(target instanceof Zombie)) {
                return;
            }
            switch (level) {
                case 2:
                    modifier = 0.2f;
                    break;
                case 3:
                    modifier = 0.5f;
                    break;
                default:
                    return;
            }
        }
        // The cap of 4 is reached at damage 10 and level 4 (5.2 is cut to 4), but the heal passed
        // to m_5634_ is later clamped again to at most 2.
        float healAmount = Math.min(damage * 0.13f * level * modifier, 4.0f);
        // Tiny heals are dropped, e.g. damage 0.3 at level 1 gives 0.039, which is under 0.05.
        if (healAmount < 0.05) {
            return;
        }
        // Runs before the m_5776_ check, so this field is set even when no effects or heal follow.
        attacker.f_19802_ = 6;
        // Number of whole health points the heal crosses, which becomes the particle count: health
        // 7.5 plus 2.6 gives ceil(10.1) - ceil(7.5) = 11 - 8 = 3, while 8.0 plus 0.5 gives 9 - 8 =
        // 1.
        int ceilHealth = MathUtils.ceilToInt(attacker.m_21223_() + healAmount) - MathUtils.ceilToInt(attacker.m_21223_());
        MutableVector targetPos = new MutableVector(target.m_20182_().m_7096_(), target.m_20182_().m_7098_(), target.m_20182_().m_7094_());
        // Particles start one block above the attacker's position rather than at its feet.
        MutableVector attackerPos = new MutableVector(attacker.m_20182_().m_7096_(), attacker.m_20182_().m_7098_() + 1, attacker.m_20182_().m_7094_());
        // The seed is a hash of the target's floored block coordinates, so the jitter depends on
        // where the target stands.
        RandomSource2 random = new JavaRandomSource(Vectors.hashCoords(0L, MathUtils.floorToInt(targetPos.getVecX()), MathUtils.floorToInt(targetPos.getVecY()), MathUtils.floorToInt(targetPos.getVecZ())));
        Level world = attacker.m_9236_();
        if (world.m_5776_()) {
            return;
        }
        if (world instanceof ServerLevel serverWorld) {
            playEffects(random, serverWorld, healAmount, ceilHealth, attackerPos, targetPos, attacker, target);
        }
        attacker.m_5634_(MathUtils.clampFloat(healAmount, 0.0f, 2.0f));
    }

    /**
     * Emits originCount particles at the target's coordinates, each with a velocity of dir plus
     * random sideways jitter and an upward part of 0.8 plus random.nextDoubleBelow(0.6); a count
     * of zero or less emits none.
     */
    private static void spawnParticles(RandomSource2 random, Level world, int originCount, MutableVector origin, MutableVector target) {
        if (originCount <= 0) {
            return;
        }
        MutableVector dir = MutableVector.difference(target, origin).normalize();
        MutableVector left = new Matrix3().setRotationY(-Math.PI / 2).transform(new MutableVector(dir).setVecY(0.0)).scale(0.8);
        for (int i = 0; i < originCount; i++) {
            MutableVector pos = new MutableVector(origin.getVecX() + random.nextScaledSigned(0.0, 0.1), origin.getVecY() + random.nextScaledSigned(0.0, 0.2), origin.getVecZ() + random.nextScaledSigned(0.0, 0.1)).add(MutableVector.scaled(dir, 0.5));
            world.m_7106_(ParticleTypes.f_123750_, target.getVecX(), target.getVecY(), target.getVecZ(), dir.getVecX() + random.nextScaledSigned(0.0, 0.5), dir.getVecY() + 0.8 + random.nextDoubleBelow(0.6), dir.getVecZ() + random.nextScaledSigned(0.0, 0.5));
        }
    }

    /**
     * The damage argument receives the heal amount and originCount the crossed health points from
     * applyShockEffect; origin is the raised attacker position and target the target's position.
     */
    private static void playEffects(RandomSource2 random, ServerLevel world, float damage, int originCount, MutableVector origin, MutableVector target, Entity attacker, Entity target2) {
        target2.m_5496_(SoundEvents.f_12032_, 0.55f + random.nextFloat() * 0.1f, 0.3f * random.nextFloat() + 1.5f);
        // A second sound plays only for heals above 0.5, e.g. 0.52 from a level-2 zombie hit but
        // not 0.4.
        if (damage > 0.5) {
            target2.m_5496_(SoundEvents.f_11938_, 0.45f + random.nextFloat() * 0.1f, 0.3f * random.nextFloat() + 1.9f);
        }
        if (originCount > 0) {
            MutableVector dir = MutableVector.difference(target, origin).normalize();
            // left is dir flattened to the horizontal plane, turned a quarter turn about the Y
            // axis and scaled to 0.8, so the burst sits off to one side of the line between the
            // two entities.
            MutableVector left = new Matrix3().setRotationY(-Math.PI / 2).transform(new MutableVector(dir).setVecY(0.0)).scale(0.8);
            MutableVector pos = new MutableVector(origin.getVecX() + random.nextScaledSigned(0.0, 0.1), origin.getVecY() + random.nextScaledSigned(0.0, 0.05), origin.getVecZ() + random.nextScaledSigned(0.0, 0.1));
            pos.add(MutableVector.scaled(dir, 1.0)).add(MutableVector.scaled(left, random.nextScaledSigned(0.8, 0.05)));
            // Emits twice the crossed health points as particles in one call, e.g. 3 points give
            // 6, with a spread of a tenth of dir and a speed argument of 0.15.
            world.m_8767_(ParticleTypes.f_123750_, pos.getVecX(), pos.getVecY(), pos.getVecZ(), originCount * 2, dir.getVecX() * 0.1, dir.getVecY() * 0.1, dir.getVecZ() * 0.1, 0.15);
        }
    }
}
