/*
 * Defines a path-finding creature whose three synchronized boolean flags steer much of its
 * behaviour. The swimming flag picks its MobType, gates LeechSwimGoal and sets the launch height
 * in LeechLeapGoal, which in turn sets the leaping flag through a package-private setter. Attacks
 * go through tryAttack, which checks reach before the overridden m_7327_ applies effects scaled by
 * difficulty, a sound and particles. Movement combines a custom move control and
 * LeechPathNavigation, a drag step in water on the server, and a position score that rises in
 * darker spots. On the client it also serves as an Anchored source, lazily building an idle
 * animation tracker whose phase comes from the entity's id value.
 */
package net.elrero.undermod;

import java.util.EnumSet;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

public class Leech extends PathfinderMob implements Anchored<CreatureModel> {
    /**
     * Keys for the three synchronized flags. They are created in the static block at the end of
     * the class and get a default of false in m_8097_.
     */
    private static final EntityDataAccessor<Boolean> BURROWED;
    private static final EntityDataAccessor<Boolean> SWIMMING;
    private static final EntityDataAccessor<Boolean> LEAPING;
    private static final byte STATUS_ID = 101;
    /**
     * Kept as fields as well as in the goal selector. m_8099_ creates both and gives each the MOVE
     * and LOOK flags.
     */
    protected RandomStrollGoal homeGoal;
    protected RandomStrollGoal swimGoal;
    /**
     * The same object as f_21342_, kept with its concrete type so no cast is needed later.
     */
    private final LeechMoveControl moveControl;
    /**
     * Per instance and not synchronized, so each client copy spawns its burst of particles at most
     * once.
     */
    private boolean particlesSpawned;
    /**
     * Client-only animation state, built lazily by getTarget. idleAge stays 0 until that first
     * call.
     */
    @OnlyIn(Dist.CLIENT)
    private StateTracker<CreatureModel> idleAnimation;
    @OnlyIn(Dist.CLIENT)
    private int idleAge;

    /**
     * Each m_22268_ call sets one attribute on the base mob builder, here to 15, 0.2, 1.5, 4, 0
     * and 0.5 in that order.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 15.0D).m_22268_(Attributes.f_22279_, 0.2D).m_22268_(Attributes.f_22281_, 1.5D).m_22268_(Attributes.f_22283_, 4.0D).m_22268_(Attributes.f_22282_, 0.0D).m_22268_(Attributes.f_22278_, 0.5D);
    }

    public Leech(EntityType<? extends Leech> entityType, Level level) {
        super(entityType, level);
        // Reseeds f_19796_ from the value m_19879_ returns, the same value getTarget hashes for
        // idleAge, so this entity's random draws follow a sequence fixed by it.
        this.f_19796_.m_188584_((long) this.m_19879_());
        this.f_21342_ = new LeechMoveControl(this);
        this.moveControl = (LeechMoveControl)this.f_21342_;
        // Water adds no extra path cost, while both fire types get a negative malus, which the
        // pathfinder treats as blocked.
        this.m_21441_(BlockPathTypes.WATER, 0.0F);
        this.m_21441_(BlockPathTypes.DANGER_FIRE, -1.0F);
        this.m_21441_(BlockPathTypes.DAMAGE_FIRE, -1.0F);
    }

    @Override
    public void m_7678_(double x, double y, double z, float pitch, float roll) {
        super.m_7678_(x, y, z, pitch, roll);
        // Copies m_146908_ into m_146922_ right after positioning, so the two start out equal.
        this.m_146922_(this.m_146908_());
    }

    @NotNull
    public MobType m_6336_() {
        // Follows the synced swimming flag, so the type changes whenever that flag does.
        return this.isSwimming() ? MobType.f_21640_ : MobType.f_21644_;
    }

    public float m_20236_(Pose pose) {
        // Half the height of the dimensions for the given pose.
        return this.m_6972_(pose).f_20378_ * 0.5F;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public StateTracker<CreatureModel> getTarget() {
        // Built on the first call only. idleAge is derived at the same time from a hash of
        // m_19879_ limited to 0..1000 and made non-negative, which gives each entity a stable
        // phase offset.
        if (this.idleAnimation == null) {
            this.idleAnimation = new StateTracker<>(CreatureModel.animations, "idle_w");
            this.idleAge = Math.abs(Vectors.hashInRange(this.m_19879_(), 0, 0, 0, 0, 1000));
        }
        return this.idleAnimation;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public float getWeight() {
        // Returns the phase offset, which is 0 until getTarget has run.
        return (float)this.idleAge;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public Vec3 getCenter() {
        return this.m_20184_();
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public Vector2 getOffsetVector() {
        return null;
    }

    @Nonnull
    public ResourceLocation m_7582_() {
        return new ResourceLocation("undermod", "entities/leech");
    }

    @Override
    protected void m_8097_() {
        // super must run first so the base keys exist before these three. Each flag starts false.
        super.m_8097_();
        this.f_19804_.m_135372_(BURROWED, false);
        this.f_19804_.m_135372_(SWIMMING, false);
        this.f_19804_.m_135372_(LEAPING, false);
    }

    public boolean isBurrowed() {
        return (Boolean)this.f_19804_.m_135370_(BURROWED);
    }

    public boolean isSwimming() {
        return (Boolean)this.f_19804_.m_135370_(SWIMMING);
    }

    public boolean isLeaping() {
        return (Boolean)this.f_19804_.m_135370_(LEAPING);
    }

    private void setBurrowed(boolean burrowed) {
        this.f_19804_.m_135381_(BURROWED, burrowed);
    }

    /**
     * Package-private so other classes in this package can change the flag. Because the value is
     * synchronized data, the change reaches clients through the accessor.
     */
    final void setSwimming(boolean swimming) {
        this.f_19804_.m_135381_(SWIMMING, swimming);
    }

