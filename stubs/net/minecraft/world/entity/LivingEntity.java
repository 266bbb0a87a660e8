// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

/**
 * An entity with health, attributes (from the supplier registered for its type), effects, equipment,
 * and the walk/swim/jump physics of travel. Hurting posts LivingAttackEvent first.
 */
public abstract class LivingEntity extends Entity {
    private final AttributeSupplier attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float speed;
    private boolean dead;
    private int deathTime;
    private int noJumpDelay;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    /** xxa, yya, zza: sideways, up and forward input. */
    public float f_20900_;
    public float f_20901_;
    public float f_20902_;
    /** yBodyRot */
    public float f_20883_;
    /** yHeadRot */
    public float f_20885_;
    /** jumping */
    protected boolean f_20899_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        // Values come straight from this supplier, so m_21133_ gives only the registered base
        // value; Minecraft keeps an attribute map that also applies modifiers from equipment and
        // effects.
        this.attributes = DefaultAttributes.m_22297_(type);
        this.health = m_21233_();
    }

    // ---- attributes and health ----

    /** getAttributeValue: the base value registered for this type. */
    public double m_21133_(Attribute attribute) { return attributes.m_22245_(attribute); }

    public float m_21223_() { return health; }

    public void m_21153_(float health) { this.health = Mth.m_14036_(health, 0.0F, m_21233_()); }

    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }

    public void m_5634_(float amount) {
        if (m_21223_() > 0.0F)
            m_21153_(m_21223_() + amount);
    }

    @Override
    public boolean m_6084_() { return !m_213877_() && health > 0.0F; }

    public MobType m_6336_() { return MobType.f_21640_; }

    /** isInvertedHealAndHarm: undead mobs. */
    public boolean m_21222_() { return m_6336_() == MobType.f_21641_; }

    public boolean m_6162_() { return false; }

    // ---- effects ----

    /** addEffect: a stronger or longer instance replaces the current one. */
    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance current = activeEffects.get(effect.m_19544_());
        if (current != null && (current.m_19564_() > effect.m_19564_()
                || current.m_19564_() == effect.m_19564_() && current.m_19557_() >= effect.m_19557_()))
            return false;
        activeEffects.put(effect.m_19544_(), effect);
        return true;
    }

    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }

    // ---- equipment ----

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }

    /** canTakeItem: the slot the item goes to is free. */
    public boolean m_7066_(ItemStack stack) { return m_6844_(Mob.m_147233_(stack)).m_41619_(); }

    /** take: shows the pickup to clients; nothing to show here. */
    public void m_7938_(Entity entity, int amount) {}

    public SoundEvent m_7866_(ItemStack stack) { return SoundEvents.f_11788_; }

    // ---- combat ----

    public LivingEntity m_21188_() { return lastHurtByMob; }

    /** getLastAttacker */
    public LivingEntity m_271686_() { return lastHurtByMob; }

    public void m_6703_(LivingEntity mob) {
        this.lastHurtByMob = mob;
        this.lastHurtByMobTimestamp = f_19797_;
    }

    /** hurt: server side, after LivingAttackEvent; a hit within the invulnerable time does nothing. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().m_5776_() || !m_6084_())
            return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount)))
            return false;
        // A hit during invulnerability is always dropped, whereas Minecraft lets a stronger hit
        // through for its difference over the last one.
        if (f_19802_ > 10)
            return false;
        f_19802_ = 20;
        // The full amount comes off health, with none of Minecraft's armour, resistance or
        // absorption reduction.
        m_21153_(m_21223_() - amount);
        if (source.m_7639_() instanceof LivingEntity attacker)
            m_6703_(attacker);
        if (m_21223_() <= 0.0F) {
            SoundEvent death = m_5592_();
            if (death != null)
                m_5496_(death, m_6121_(), 1.0F);
            m_6667_(source);
        } else {
            SoundEvent hurt = m_7975_(source);
            if (hurt != null)
                m_5496_(hurt, m_6121_(), 1.0F);
        }
        return true;
    }

    /** die: drops the loot once; the body is removed 20 ticks later. */
    public void m_6667_(DamageSource source) {
        // No LivingDeathEvent is posted here, unlike Forge, where cancelling it keeps the entity
        // alive.
        if (dead)
            return;
        dead = true;
        m_6668_(source);
    }

    /** dropAllDeathLoot */
    protected void m_6668_(DamageSource source) { m_5907_(); }

    /** dropEquipment */
    protected void m_5907_() {}

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        // Jump Boost does not shorten the fall here as it does in Minecraft, and no
        // LivingFallEvent is posted.
        int damage = (int) Math.ceil((fallDistance - 3.0F) * multiplier);
        if (damage <= 0)
            return false;
        m_6469_(source, damage);
        return true;
    }

    protected SoundEvent m_7975_(DamageSource source) { return null; }

    protected SoundEvent m_5592_() { return null; }

    protected float m_6121_() { return 1.0F; }

    // ---- movement ----

    public float m_6113_() { return speed; }

    public void m_7910_(float speed) { this.speed = speed; }

    public void m_6862_(boolean jumping) { this.f_20899_ = jumping; }

    /**
     * Always false here, so the ladder clamps in travel never run; Minecraft checks the block at
     * the feet.
     */
    public boolean m_6147_() { return false; }

    @Override
    public float m_6080_() { return f_20885_; }

    @Override
    public void m_5616_(float yHeadRot) { this.f_20885_ = yHeadRot; }

    @Override
    public void m_5618_(float yBodyRot) { this.f_20883_ = yBodyRot; }

    protected void m_6135_() {
        Vec3 delta = m_20184_();
        // Jumps with 0.5 upward speed, where Minecraft uses 0.42 scaled by the block's jump factor
        // plus Jump Boost.
        m_20334_(delta.f_82479_, 0.5D, delta.f_82481_);
    }

    // ---- tick ----

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTimestamp > 100))
            lastHurtByMob = null;
        Iterator<MobEffectInstance> effects = activeEffects.values().iterator();
        while (effects.hasNext())
            if (!effects.next().m_19552_())
                effects.remove();
        if (dead && ++deathTime >= 20)
            m_146870_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_213877_())
            m_8107_();
        f_20883_ = m_146908_();
    }

    /** aiStep: thinks (server side), jumps, then travels by the input. */
    public void m_8107_() {
        if (noJumpDelay > 0)
            noJumpDelay--;
        if (!dead && !m_9236_().m_5776_())
            m_6140_();
        if (f_20899_) {
            if (m_20069_()) {
                m_20256_(m_20184_().m_82520_(0.0D, 0.04D, 0.0D));
            } else if (m_20096_() && noJumpDelay == 0) {
                m_6135_();
                noJumpDelay = 10;
            }
        } else {
            noJumpDelay = 0;
        }
        f_20900_ *= 0.98F;
        f_20902_ *= 0.98F;
        m_7023_(new Vec3(f_20900_, f_20901_, f_20902_));
    }

    /** serverAiStep */
    protected void m_6140_() {}

    /** travel: swims with drag in water, otherwise walks with ground friction and gravity. */
    public void m_7023_(Vec3 input) {
        if (m_20069_()) {
            m_19920_(0.02F, input);
            m_6478_(MoverType.SELF, m_20184_());
            Vec3 delta = m_20184_().m_82490_(0.8D);
            m_20334_(delta.f_82479_, delta.f_82480_ - 0.005D, delta.f_82481_);
            return;
        }
        float friction = m_20096_() ? 0.5F : 0.9F;
        m_19920_(m_20096_() ? m_6113_() : 0.02F, input);
        if (m_6147_()) {
            Vec3 delta = m_20184_();
            m_20334_(Math.max(-0.15D, Math.min(0.15D, delta.f_82479_)), Math.max(delta.f_82480_, -0.15D), Math.max(-0.15D, Math.min(0.15D, delta.f_82481_)));
        }
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 delta = m_20184_();
        double y = delta.f_82480_;
        if (m_6147_() && f_19862_)
            y = 0.2D;
        // Gravity here is 0.1 then ×0.95 and ground friction 0.5; Minecraft uses 0.08 then ×0.98
        // and 0.91 times the block's friction.
        m_20334_(delta.f_82479_ * friction, (y - 0.1D) * 0.95D, delta.f_82481_ * friction);
    }
}
