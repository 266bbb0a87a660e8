/*
 * Client-side model for the Leech entity, with a body part that holds head and tail, and tail_end
 * nested under tail. A static ParameterSet holds five named state updaters and ten float channels,
 * and each channel's setter writes one field of one of these parts. Each frame, animate picks a
 * state from the entity's leaping, burrowed and swimming flags, gives it to the entity's
 * StateTracker, and then update runs the updaters against this model. Body yaw is set separately,
 * in setBodyYaw, from the net head yaw.
 */
package net.elrero.undermod;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public class CreatureModel extends EntityModel<Leech> {
    /**
     * Public state names passed to StateTracker.setState; each one must match a key registered in
     * the static block below.
     */
    public static final String IDLE_WATER = "idle_w", IDLE_GROUND = "idle_g", SWIM = "swim", CRAWL = "crawl", JUMP = "jump";
    /**
     * Channel keys. Each updater writes all ten, so switching states never leaves a channel
     * holding a value from the previous state.
     */
    private static final String HEAD_YAW = "hy", HEAD_PITCH = "hp", HEAD_OUTER_YAW = "hoy", TAIL_SEGMENT_YAW = "tsy",
            TAIL_SEGMENT_PITCH = "tsp", TAIL_SEGMENT_OUTER_YAW = "tsoy", TAIL_SEGMENT_OUTER_Z = "tsoz",
            TAIL_END_YAW = "tey", TAIL_END_PITCH = "tep", TAIL_END_OUTER_YAW = "teoy";
    /**
     * Shared by every instance. Channel setters receive the model as an argument, so one
     * registration serves all leeches.
     */
    public static ParameterSet<CreatureModel> animations = new ParameterSet<>();
    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart tail;
    private final ModelPart tailEnd;

    static {
        // IDLE_GROUND uses frequency 0, so its waves depend only on ctx.getWeight() and its pose
        // does not move over time. SWIM is the only wave state without yaw wobble, so its wave
        // goes into the pitch channels instead.
        animations.register(IDLE_WATER, createWaveAnimator(0.12F, 0.25F, true, false));
        animations.register(SWIM, createWaveAnimator(0.25F, 0.5F, false, false));
        animations.register(IDLE_GROUND, createWaveAnimator(0.35F, 0F, true, true));
        animations.register(CRAWL, createWaveAnimator(0.25F, 0.5F, true, true));
        animations.register(JUMP, createJumpAnimator());

        animations.registerFloat(HEAD_YAW, 0F, (model, v) -> model.head.f_104204_ = v);
        animations.registerFloat(TAIL_SEGMENT_YAW, 0F, (model, v) -> model.tail.f_104204_ = v);
        animations.registerFloat(TAIL_END_YAW, 0F, (model, v) -> model.tailEnd.f_104204_ = v);

        animations.registerFloat(HEAD_PITCH, 0F, (model, v) -> model.head.f_104205_ = v);
        // These two pitch channels go through registerScaledFloat with a factor of toRadians(10F),
        // unlike the plain channels around them.
        animations.registerScaledFloat(TAIL_SEGMENT_PITCH, 0F, (model, v) -> model.tail.f_104205_ = v, MathUtils.toRadians(10F));
        animations.registerScaledFloat(TAIL_END_PITCH, 0F, (model, v) -> model.tailEnd.f_104205_ = v, MathUtils.toRadians(10F));

        animations.registerFloat(HEAD_OUTER_YAW, 0F, (model, v) -> model.head.f_104201_ = v);
        animations.registerFloat(TAIL_SEGMENT_OUTER_YAW, 0F, (model, v) -> model.tail.f_104201_ = v);
        animations.registerFloat(TAIL_SEGMENT_OUTER_Z, 0F, (model, v) -> model.tail.f_104200_ = v);
        animations.registerFloat(TAIL_END_OUTER_YAW, 0F, (model, v) -> model.tailEnd.f_104201_ = v);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_(), PartPose.m_171419_(0F, 20F, 0F));
        // The child names "head", "tail" and "tail_end" must match the m_171324_ lookups in the
        // constructor, or the constructor cannot find its parts.
        body.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-9F, -3F, -3F, 9F, 6F, 6F, new CubeDeformation(0F)), PartPose.m_171419_(0F, 0F, 0F));
        // tail_end is added under tail rather than under body, so anything applied to tail also
        // carries tail_end.
        body.m_171599_("tail", CubeListBuilder.m_171558_().m_171514_(0, 12).m_171488_(-1F, -2F, -2F, 8F, 4F, 4F, new CubeDeformation(0F)), PartPose.m_171419_(0F, 0F, 0F))
                .m_171599_("tail_end", CubeListBuilder.m_171558_().m_171514_(18, 12).m_171488_(-1F, -1F, -1F, 4F, 2F, 2F, new CubeDeformation(0F)), PartPose.m_171419_(7F, 0F, 0F));
        return LayerDefinition.m_171565_(mesh, 32, 32);
    }

    /**
     * Builds a looping updater from three samples of Mth.m_14031_. The samples are taken at tick,
     * tick + 3 and tick + 6, times frequency, plus the weight, so each segment lags the one before
     * it. The head gets -0.4 × amplitude and the tail end gets -2 × amplitude, so the motion grows
     * toward the tail and alternates in sign along the body.
     */
    private static StateUpdater<CreatureModel> createWaveAnimator(float amplitude, float frequency, boolean yawWobble, boolean onGround) {
        return ((values, tick, partialTick, ctx) -> {
            float weight = ctx.getWeight();
            float wave0 = Mth.m_14031_(tick * frequency + weight);
            float wave1 = Mth.m_14031_((tick + 3F) * frequency + weight);
            float wave2 = Mth.m_14031_((tick + 6F) * frequency + weight);

            float pitchOffset = 0F;
            // For ground states only, a negative m_7098_ component of the context center tilts
            // both tail pitches down. Its magnitude is capped at 0.5 and divided by 0.5, so -0.25
            // feeds 0.5 and -2 feeds 1 into smoothstepDouble. That result is then scaled by -45
            // degrees in radians.
            if (onGround) {
                Vec3 excMod = ctx.getCenter();
                if (excMod.m_7098_() < 0) {
                    pitchOffset = (float) (-MathUtils.smoothstepDouble(Math.min(Math.abs(excMod.m_7098_()), 0.5) / 0.5) * MathUtils.toRadians(45D));
                }
            }

            if (yawWobble) {
                values.setFloat(HEAD_YAW, -0.4F * amplitude * wave0);
                values.setFloat(TAIL_SEGMENT_YAW, amplitude * wave1);
                values.setFloat(TAIL_END_YAW, -2F * amplitude * wave2);
                values.setFloat(HEAD_PITCH, 0F);
                values.setFloat(TAIL_SEGMENT_PITCH, pitchOffset);
                values.setFloat(TAIL_END_PITCH, pitchOffset);
                // With yaw wobble, the outer channels hold the constants 1, 2 and 1 on ground and
                // 0 in water, and they are not animated.
                values.setFloat(HEAD_OUTER_YAW, onGround ? 1F : 0F);
                values.setFloat(TAIL_SEGMENT_OUTER_YAW, onGround ? 2F : 0F);
                values.setFloat(TAIL_SEGMENT_OUTER_Z, 0F);
                values.setFloat(TAIL_END_OUTER_YAW, onGround ? 1F : 0F);
            } else {
                values.setFloat(HEAD_YAW, 0F);
                values.setFloat(TAIL_SEGMENT_YAW, 0F);
                values.setFloat(TAIL_END_YAW, 0F);
                values.setFloat(HEAD_PITCH, -0.4F * amplitude * wave0);
                values.setFloat(TAIL_SEGMENT_PITCH, amplitude * wave1 + pitchOffset);
                values.setFloat(TAIL_END_PITCH, -2F * amplitude * wave2 + pitchOffset);
                // Without yaw wobble, the outer channels follow the raw waves scaled by -0.2, 0.35
                // and -1, and they ignore amplitude.
                values.setFloat(HEAD_OUTER_YAW, -0.2F * wave0);
                values.setFloat(TAIL_SEGMENT_OUTER_YAW, 0.35F * wave1);
                values.setFloat(TAIL_SEGMENT_OUTER_Z, 0F);
                values.setFloat(TAIL_END_OUTER_YAW, -wave2);
            }
        });
    }

    /**
     * Fixed leap pose that ignores time and context. The tail is bent to 67.5 and 35 degrees, and
     * TAIL_SEGMENT_OUTER_Z is pulled to -2.
     */
    private static StateUpdater<CreatureModel> createJumpAnimator() {
        return (values, duration, tick, ctx) -> {
            values.setFloat(HEAD_YAW, 0F);
            values.setFloat(TAIL_SEGMENT_YAW, 0F);
            values.setFloat(TAIL_END_YAW, 0F);
            values.setFloat(HEAD_PITCH, MathUtils.toRadians(-5F));
            values.setFloat(TAIL_SEGMENT_PITCH, MathUtils.toRadians(67.5F));
            values.setFloat(TAIL_END_PITCH, MathUtils.toRadians(35F));
            values.setFloat(HEAD_OUTER_YAW, 0F);
            values.setFloat(TAIL_SEGMENT_OUTER_YAW, 0F);
            values.setFloat(TAIL_SEGMENT_OUTER_Z, -2F);
            values.setFloat(TAIL_END_OUTER_YAW, 0F);
        };
    }

    /**
     * Looks the parts up by the names created in createBodyLayer. tailEnd is fetched from tail
     * because it is nested there.
     */
    public CreatureModel(ModelPart root) {
        this.body = root.m_171324_("body");
        this.head = this.body.m_171324_("head");
        this.tail = this.body.m_171324_("tail");
        this.tailEnd = this.tail.m_171324_("tail_end");
    }

    @Override
    public void m_6973_(Leech entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        this.setBodyYaw(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
    }

    public void setBodyYaw(Leech entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Subtracts 90 degrees before converting to radians; for example, netHeadYaw 90 gives 0
        // and netHeadYaw 0 gives -π/2.
        this.body.f_104204_ = MathUtils.toRadians(netHeadYaw - 90F);
    }

    @Override
    public void m_6839_(Leech entity, float limbSwing, float limbSwingAmount, float ageInTicks) {
        this.animate(entity, limbSwing, limbSwingAmount, ageInTicks);
    }

    @Override
    public void m_7695_(@NotNull PoseStack poseStack, @NotNull VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Only body is passed to m_104306_; head, tail and tailEnd are its descendants, not
        // separate roots.
        body.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
    }

    public void animate(Leech entity, float limbSwing, float limbSwingAmount, float ageInTicks) {
        // The superclass hook runs before the state is chosen and applied.
        super.m_6839_(entity, limbSwing, limbSwingAmount, ageInTicks);
        StateTracker tracker = entity.getTarget();

        // Leaping overrides everything else. Burrowed gives CRAWL when swimming and SWIM
        // otherwise. Any other case gives IDLE_GROUND when swimming and IDLE_WATER otherwise. Each
        // branch passes its own number (4, 8 or 20) to setState.
        if (entity.isLeaping()) {
            tracker.setState(JUMP, entity.f_19797_, ageInTicks, 4F);
        } else if (entity.isBurrowed()) {
            tracker.setState(entity.isSwimming() ? CRAWL : SWIM, entity.f_19797_, ageInTicks, 8F);
        } else {
            tracker.setState(entity.isSwimming() ? IDLE_GROUND : IDLE_WATER, entity.f_19797_, ageInTicks, 20F);
        }

        // Runs after exactly one setState call per frame, applying the tracker's state to this
        // model.
        tracker.update(entity, entity.f_19797_, ageInTicks, this);
    }

    public void setPartRotation(ModelPart modelPart, float x, float y, float z) {
        // Writes the values without conversion, while the rest of this class converts degrees with
        // MathUtils.toRadians before writing part fields.
        modelPart.f_104203_ = x;
        modelPart.f_104204_ = y;
        modelPart.f_104205_ = z;
    }
}