    final void setLeaping(boolean leaping) {
        this.f_19804_.m_135381_(LEAPING, leaping);
    }

    protected SoundEvent m_7515_() {
        // The sound is chosen from m_20069_ at the moment it is requested.
        return this.m_20069_() ? ModSounds.leechAmbientWaterSound.get() : ModSounds.leechAmbientGroundSound.get();
    }

    protected SoundEvent m_7975_(@NotNull DamageSource source) {
        return ModSounds.leechHurtSound.get();
    }

    protected SoundEvent m_5592_() {
        return SoundEvents.f_12439_;
    }

    protected float m_6121_() {
        return 0.4F;
    }

    @Override
    public void m_8107_() {
        // These steps only run while m_6084_ is true, but super.m_8107_ runs in every case.
        if (this.m_6084_()) {
            // Spawn particles once, client side, shortly after the entity appears
            if (this.m_9236_().m_5776_()) {
                // The tick check limits the burst to the first 100 ticks. A copy that reaches this
                // point later never shows it.
                if (this.f_19797_ < 100) {
                    if (!this.particlesSpawned) {
                        this.spawnParticles();
                        this.particlesSpawned = true;
                    }
                }
            }

            // On every tick that m_20072_ holds, the value given to m_20301_ is set back to 300,
            // so it stays there while the condition lasts.
            if (this.m_20072_()) {
                this.m_20301_(300);
            }
        }

        super.m_8107_();
    }

    @Override
    public void m_7023_(Vec3 travelVector) {
        // Only the server takes the first branch, and only in water. The client always uses the
        // second branch, even in water. In water the mob applies its own acceleration, moves by
        // its velocity and then scales that velocity by 0.93, so a speed of 1.0 drops to about
        // 0.865 after two ticks.
        if (!this.m_9236_().m_5776_() && this.m_20069_()) {
            this.m_19920_(0.1F, travelVector);
            this.m_6478_(MoverType.SELF, this.m_20184_());
            this.m_20256_(this.m_20184_().m_82490_(0.93D));
        } else {
            Vec3 vec3 = this.m_20184_();
            // Outside water, or on the client, horizontal speed is cut to 0.9 (the float 0.9
            // widened to double) before the superclass moves the entity. Vertical speed is left
            // unchanged.
            this.m_20334_(vec3.f_82479_ * 0.8999999761581421D, vec3.f_82480_, vec3.f_82481_ * 0.8999999761581421D);
            super.m_7023_(travelVector);
        }
    }

    /**
     * Does nothing off the client. It spawns twenty particles using the filth block's default
     * state, each with a small random velocity per axis. Each start point is offset by a random
     * amount within half a block on x and z, then shifted against its velocity by ten times that
     * velocity, so the particles drift back toward the entity.
     */
    public void spawnParticles() {
        if (this.m_9236_().m_5776_()) {
            for (int i = 0; i < 20; ++i) {
                double d0 = this.f_19796_.m_188583_() * 0.02D;
                double d1 = this.f_19796_.m_188583_() * 0.02D;
                double d2 = this.f_19796_.m_188583_() * 0.02D;
                this.m_9236_().m_7106_(new BlockParticleOption(ParticleTypes.f_123794_, ModBlocks.filthBlock.get().m_49966_()), this.m_20185_() + (double) (this.m_217043_().m_188500_() - 0.5d) - (d0 * 10d), this.m_20186_() - (d1 * 10d), this.m_20189_() + (double) (this.m_217043_().m_188500_() - 0.5d) - (d2 * 10d), d0, d1, d2);
            }
        }
    }

