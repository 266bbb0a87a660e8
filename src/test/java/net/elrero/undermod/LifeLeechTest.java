/*
 * Lands hits from a zombie holding an enchanted weapon on fresh entities in the shared test level,
 * then reads back the zombie's health. Health starts at 10, so any heal shows as the amount above
 * 10. The expected values set the heal rule: 13 percent of the damage per life_leech level,
 * capped, with tiny heals skipped. The heal is scaled down against zombie targets and given only
 * for melee damage from a sword.
 */
package net.elrero.undermod;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import org.junit.jupiter.api.Test;

/** A sword with life_leech heals its wielder when its hit reaches LivingAttackEvent. */
class LifeLeechTest {
    /**
     * One shared server level; every entity these tests create lives in it.
     */
    private static final ServerLevel LEVEL = TestHost.level();

    private static ItemStack leechSword(int level) {
        ItemStack sword = new ItemStack(Items.f_42388_);
        EnchantmentHelper.m_44865_(Map.of(LeechEnchantments.lifeLeech.get(), level), sword);
        return sword;
    }

    /** A zombie at 10 of 20 health holding the weapon. */
    private static Mob attacker(ItemStack weapon) {
        Mob zombie = EntityType.f_20501_.m_20615_(LEVEL);
        zombie.m_6034_(0.5, 64, 0.5);
        zombie.m_8061_(EquipmentSlot.MAINHAND, weapon);
        zombie.m_21153_(10.0F);
        return zombie;
    }

    private static LivingEntity target(EntityType<? extends LivingEntity> type) {
        LivingEntity target = type.m_20615_(LEVEL);
        target.m_6034_(1.5, 64, 0.5);
        return target;
    }

    /** The attacker's health after the target takes a melee hit of the given damage from it (it starts at 10). */
    private static float afterHit(int leechLevel, EntityType<? extends LivingEntity> targetType, float damage) {
        Mob attacker = attacker(leechSword(leechLevel));
        // Damage is dealt to the target directly with a melee source naming the attacker. So the
        // damage argument, not the zombie's own attack strength, sets the heal.
        target(targetType).m_6469_(LEVEL.m_269111_().m_269333_(attacker), damage);
        return attacker.m_21223_();
    }

    @Test
    void aLifeLeechHitHealsTheAttacker() {
        Mob attacker = attacker(leechSword(1));
        LivingEntity villager = target(EntityType.f_20492_);

        // A real attack, unlike afterHit, so the damage comes from the zombie itself.
        attacker.m_7327_(villager); // the zombie's melee attack: 2 damage

        assertEquals(18.0F, villager.m_21223_(), 1e-4);
        // 2 damage × 0.13 × level 1 = 0.26 healed.
        assertEquals(10.0F + 2.0F * 0.13F, attacker.m_21223_(), 1e-4);
    }

    @Test
    void healIs13PercentPerLevelCappedAt2AndScaledDownForZombies() {
        // 10 × 0.13 = 1.3 healed.
        assertEquals(11.3F, afterHit(1, EntityType.f_20492_, 10.0F), 1e-4);
        assertEquals(12.0F, afterHit(3, EntityType.f_20492_, 20.0F), 1e-4, "7.8 capped to 4, then clamped to 2");
        // 0.3 × 0.13 = 0.039, below the 0.05 floor.
        assertEquals(10.0F, afterHit(1, EntityType.f_20492_, 0.3F), 1e-4, "a heal under 0.05 is skipped");
        // Zombie targets: level 1 gives nothing, level 2 a fifth, level 3 half.
        assertEquals(10.0F, afterHit(1, EntityType.f_20501_, 10.0F), 1e-4);
        // 10 × 0.26 = 2.6, a fifth of which is 0.52.
        assertEquals(10.52F, afterHit(2, EntityType.f_20501_, 10.0F), 1e-4);
        // 10 × 0.39 = 3.9, halved to 1.95, which stays under the clamp of 2.
        assertEquals(11.95F, afterHit(3, EntityType.f_20501_, 10.0F), 1e-4);
    }

    @Test
    void onlyMeleeHitsWithTheCapabilityLeech() {
        Mob attacker = attacker(leechSword(3));
        target(EntityType.f_20492_).m_6469_(new DamageSource(DamageTypes.f_268671_, attacker, attacker), 10.0F);
        // A counted level 3 hit of 10 damage would have reached 12 (3.9 clamped to 2), so staying
        // at 10 shows no heal happened at all.
        assertEquals(10.0F, attacker.m_21223_(), 1e-4, "fall damage is not a melee hit");

        ItemStack enchantedAxe = new ItemStack(Items.f_42391_);
        EnchantmentHelper.m_44865_(Map.of(LeechEnchantments.lifeLeech.get(), 3), enchantedAxe);
        Mob axeWielder = attacker(enchantedAxe);
        target(EntityType.f_20492_).m_6469_(LEVEL.m_269111_().m_269333_(axeWielder), 10.0F);
        assertEquals(10.0F, axeWielder.m_21223_(), 1e-4, "only swords carry the weapon capability");
    }
}
