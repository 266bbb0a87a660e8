/*
 * Implements a small animal that carries one item in its main hand, picks up dropped items, uses
 * the held item after a wait, and drops it when hit or on death. It also climbs walls for a
 * limited time. The server drives all state. Each tick it feeds wall contact into a synced state
 * byte through a tick-based cooldown, and it broadcasts event 45 so clients spawn item particles.
 * Clients read the synced byte for climbing. They also lazily build an animation tracker, exposed
 * through Anchored, whose seed comes from the entity id. Behaviour comes from the goal list plus
 * custom move, jump and navigation classes.
 */
package net.elrero.undermod;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.ForgeMod;

import org.jetbrains.annotations.NotNull;

public class ItemCarryingAnimal extends Animal implements Anchored<MustacheModel> {
    // region SynchedData
    private static final EntityDataAccessor<Boolean> ITEM_PRESENT;
    /**
     * Bit field synced to clients; only ACTIVE_BIT (bit 0) is read or written here.
     */
    private static final EntityDataAccessor<Byte> STATE_BYTE;

    /*
     * bit 0: set while climbing against a wall
     */
    
    private static final byte ACTIVE_BIT = 1;
    static {
        // Both accessors are created once for this class in the static initializer; m_8097_ gives
        // them their default values.
        ITEM_PRESENT = SynchedEntityData.m_135353_(ItemCarryingAnimal.class, EntityDataSerializers.f_135035_);
        STATE_BYTE = SynchedEntityData.m_135353_(ItemCarryingAnimal.class, EntityDataSerializers.f_135027_);
    }
    // region client state
    @OnlyIn(Dist.CLIENT) private int animationSeed;
    /**
     * Stays null until the first getTarget call on the client, which creates it together with
     * animationSeed.
     */
    @OnlyIn(Dist.CLIENT) private StateTracker<MustacheModel> idleAnimation;
    // endregion
    // Fields
    private int cooldownTicks;
    /**
     * Replaced every tick on both sides with LookAngleUtil's result; getOffsetVector returns it.
     */
    private Vector2 wanderState;
    /**
     * Counts ticks while alive on the server. Picking up an item or using the held one resets it
     * to 0, and m_7252_ reads it to allow swapping items.
     */
    private int pickupTicks;

    // endregion
    // Creation
    public static AttributeSupplier.Builder createAttributes() {
        // Starts from Mob's base builder, sets two vanilla attributes to 6.0 and 0.3, and sets
        // Forge's swim speed to 2.0.
        return Mob.m_21552_()
            .m_22268_(Attributes.f_22276_, 6.0D)
            .m_22268_(Attributes.f_22279_, 0.3D)
            .m_22268_(ForgeMod.SWIM_SPEED.get(), 2.0D);
    }


    public ItemCarryingAnimal(EntityType<? extends ItemCarryingAnimal> type, Level level) {
        super(type, level);
        // Swaps in the mod's own move and jump controls. The negative water malus makes the
        // pathfinder treat water nodes as blocked.
        this.f_21342_ = new LeapMoveControl(this);
        this.f_21343_ = new RatJumpControl(this);
        this.m_21441_(BlockPathTypes.WATER, -1.0f);
        wanderState = new Vector2();
        m_21553_(true);
    }


    @Override public boolean m_5830_() {
        return false;
    }

    public ItemCarryingAnimal createChild(ServerLevel level, AgeableMob otherParent) {
        // Builds a fresh entity of ratType and casts it. Nothing is copied from either parent.
        return (ItemCarryingAnimal) ModEntities.ratType.get().m_20615_(level);
    }

    @Override protected float m_6431_(@NotNull Pose pose, @NotNull EntityDimensions size) {
        // Eye height is 95% of the dimension's f_20378_ for every pose.
        return size.f_20378_ * .95f;
    }
    
    /**
     * Reads the synced bit rather than server-only fields, so clients and the server answer the
     * same way.
     */
    @Override public boolean m_6147_() {
        return isActive();
    }