    @Override
    public boolean m_7327_(Entity entity) {
        // All the effects below run only after the superclass reports a successful hit. A false
        // result is passed straight through.
        if (super.m_7327_(entity)) {
            if (entity instanceof LivingEntity) {
                // The duration base is 0 to 5, plus 3 on NORMAL or 6 on HARD, giving 0–5, 3–8 or
                // 6–11. Example on HARD with a roll of 2: i is 8, so the first effect lasts 160
                // ticks and the optional second one 240 ticks.
                int i = this.m_217043_().m_188503_(6);

                if (this.m_9236_().m_46791_() == Difficulty.NORMAL) {
                    i += 3;
                } else if (this.m_9236_().m_46791_() == Difficulty.HARD) {
                    i += 6;
                }

                ((LivingEntity) entity).m_7292_(new MobEffectInstance(MobEffects.f_19614_, i * 20, 0));
                // One-in-four chance of the second effect.
                if (this.m_217043_().m_188503_(4) == 0) {
                    ((LivingEntity) entity).m_7292_(new MobEffectInstance(MobEffects.f_19604_, i * 30, 0));
                }

                this.m_5496_(ModSounds.leechAttackSound.get(), 0.4F, 0.9F + this.m_217043_().m_188501_() * 0.2F);
            }
            // Runs after any successful hit, whether or not the target is living.
            this.m_5634_(5F);
            // The particle calls need a ServerLevel, so they sit behind this check, and the cast
            // relies on the level not being a client level here.
            if(!this.m_9236_().m_5776_()){
                ((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_123750_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 3, 0.0D, 0.0D, 0.0D, 0.15D);
                ((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_123749_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 8, 0.0D, 0.0D, 0.0D, 0.15D);
            }

            return true;
        } else {
            return false;
        }
    }

    // Squared sum of both entities' widths
    private double getAttackReach(LivingEntity target) {
        float f = this.m_6972_(this.m_20089_()).f_20377_;
        float f1 = target.m_6972_(target.m_20089_()).f_20377_;
        return (f + f1) * (f + f1);
    }

    /**
     * Compares a squared distance with getAttackReach, so both sides are squares. Example: widths
     * of 0.6 and 0.6 give a reach of 1.44, which means a hit within 1.2 blocks. The method returns
     * whether an attack was tried, not whether m_7327_ succeeded.
     */
    final boolean tryAttack(LivingEntity target, double distanceSqr) {
        if (distanceSqr <= this.getAttackReach(target)) {
            this.m_7327_(target);
            return true;
        } else {
            return false;
        }
    }

    protected void m_8099_() {
        // Both swim goals are built first so they can be stored in the fields and then registered
        // below. 50 and 100 are their intervals.
        this.homeGoal = new LeechHomeSwimGoal(this, 1.0D, 50);
        this.homeGoal.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        this.swimGoal = new LeechSwimGoal(this, 1.0D, 100);
        this.swimGoal.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        // Lower numbers take precedence when goals share flags. Panic outranks everything, and
        // LeechWanderGoal and homeGoal share priority 5.
        this.f_21345_.m_25352_(0, new LeechPanicGoal(this, 1.25D));
        this.f_21345_.m_25352_(2, this.swimGoal);
        this.f_21345_.m_25352_(4, new LeechLeapGoal(this));
        this.f_21345_.m_25352_(5, new LeechWanderGoal(this));
        this.f_21345_.m_25352_(5, this.homeGoal);
        // Targets in order: whoever hurt it, then players, then animals that are not
        // ItemCarryingAnimal. The animal goal uses 10 as its random interval, requires sight of
        // the target and does not require reaching it.
        this.f_21346_.m_25352_(1, (new HurtByTargetGoal(this)));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal(this, Player.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal(this, Animal.class, 10, true, false, (entity) -> {
            return !(entity instanceof ItemCarryingAnimal);
        }));
    }

    protected PathNavigation m_6037_(Level level) {
        // Returns a new LeechPathNavigation, whose stable-position test reads the swimming flag.
        return new LeechPathNavigation(this, level);
    }

    // Prefer water blocks, darker ones more
    @Override
    public float m_5610_(BlockPos pos, LevelReader levelReader) {
        // For positions whose fluid has the tag, the score is 10.5 minus the reading from m_45524_
        // at pos with 0 as the second argument. A reading of 4 gives 6.5 and a reading of 12 gives
        // -1.5. Other positions keep the superclass score.
        return levelReader.m_6425_(pos).m_205070_(FluidTags.f_13131_) ? 10.0F - (float)levelReader.m_45524_(pos, 0) + 0.5F : super.m_5610_(pos, levelReader);
    }

    static {
        // Each key is registered against Leech.class in this order, after the superclass keys.
        BURROWED = SynchedEntityData.m_135353_(Leech.class, EntityDataSerializers.f_135035_);
        SWIMMING = SynchedEntityData.m_135353_(Leech.class, EntityDataSerializers.f_135035_);
        LEAPING = SynchedEntityData.m_135353_(Leech.class, EntityDataSerializers.f_135035_);
    }
}
