// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.entity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

/**
 * A living entity with a mind: goal and target selectors (filled by registerGoals from the
 * constructor, run each server tick), a target, navigation, move/look/jump controls, and loot pickup.
 */
public abstract class Mob extends LivingEntity {
    protected final GoalSelector f_21345_ = new GoalSelector();
    protected final GoalSelector f_21346_ = new GoalSelector();
    protected MoveControl f_21342_;
    protected JumpControl f_21343_;
    protected PathNavigation f_21344_;
    /** handDropChances, by hand slot index */
    protected final float[] f_21347_ = new float[2];
    private final LookControl lookControl;
    private final Map<BlockPathTypes, Float> pathfindingMalus = new HashMap<>();
    private LivingEntity target;
    private boolean canPickUpLoot;
    private boolean persistenceRequired;
    private int ambientSoundTime;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.maxUpStep = 0.6F;
        this.lookControl = new LookControl(this);
        this.f_21342_ = new MoveControl(this);
        this.f_21343_ = new JumpControl(this);
        this.f_21344_ = m_6037_(level);
        Arrays.fill(f_21347_, 0.085F);
        if (level != null && !level.m_5776_())
            m_8099_();
    }

    /** createMobAttributes */
    public static AttributeSupplier.Builder m_21552_() {
        return new AttributeSupplier.Builder()
            .m_22268_(Attributes.f_22276_, 20.0D)
            .m_22268_(Attributes.f_22279_, 0.7D)
            .m_22268_(Attributes.f_22277_, 16.0D)
            .m_22268_(Attributes.f_22278_, 0.0D)
            .m_22268_(Attributes.f_22282_, 0.0D);
    }

    /** registerGoals */
    protected void m_8099_() {}

    /** createNavigation */
    protected PathNavigation m_6037_(Level level) {
        return new PathNavigation(this, level);
    }

    public LookControl m_21563_() { return lookControl; }

    public MoveControl m_21566_() { return f_21342_; }

    public JumpControl m_21569_() { return f_21343_; }

    public PathNavigation m_21573_() { return f_21344_; }

    public LivingEntity m_5448_() { return target; }

    public void m_6710_(LivingEntity target) { this.target = target; }

    public void m_21441_(BlockPathTypes type, float malus) { pathfindingMalus.put(type, malus); }

    public void m_21530_() { this.persistenceRequired = true; }

    public void m_21553_(boolean canPickUpLoot) { this.canPickUpLoot = canPickUpLoot; }

    @Override
    public void m_7910_(float speed) {
        super.m_7910_(speed);
        this.f_20902_ = speed;
    }

    public void m_21564_(float zza) { this.f_20902_ = zza; }

    /** getEquipmentSlotForItem: armour goes to its slot, every other item to the hand. */
    public static EquipmentSlot m_147233_(ItemStack stack) {
        // Only armour leaves the main hand here; Minecraft also sends shields to the off hand,
        // elytra to the chest, and heads and carved pumpkins to the head slot.
        return stack.m_41720_() instanceof ArmorItem armor ? armor.slot() : EquipmentSlot.MAINHAND;
    }

    /** wantsToPickUp */
    public boolean m_7252_(ItemStack stack) { return m_7066_(stack); }

    /** pickUpItem: equips the item and removes the item entity. */
    protected void m_7581_(ItemEntity itemEntity) {
        ItemStack stack = itemEntity.m_32055_();
        m_21053_(itemEntity);
        m_8061_(m_147233_(stack), stack.m_41777_());
        m_7938_(itemEntity, stack.m_41613_());
        // The drop chance stays 0.085, whereas Minecraft makes a picked-up item a guaranteed drop
        // and marks the mob persistent.
        itemEntity.m_146870_();
    }

    /** onItemPickup */
    protected void m_21053_(ItemEntity itemEntity) {}

    @Override
    protected void m_5907_() {
        // Only the two hand slots can drop, where Minecraft also rolls each armour slot.
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND}) {
            ItemStack stack = m_6844_(slot);
            float chance = f_21347_[slot.m_20749_()];
            if (!stack.m_41619_() && (chance > 1.0F || f_19796_.m_188501_() < chance)) {
                m_19983_(stack);
                m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    /** doHurtTarget: hits with the attack damage attribute. */
    public boolean m_7327_(Entity target) {
        // Deals the bare attribute value; Minecraft adds enchantment damage, knockback and Fire
        // Aspect.
        return target.m_6469_(m_9236_().m_269111_().m_269333_(this), (float) m_21133_(Attributes.f_22281_));
    }

    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    protected SoundEvent m_7515_() { return null; }

    public void m_8032_() {
        SoundEvent sound = m_7515_();
        if (sound != null)
            m_5496_(sound, m_6121_(), 1.0F);
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (m_6084_() && f_19796_.m_188503_(1000) < ambientSoundTime++) {
            ambientSoundTime = -80;
            m_8032_();
        }
    }

    @Override
    protected void m_6140_() {
        f_21346_.m_25373_();
        f_21345_.m_25373_();
        f_21344_.m_7638_();
        f_21342_.m_8126_();
        lookControl.m_8128_();
        f_21343_.m_8124_();
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // The mob-griefing rule is not checked here, unlike Minecraft.
        if (!m_9236_().m_5776_() && canPickUpLoot && m_6084_()) {
            for (ItemEntity item : m_9236_().m_6443_(ItemEntity.class, m_20191_().m_82377_(1.0D, 0.0D, 1.0D), e -> true)) {
                if (!item.m_213877_() && !item.m_32055_().m_41619_() && !item.m_32063_() && m_7252_(item.m_32055_()))
                    m_7581_(item);
            }
        }
    }
}
