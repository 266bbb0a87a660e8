// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.entity;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.fluids.FluidType;

/**
 * Something that lives in a level: position, velocity, box, rotation, synced data and a tick.
 * Movement collides with the collision shapes of the blocks around it, one axis at a time.
 */
public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private final UUID uuid = UUID.randomUUID();
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();
    /** tickCount */
    public int f_19797_;
    /** horizontalCollision */
    public boolean f_19862_;
    /** invulnerableTime */
    public int f_19802_;
    protected float maxUpStep;
    protected boolean wasTouchingWater;
    private Vec3 position = new Vec3(0.0D, 0.0D, 0.0D);
    private Vec3 deltaMovement = new Vec3(0.0D, 0.0D, 0.0D);
    private float yRot;
    private float xRot;
    private final EntityDimensions dimensions;
    private boolean onGround;
    private float fallDistance;
    private float walkDist;
    private float nextStep = 1.0F;
    private boolean removed;
    private int airSupply = 300;
    private int remainingFireTicks;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.m_20680_();
        this.m_8097_();
    }

    /** defineSynchedData: subclasses define their synced slots here. */
    protected void m_8097_() {}

    public EntityType<?> m_6095_() { return type; }

    public Level m_9236_() { return level; }

    public int m_19879_() { return id; }

    public UUID m_20148_() { return uuid; }

    public RandomSource m_217043_() { return f_19796_; }

    /**
     * This gives the type's registry key as literal text, while Minecraft gives the custom name if
     * one is set, else the type's translated description.
     */
    public Component m_7755_() {
        return Component.m_237113_(String.valueOf(net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(type)));
    }

    public MinecraftServer m_20194_() { return level.m_7654_(); }

    public boolean m_20310_(int permissionLevel) { return false; }

    // ---- position and rotation ----

    public double m_20185_() { return position.f_82479_; }

    public double m_20186_() { return position.f_82480_; }

    public double m_20189_() { return position.f_82481_; }

    public Vec3 m_20182_() { return position; }

    public BlockPos m_20183_() {
        return new BlockPos(Mth.m_14107_(position.f_82479_), Mth.m_14107_(position.f_82480_), Mth.m_14107_(position.f_82481_));
    }

    /** getEyeY */
    public double m_20188_() { return position.f_82480_ + m_20236_(m_20089_()); }

    /** getEyePosition */
    public Vec3 m_146892_() { return new Vec3(position.f_82479_, m_20188_(), position.f_82481_); }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
    }

    /** moveTo: position and rotation. */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
    }

    public float m_146908_() { return yRot; }

    public float m_146909_() { return xRot; }

    public void m_146922_(float yRot) { this.yRot = yRot; }

    public void m_146926_(float xRot) { this.xRot = xRot; }

    public float m_6080_() { return 0.0F; }

    public void m_5616_(float yHeadRot) {}

    public void m_5618_(float yBodyRot) {}

    /** getLookAngle: unit vector of the view direction. */
    public Vec3 m_20154_() {
        float pitch = xRot * ((float) Math.PI / 180F);
        float yaw = -yRot * ((float) Math.PI / 180F);
        float cosYaw = Mth.m_14089_(yaw);
        float sinYaw = Mth.m_14031_(yaw);
        float cosPitch = Mth.m_14089_(pitch);
        float sinPitch = Mth.m_14031_(pitch);
        return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }

    public double m_20238_(Vec3 pos) {
        return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    public double m_20275_(double x, double y, double z) {
        double dx = position.f_82479_ - x;
        double dy = position.f_82480_ - y;
        double dz = position.f_82481_ - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20280_(Entity other) {
        return m_20238_(other.m_20182_());
    }

    // ---- size ----

    public Pose m_20089_() { return Pose.STANDING; }

    public EntityDimensions m_6972_(Pose pose) { return dimensions; }

    public float m_20205_() { return dimensions.f_20377_; }

    public float m_20206_() { return dimensions.f_20378_; }

    /** getEyeHeight for a pose. */
    public float m_20236_(Pose pose) { return m_6431_(pose, m_6972_(pose)); }

    /** getStandingEyeHeight */
    protected float m_6431_(Pose pose, EntityDimensions dimensions) { return dimensions.f_20378_ * 0.85F; }

    public AABB m_20191_() {
        double half = m_20205_() / 2.0D;
        return new AABB(m_20185_() - half, m_20186_(), m_20189_() - half, m_20185_() + half, m_20186_() + m_20206_(), m_20189_() + half);
    }

    /** Forge: how high the entity steps up without jumping. */
    public float getStepHeight() { return maxUpStep; }

    // ---- movement ----

    public Vec3 m_20184_() { return deltaMovement; }

    public void m_20256_(Vec3 deltaMovement) { this.deltaMovement = deltaMovement; }

    public void m_20334_(double x, double y, double z) { this.deltaMovement = new Vec3(x, y, z); }

    public boolean m_20096_() { return onGround; }

    /** moveRelative: adds the input, turned by the yaw and scaled to amount, to the velocity. */
    public void m_19920_(float amount, Vec3 input) {
        double lengthSqr = input.m_82556_();
        if (lengthSqr < 1.0E-7D)
            return;
        Vec3 scaled = (lengthSqr > 1.0D ? input.m_82541_() : input).m_82490_(amount);
        float sin = Mth.m_14031_(yRot * ((float) Math.PI / 180F));
        float cos = Mth.m_14089_(yRot * ((float) Math.PI / 180F));
        m_20256_(deltaMovement.m_82520_(scaled.f_82479_ * cos - scaled.f_82481_ * sin, scaled.f_82480_, scaled.f_82481_ * cos + scaled.f_82479_ * sin));
    }

    /** move: moves by delta as far as the blocks around allow, stepping up low edges on the ground. */
    public void m_6478_(MoverType type, Vec3 delta) {
        // Collision here tests only the blocks' collision shapes, while Minecraft's move also
        // collides with the world border and with entities that can be stood on.
        double[] box = box();
        double[] moved = collide(box, delta.f_82479_, delta.f_82480_, delta.f_82481_);
        boolean blockedSideways = moved[0] != delta.f_82479_ || moved[2] != delta.f_82481_;
        if (blockedSideways && onGround && maxUpStep > 0.0F) {
            double[] stepped = collide(box, 0.0D, maxUpStep, 0.0D);
            double[] raised = offset(box, 0.0D, stepped[1], 0.0D);
            double[] across = collide(raised, delta.f_82479_, 0.0D, delta.f_82481_);
            double[] down = collide(offset(raised, across[0], 0.0D, across[2]), 0.0D, -stepped[1] + Math.min(0.0D, delta.f_82480_), 0.0D);
            if (across[0] * across[0] + across[2] * across[2] > moved[0] * moved[0] + moved[2] * moved[2] + 1.0E-7D)
                moved = new double[] {across[0], stepped[1] + down[1], across[2]};
        }
        m_6034_(position.f_82479_ + moved[0], position.f_82480_ + moved[1], position.f_82481_ + moved[2]);
        this.f_19862_ = moved[0] != delta.f_82479_ || moved[2] != delta.f_82481_;
        boolean blockedVertically = moved[1] != delta.f_82480_;
        this.onGround = blockedVertically && delta.f_82480_ < 0.0D;
        if (moved[0] != delta.f_82479_)
            m_20334_(0.0D, deltaMovement.f_82480_, deltaMovement.f_82481_);
        if (moved[2] != delta.f_82481_)
            m_20334_(deltaMovement.f_82479_, deltaMovement.f_82480_, 0.0D);
        if (blockedVertically)
            m_20334_(deltaMovement.f_82479_, 0.0D, deltaMovement.f_82481_);
        BlockPos below = new BlockPos(Mth.m_14107_(position.f_82479_), Mth.m_14107_(position.f_82480_ - 0.2D), Mth.m_14107_(position.f_82481_));
        if (onGround) {
            if (fallDistance > 0.0F) {
                BlockState landedOn = level.m_8055_(below);
                landedOn.m_60734_().m_142072_(level, landedOn, below, this, fallDistance);
            }
            fallDistance = 0.0F;
            walkDist += (float) Math.sqrt(moved[0] * moved[0] + moved[2] * moved[2]) * 0.6F;
            if (walkDist > nextStep) {
                nextStep = walkDist + 1.0F;
                m_7355_(below, level.m_8055_(below));
            }
        } else if (moved[1] < 0.0D) {
            fallDistance -= (float) moved[1];
        }
    }

    /** playStepSound */
    protected void m_7355_(BlockPos pos, BlockState state) {}

    private double[] box() {
        AABB b = m_20191_();
        return new double[] {b.f_82288_, b.f_82289_, b.f_82290_, b.f_82291_, b.f_82292_, b.f_82293_};
    }

    private static double[] offset(double[] b, double x, double y, double z) {
        return new double[] {b[0] + x, b[1] + y, b[2] + z, b[3] + x, b[4] + y, b[5] + z};
    }

    /** The movement left after clipping against block shapes: y first, then x, then z. */
    private double[] collide(double[] box, double dx, double dy, double dz) {
        double[] b = box;
        dy = clip(b, 1, dy);
        b = offset(b, 0.0D, dy, 0.0D);
        dx = clip(b, 0, dx);
        b = offset(b, dx, 0.0D, 0.0D);
        dz = clip(b, 2, dz);
        return new double[] {dx, dy, dz};
    }

    private double clip(double[] b, int axis, double d) {
        if (d == 0.0D)
            return 0.0D;
        int a1 = (axis + 1) % 3;
        int a2 = (axis + 2) % 3;
        double lo = Math.min(b[axis], b[axis] + d);
        double hi = Math.max(b[axis + 3], b[axis + 3] + d);
        int[] min = new int[3];
        int[] max = new int[3];
        for (int i = 0; i < 3; i++) {
            min[i] = Mth.m_14107_((i == axis ? lo : b[i]) - 1.0E-7D) - (i == 1 ? 1 : 0);
            max[i] = Mth.m_14107_((i == axis ? hi : b[i + 3]) + 1.0E-7D);
        }
        for (int x = min[0]; x <= max[0]; x++)
            for (int y = min[1]; y <= max[1]; y++)
                for (int z = min[2]; z <= max[2]; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = level.m_8055_(pos);
                    if (state.m_60795_())
                        continue;
                    int[] at = {x, y, z};
                    for (AABB s : state.m_60734_().m_5939_(state, level, pos, CollisionContext.m_82749_()).m_83299_()) {
                        double[] sb = {s.f_82288_ + x, s.f_82289_ + y, s.f_82290_ + z, s.f_82291_ + x, s.f_82292_ + y, s.f_82293_ + z};
                        if (sb[a1 + 3] <= b[a1] + 1.0E-7D || sb[a1] >= b[a1 + 3] - 1.0E-7D
                                || sb[a2 + 3] <= b[a2] + 1.0E-7D || sb[a2] >= b[a2 + 3] - 1.0E-7D)
                            continue;
                        if (d > 0.0D && sb[axis] >= b[axis + 3] - 1.0E-7D)
                            d = Math.min(d, sb[axis] - b[axis + 3]);
                        else if (d < 0.0D && sb[axis + 3] <= b[axis] + 1.0E-7D)
                            d = Math.max(d, sb[axis + 3] - b[axis]);
                    }
                }
        return d;
    }

    // ---- state ----

    public void m_8119_() { m_6075_(); }

    /** baseTick: counts ticks, refreshes the water flag, burns down fire, falls out of the world. */
    public void m_6075_() {
        f_19797_++;
        m_20075_();
        if (wasTouchingWater)
            fallDistance = 0.0F;
        // Fire only counts down here and never hurts, while Minecraft's baseTick deals fire damage
        // every 20 ticks while it counts.
        if (remainingFireTicks > 0)
            remainingFireTicks--;
        if (f_19802_ > 0)
            f_19802_--;
        if (position.f_82480_ < level.m_141937_() - 64)
            m_146870_();
    }

    /** Refreshes whether the entity stands in water. */
    public void m_20075_() {
        // This reads only the fluid in the block at the feet and applies no push, while Minecraft
        // checks the fluid across the whole box and lets flowing water push the entity.
        this.wasTouchingWater = level.m_6425_(m_20183_()).m_205070_(FluidTags.f_13131_);
    }

    public boolean m_20069_() { return wasTouchingWater; }

    /** isInWaterOrBubble */
    public boolean m_20072_() { return wasTouchingWater; }

    /** Forge: whether the eyes are in the fluid type. */
    public boolean isEyeInFluidType(FluidType type) {
        // This answers only for water and tests the whole block at eye level, while Minecraft
        // compares the eye height with the fluid's surface height.
        return type == ForgeMod.WATER_TYPE.get() && level.m_6425_(new BlockPos(Mth.m_14107_(position.f_82479_), Mth.m_14107_(m_20188_()), Mth.m_14107_(position.f_82481_))).m_205070_(FluidTags.f_13131_);
    }

    public boolean m_6060_() { return remainingFireTicks > 0; }

    public void m_20301_(int airSupply) { this.airSupply = airSupply; }

    /**
     * This is always false here, while Minecraft reads the entity's synced crouching flag.
     */
    public boolean m_20163_() { return false; }

    public boolean m_5833_() { return false; }

    /** isInWall: whether the entity suffocates in a block. */
    public boolean m_5830_() { return false; }

    /**
     * This is always empty here, so nothing rides the entity, while Minecraft returns the entity's
     * actual passengers.
     */
    public List<Entity> m_20197_() { return List.of(); }

    public boolean m_6084_() { return !removed; }

    public boolean m_213877_() { return removed; }

    /** discard */
    public void m_146870_() { this.removed = true; }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    /** causeFallDamage */
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) { return false; }

    public void m_7822_(byte event) {}

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // This plays even for a silent entity, while Minecraft plays nothing when the entity is
        // silent.
        level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, m_5720_(), volume, pitch);
    }

    /** getSoundSource */
    public SoundSource m_5720_() { return SoundSource.NEUTRAL; }

    /** spawnAtLocation: drops the stack as an item entity at the feet. */
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.m_5776_())
            return null;
        ItemEntity item = new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), stack);
        item.m_32010_(10);
        level.m_7967_(item);
        return item;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + id + " " + position + "]";
    }
}