    // region Client-only
    @Override @OnlyIn(Dist.CLIENT)
    public StateTracker<MustacheModel> getTarget() {
        if (idleAnimation == null) {
            // The tracker starts in the "idle" state. The seed hashes the entity id and takes its
            // absolute value, so it is stable for each entity and never negative.
            idleAnimation = new StateTracker<>(MustacheModel.ANIMATIONS, "idle");
            animationSeed = Math.abs(Vectors.hashInRange(this.m_19879_(), 0, 0, 0, 0, 1000));
        }
        return idleAnimation;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public float getWeight() {
        // The integer seed is returned as the weight, unchanged.
        return animationSeed;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public Vec3 getCenter() {
        return m_20184_();
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public Vector2 getOffsetVector() {
        return wanderState;
    }
    // endregion

    // region Sounds and effects
    @Override protected SoundEvent m_7515_() {
        return ModSounds.ratIdleSound.get();
    }

    @Override protected SoundEvent m_7975_(@Nonnull DamageSource source) {
        return ModSounds.ratHurtSound.get();
    }

    @Override
    @Nonnull
    public SoundEvent m_7866_(@Nonnull ItemStack stack) {
        return SoundEvents.f_11788_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_11732_;
    }

    @Override protected void m_7355_(BlockPos pos, BlockState statesIn) {
        // Step sound plays quietly at volume 0.15 and high pitch 2.0, whatever the block state is.
        this.m_5496_(SoundEvents.f_11754_, 0.15F, 2.0F);
    }

    @Override
    protected float m_6121_() {
        return 0.4F;
    }
    // endregion

    // region State
    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Defaults are no item and all state bits clear.
        f_19804_.m_135372_(ITEM_PRESENT, false);
        f_19804_.m_135372_(STATE_BYTE, (byte)0);
    }

    public boolean hasItemFlag() {
        return f_19804_.m_135370_(ITEM_PRESENT);
    }

    public boolean isActive() {
        // Masks out bit 0, so any other bits in the byte do not affect the result.
        return (f_19804_.m_135370_(STATE_BYTE) & ACTIVE_BIT) != 0;
    }

    private void setItemFlag(boolean value) {
        f_19804_.m_135381_(ITEM_PRESENT, value);
    }

    /**
     * The bit is set only while value is true and the cooldown is still positive. Any false call
     * clears the bit and refills the cooldown to 40. Example: wall contact starts with cooldown at
     * 39. The bit stays set while the tick decrements the cooldown down to 0, then the bit clears
     * even though contact continues, until contact breaks and the cooldown refills.
     */
    private void setStateFlag(boolean value) {
        byte current = f_19804_.m_135370_(STATE_BYTE);
        byte newValue;
        if (value && cooldownTicks > 0) {
            newValue = (byte)(current | ACTIVE_BIT);
        } else {
            if (!value) cooldownTicks = 40;
            newValue = (byte)(current & ~ACTIVE_BIT);
        }
        f_19804_.m_135381_(STATE_BYTE, newValue);
    }

    // endregion
    
    // region Tick
    @Override public void m_8119_() {
        super.m_8119_();
        // Runs on both sides, so the client always has a current wanderState for rendering.
        wanderState = LookAngleUtil.computeLookAngles(this);
        if (!m_9236_().m_5776_()) {
            // The flag is updated before the decrement, so the cooldown value checked here is the
            // one left over from the previous tick.
            setStateFlag(f_19862_);
            cooldownTicks--;
        }
    }

    /**
     * Server-side item-use cycle: it only advances while alive and holding a stack for which
     * m_41614_ holds, with no m_5448_ target and m_20096_ true. After more than 60 ticks the item
     * is used via m_41671_. Between 21 and 60 ticks, each tick has a 10% chance of playing the
     * item sound and sending event 45.
     */
    public void m_8107_() {
        if (!m_9236_().m_5776_()) {
            if (m_6084_()) {
                pickupTicks++;
                ItemStack heldStack = m_6844_(EquipmentSlot.MAINHAND);
                if (heldStack.m_41614_()) {
                    if (m_5448_() == null && m_20096_()) {
                        if (pickupTicks > 60) {
                            ItemStack result = heldStack.m_41671_(m_9236_(), this);
                            if (!result.m_41619_()) {
                                // A non-empty result replaces the held stack; an empty result
                                // leaves the slot as m_41671_ left it.
                                m_8061_(EquipmentSlot.MAINHAND, result);
                            }
                            pickupTicks = 0;
                        } else if (pickupTicks > 20 && f_19796_.m_188501_() < 0.1F) {
                            m_5496_(m_7866_(heldStack), 1.0F, 1.0F);
                            // Byte 45 reaches clients as an entity event and is handled in
                            // m_7822_, which spawns the item particles.
                            m_9236_().m_7605_(this, (byte)45);
                        }
                    }
                }
            }
        }
        // Super runs after the custom step, so vanilla per-tick logic still happens every tick.
        super.m_8107_();
    }

    @Override public boolean m_142535_(float fallDistance, float a, @NotNull DamageSource source) {
        // The first 6 blocks of a fall do no damage
        if (fallDistance < 6) return false;
        // Example: a fall of 8 blocks reaches super as 2 with the damage multiplier halved, while
        // a fall of 5 returns false at once.
        return super.m_142535_(fallDistance-6, a*0.5f, source);
    }

    public boolean m_7066_(ItemStack stack) {
        // Equipment is accepted only into the main hand, and only when the slot the stack maps to
        // is empty.
        EquipmentSlot slot = Mob.m_147233_(stack);
        if (!m_6844_(slot).m_41619_()) return false;
        if (slot == EquipmentSlot.MAINHAND) return super.m_7066_(stack);
        return false;
    }

    public boolean m_7252_(ItemStack stack) {
        ItemStack cur = m_6844_(EquipmentSlot.MAINHAND);
        // Accepts anything into an empty hand. Otherwise it swaps only after at least one tick of
        // holding, when the new stack passes m_41614_ and the current one does not.
        return cur.m_41619_() || (pickupTicks > 0 && stack.m_41614_() && !cur.m_41614_());
    }


    private void dropHeldItem() {
        ItemStack heldStack = m_6844_(EquipmentSlot.MAINHAND);
        // Does nothing on the client or with an empty hand, so repeated calls are harmless.
        if (heldStack.m_41619_() || m_9236_().m_5776_()) return;
        // The drop appears one block up, shifted horizontally by m_20154_'s x and z, and gets a
        // pickup delay of 40 plus this entity's id before the hand is emptied.
        ItemEntity drop = new ItemEntity(m_9236_(), m_20185_()+m_20154_().f_82479_, m_20186_()+1, m_20189_()+m_20154_().f_82481_, heldStack);
        drop.m_32010_(40);
        drop.m_32052_(this.m_20148_());
        this.m_5496_(SoundEvents.f_11952_, 1.0F, 1.0F);
        m_9236_().m_7967_(drop);
        m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
    }


    private void dropStack(ItemStack stack) {
        // Spawns at the entity's own position with no delay or owner; it is used for the surplus
        // of a picked-up stack.
        ItemEntity drop = new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack);
        m_9236_().m_7967_(drop);
    }

    @Override protected void m_7581_(@NotNull ItemEntity itemEntity) {
        ItemStack stack = itemEntity.m_32055_();

        if (m_7252_(stack)) {
            // Example: a stack of 5 has 4 split off and dropped back, any currently held item is
            // thrown, and the last 1 is equipped.
            int i = stack.m_41613_();
            if (i > 1) dropStack(stack.m_41620_(i - 1));
            dropHeldItem();

            m_21053_(itemEntity);
            m_8061_(EquipmentSlot.MAINHAND, stack.m_41620_(1));
            // Makes the held item always drop on death

            f_21347_[EquipmentSlot.MAINHAND.m_20749_()] = 2.0F;
            m_7938_(itemEntity, stack.m_41613_());
            // The entity is discarded because its whole stack has been split away.
            itemEntity.m_146870_();
            // Resetting restarts the wait before the new item can be used.
            pickupTicks = 0;
        }
    }

    @Override protected void m_6668_(DamageSource damageSource) {
        ItemStack stack = m_6844_(EquipmentSlot.MAINHAND);
        if (!stack.m_41619_()) {
            // The held stack is spawned and the slot emptied before super's death handling runs.
            m_19983_(stack);
            m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        }
        super.m_6668_(damageSource);
    }

    @Override public boolean m_6469_(DamageSource source, float amount) {
        // Only damage whose m_7640_ is a living entity can knock the item loose, on a random
        // boolean. The drop happens before super decides whether the damage applies.
        if (source.m_7640_() instanceof LivingEntity) {
            if (m_217043_().m_188499_()) {
                dropHeldItem();
            }
        }
        return super.m_6469_(source, amount);
    }

    @OnlyIn(Dist.CLIENT)
    @Override public void m_7822_(byte message) {
        switch (message) {
            case 45 -> {
                ItemStack stack = m_6844_(EquipmentSlot.MAINHAND);
                if (!stack.m_41619_()) {
                    for (int i = 0; i < 8; i++) {
                        // Random x spread of ±0.05 and upward 0.1–0.2, rotated by pitch then yaw
                        // (degrees times pi/180). The particles spawn half a look vector in front
                        // of the entity.
                        Vec3 eye = new Vec3(((double) f_19796_.m_188501_() - 0.5D) * 0.1D, Math.random() * 0.1D + 0.1D, 0.0D)
                            .m_82496_(-m_146909_() * 0.017453292F)
                            .m_82524_(-m_146908_() * 0.017453292F);
                        m_9236_().m_7106_(
                            new ItemParticleOption(ParticleTypes.f_123752_, stack),
                            m_20185_() + m_20154_().f_82479_ / 2,
                            m_20186_(),
                            m_20189_() + m_20154_().f_82481_ / 2,
                            eye.f_82479_,
                            eye.f_82480_ + 0.05D,
                            eye.f_82481_);
                    }
                }
            }
            // Every other event byte is passed on to the vanilla handler.
            default -> super.m_7822_(message);
        }
    }

    @Override public InteractionResult m_6071_(Player pPlayer, InteractionHand pHand) {
        return super.m_6071_(pPlayer, pHand);
    }
    // endregion

    // region AI Control
    @Override
    protected void m_8099_() {
        // Lower numbers take precedence. Pickup shares priority 3 with tempting, and the three
        // avoid and follow goals share 4.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new PanicFleeGoal(this, 2.0d));
        this.f_21345_.m_25352_(2, new BreedGoal(this, 1.0D));

        this.f_21345_.m_25352_(3, new TemptGoal(this, 1.25D, Ingredient.m_43929_(Items.f_42405_), false));

        // For items:
        this.f_21345_.m_25352_(3, new PickUpItemGoal(this));

        // Players are fled only when m_20163_ is false for them and they pass the targeting check;
        // cats are always avoided.
        this.f_21345_.m_25352_(4, new AvoidNearbyEntityGoal<>(this, Player.class, 16.0F, 1.6D, 1.4D,
            (entity) -> !entity.m_20163_() && TargetingConditions.m_148352_().m_26885_(this, entity)));
        this.f_21345_.m_25352_(4, new AvoidEntityGoal<>(this, Cat.class, 8.0F, 1.6D, 1.6D, (entity)->true));
        this.f_21345_.m_25352_(4, new FollowParentGoal(this, 1.25D));

        this.f_21345_.m_25352_(5, new CarrierWanderGoal(this));
        this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 6.0F));
    }
    // endregion


    @Override
    @Nonnull
    protected PathNavigation m_6037_(@Nonnull Level pLevel) {
        // This entity is passed twice to RatNavigation, in both of its first two parameters.
        return new RatNavigation(this, this, pLevel);
    }

    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob otherParent) {
        // Bred children come from createChild, which makes a new ratType entity.
        return createChild(level, otherParent);
    }
}
