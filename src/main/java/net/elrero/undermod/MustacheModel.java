/*
 * Client-only model for ItemCarryingAnimal that builds a small four-legged mesh, resolves its
 * parts, and poses them through named animation states. Each frame, m_6839_ runs animateEntity. It
 * picks a state from the entity's velocity, isActive and hasItemFlag, hands that state to the
 * entity's StateTracker, and then calls update with this model. The state updaters write float
 * keys, and the static block registers each key with a setter that writes one angle or offset
 * field of a part. Rendering draws only body, because every other part is built as its descendant.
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
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class MustacheModel extends EntityModel<ItemCarryingAnimal> {

    /**
     * State names passed to setState; each one is registered in the static block with the updater
     * for that state.
     */
    public static final String ANIM_IDLE = "idle";
    public static final String ANIM_RUN = "run";
    public static final String ANIM_CLIMB = "climb";
    public static final String ANIM_STAND = "stand";

    /**
     * Short keys shared by the updaters' setFloat calls and the registerFloat setters, so the
     * strings on both sides must stay identical.
     */
    private static final String BODY_YAW_KEY = "by", BODY_PITCH_KEY = "bp";
    private static final String LEFT_BACK_LEG_LOWER_KEY = "lbl", LEFT_BACK_LEG_RIGHT_KEY = "lbr",
        LEFT_FRONT_LEG_LEFT_KEY = "lfl", LEFT_FRONT_LEG_RIGHT_KEY = "lfr";
    private static final String HEAD_YAW_KEY = "hy", HEAD_PITCH_KEY = "hp";
    private static final String HEAD_OFFSET_Y_KEY = "hoy", HEAD_OFFSET_Z_KEY = "hoz";
    private static final String OVER_BACK_LEGS_PITCH_KEY = "olp";
    private static final String TAIL_PITCH_KEY = "tp", TAIL_OFFSET_Y_KEY = "toy", TAIL_OFFSET_Z_KEY = "toz";

    public final ModelPart body;
    public final ModelPart head;
    public final ModelPart overBackLegs;

    /**
     * Of these private parts, only the four legs and the tail are written by registered setters;
     * ears, nose and mustache strands move only with the head.
     */
    private final ModelPart earRight;
    private final ModelPart earLeft;
    private final ModelPart nose;
    private final ModelPart mustache;
    private final ModelPart mustacheLeftBottom;
    private final ModelPart mustacheLeftMid;
    private final ModelPart mustacheLeftTop;
    private final ModelPart mustacheRightBottom;
    private final ModelPart mustacheRightMid;
    private final ModelPart mustacheRightTop;
    private final ModelPart legFrontRight;
    private final ModelPart legFrontLeft;
    private final ModelPart tail;
    private final ModelPart legBackRight;
    private final ModelPart legBackLeft;

    /**
     * Filled once by the static block when the class initializes; it is public and not final, so
     * any code can replace it or add to it.
     */
    public static ParameterSet<MustacheModel> ANIMATIONS = new ParameterSet<>();

    static {
        // State updaters are registered first, then one setter per float key, each with a default
        // of 0.
        ANIMATIONS.register(ANIM_IDLE, createIdleAnimation());
        // Run and climb share one updater factory; the flag only changes body pitch, which becomes
        // -90 degrees when climbing.
        ANIMATIONS.register(ANIM_RUN, createMovementAnimation(false));
        ANIMATIONS.register(ANIM_CLIMB, createMovementAnimation(true));
        ANIMATIONS.register(ANIM_STAND, createStandAnimation());
        // setPartAngles fills f_104203_ from x and f_104204_ from y, so the yaw keys write the
        // second of these fields and the pitch keys write the first.
        ANIMATIONS.registerFloat(BODY_YAW_KEY, 0, (animal, newVal) -> animal.body.f_104204_ = newVal);
        ANIMATIONS.registerFloat(BODY_PITCH_KEY, 0, (animal, newVal) -> animal.body.f_104203_ = newVal);
        ANIMATIONS.registerFloat(LEFT_BACK_LEG_LOWER_KEY, 0, (animal, newVal) -> animal.legBackLeft.f_104203_ = newVal);
        ANIMATIONS.registerFloat(LEFT_BACK_LEG_RIGHT_KEY, 0, (animal, newVal) -> animal.legBackRight.f_104203_ = newVal);
        ANIMATIONS.registerFloat(LEFT_FRONT_LEG_LEFT_KEY, 0, (animal, newVal) -> animal.legFrontLeft.f_104203_ = newVal);
        ANIMATIONS.registerFloat(LEFT_FRONT_LEG_RIGHT_KEY, 0, (animal, newVal) -> animal.legFrontRight.f_104203_ = newVal);
        ANIMATIONS.registerFloat(HEAD_YAW_KEY, 0, (animal, newVal) -> animal.head.f_104204_ = newVal);
        ANIMATIONS.registerFloat(HEAD_PITCH_KEY, 0, (animal, newVal) -> animal.head.f_104203_ = newVal);
        // Offset keys write f_104201_ and f_104202_ rather than the angle fields, which moves the
        // head or tail pivot instead of turning it.
        ANIMATIONS.registerFloat(HEAD_OFFSET_Y_KEY, 0, (animal, newVal) -> animal.head.f_104201_ = newVal);
        ANIMATIONS.registerFloat(HEAD_OFFSET_Z_KEY, 0, (animal, newVal) -> animal.head.f_104202_ = newVal);
        ANIMATIONS.registerFloat(OVER_BACK_LEGS_PITCH_KEY, 0, (animal, newVal) -> animal.overBackLegs.f_104203_ = newVal);
        ANIMATIONS.registerFloat(TAIL_PITCH_KEY, 0, (animal, newVal) -> animal.tail.f_104203_ = newVal);
        ANIMATIONS.registerFloat(TAIL_OFFSET_Y_KEY, 0, (animal, newVal) -> animal.tail.f_104201_ = newVal);
        ANIMATIONS.registerFloat(TAIL_OFFSET_Z_KEY, 0, (animal, newVal) -> animal.tail.f_104202_ = newVal);
    }

    /**
     * body is an empty pivot at (1.5, 21, 0) and overBackLegs sits at (-1.5, 0, 2) under it, so
     * the trunk pivot ends at x 0; the texture is 32 by 32.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition partdefinition = mesh.m_171576_();

        PartDefinition body = partdefinition.m_171599_("body", CubeListBuilder.m_171558_(), PartPose.m_171419_(1.5F, 21.0F, 0.0F));

        // overBackLegs holds the 4 by 4 by 7 trunk cube and parents the head, front legs and tail,
        // so the olp pitch carries all of them together.
        PartDefinition overBackLegs = body.m_171599_("overBackLegs", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-2.0F, -2.0F, -4.5F, 4.0F, 4.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-1.5F, 0.0F, 2.0F));

        // This head pose (0, 0.7132, -2.724) equals the hoy and hoz values that idle and run
        // write, so those states return the head here after stand moves it.
        PartDefinition head = overBackLegs.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 11).m_171488_(-1.5F, -1.5132F, -4.576F, 3.0F, 2.5F, 3.0F, new CubeDeformation(0.0F))
        .m_171514_(15, 3).m_171488_(-1.2F, -0.7132F, -6.576F, 2.4F, 1.5F, 2.0F, new CubeDeformation(0.0F))
        .m_171514_(0, 0).m_171488_(-1.75F, -1.0632F, -4.326F, 0.3F, 0.4F, 1.1F, new CubeDeformation(0.0F))
        .m_171514_(0, 0).m_171488_(1.55F, -1.0632F, -4.326F, 0.3F, 0.4F, 1.1F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.7132F, -2.724F));

        // Parts named _r1 use the six-value pose, an offset followed by a rotation; the right ear
        // is rolled 0.1745 rad (about 10 degrees) and the left ear -0.0873 rad (about -5 degrees).
        head.m_171599_("earRight_r1", CubeListBuilder.m_171558_().m_171514_(15, 0).m_171488_(0.0F, -2.3F, -0.45F, 2.0F, 2.3F, 0.4F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.75F, -1.2132F, -2.276F, 0.0F, 0.0F, 0.1745F));

        head.m_171599_("earLeft_r1", CubeListBuilder.m_171558_().m_171514_(15, 0).m_171488_(-2.0F, -2.3F, -0.45F, 2.0F, 2.3F, 0.4F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.0F, -1.2132F, -2.276F, 0.0F, 0.0F, -0.0873F));

        head.m_171599_("nose_r1", CubeListBuilder.m_171558_().m_171514_(0, 2).m_171488_(-0.5F, -0.45F, -0.55F, 1.0F, 0.75F, 0.75F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, -0.5132F, -6.476F, -0.0873F, 0.0F, 0.0F));

        // An empty pivot at the snout; its six strands are flat quads with zero depth, angled in
        // mirrored pairs of 7.5, 10 and 27.5 degrees.
        PartDefinition mustache = head.m_171599_("mustache", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0703F, -0.4519F, -6.526F));

        mustache.m_171599_("mustacheLeftBottom_r1", CubeListBuilder.m_171558_().m_171514_(0, 5).m_171488_(-1.2651F, 0.6059F, 1.0F, 1.8F, 0.2F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(2.4297F, -0.2114F, -1.0F, 0.0F, 0.0F, 0.1309F));

        // Child names here, including mustachLeftMid_r1 and mustracheRightBottom_r1, must be
        // spelled the same way in the constructor's lookups.
        mustache.m_171599_("mustachLeftMid_r1", CubeListBuilder.m_171558_().m_171514_(0, 5).m_171488_(-1.05F, -0.1F, 0.0F, 2.1F, 0.2F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(2.087F, 0.0417F, 0.0F, 0.0F, 0.0F, -0.1745F));

        mustache.m_171599_("mustacheLeftTop_r1", CubeListBuilder.m_171558_().m_171514_(0, 5).m_171488_(-1.4986F, -0.2654F, 1.0F, 1.8F, 0.2F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(2.4297F, -0.4114F, -1.0F, 0.0F, 0.0F, -0.48F));

        mustache.m_171599_("mustracheRightBottom_r1", CubeListBuilder.m_171558_().m_171514_(0, 5).m_171488_(-1.8F, -0.2F, 0.0F, 1.8F, 0.2F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.0703F, 0.2886F, 0.0F, 0.0F, 0.0F, -0.1309F));

        mustache.m_171599_("mustacheRightMid_r1", CubeListBuilder.m_171558_().m_171514_(0, 5).m_171488_(-2.1F, -0.2F, 0.0F, 2.1F, 0.2F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.0703F, 0.1886F, 0.0F, 0.0F, 0.0F, 0.1745F));

        mustache.m_171599_("mustacheRightTop_r1", CubeListBuilder.m_171558_().m_171514_(0, 5).m_171488_(-1.8F, -0.2F, 0.0F, 1.8F, 0.2F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-1.0703F, 0.0886F, 0.0F, 0.0F, 0.0F, 0.48F));

        // The front legs are mirror copies at x -2.4 and 2.4, each built from two cubes, the
        // second placed 1 lower and further forward; lfl and lfr turn them about this pivot.
        overBackLegs.m_171599_("legFrontRight", CubeListBuilder.m_171558_().m_171514_(18, 11).m_171488_(-0.4F, -0.5F, -1.55F, 0.8F, 1.0F, 2.0F, new CubeDeformation(0.0F))
        .m_171514_(13, 13).m_171488_(-0.4F, 0.5F, -2.55F, 0.8F, 1.0F, 2.2F, new CubeDeformation(0.0F)), PartPose.m_171419_(-2.4F, 1.5F, -3.55F));

        overBackLegs.m_171599_("legFrontLeft", CubeListBuilder.m_171558_().m_171514_(18, 11).m_171488_(-0.4F, -0.5F, -1.55F, 0.8F, 1.0F, 2.0F, new CubeDeformation(0.0F))
                .m_171514_(13, 13).m_171488_(-0.4F, 0.5F, -2.55F, 0.8F, 1.0F, 2.2F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(2.4F, 1.5F, -3.55F));

        // The tail pose (0, 0, 1.5) matches the tp, toy and toz values that idle and run write;
        // stand replaces them.
        overBackLegs.m_171599_("tail", CubeListBuilder.m_171558_().m_171514_(25, 2).m_171488_(-0.5F, -0.5F, 0.0F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
                .m_171514_(24, 0).m_171488_(-0.5F, -1.0F, 3.0F, 1.0F, 1.0F, 2.0F, new CubeDeformation(0.0F))
                .m_171514_(28, 0).m_171488_(-0.5F, 0.0F, 5.0F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 0.0F, 1.5F));

        // The back legs hang from body, not from overBackLegs, so the olp pitch leaves them in
        // place.
        body.m_171599_("legBackRight", CubeListBuilder.m_171558_().m_171514_(23, 6).m_171488_(-1.0F, -1.0F, -1.9F, 1.2F, 2.5F, 2.9F, new CubeDeformation(0.0F))
                .m_171514_(24, 12).m_171488_(-1.0F, 1.5F, -2.9F, 1.0F, 1.0F, 2.9F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-3.5F, 0.5F, 3.15F));

        body.m_171599_("legBackLeft", CubeListBuilder.m_171558_().m_171514_(23, 6).m_171488_(-0.2F, -1.0F, -1.9F, 1.2F, 2.5F, 2.9F, new CubeDeformation(0.0F))
                .m_171514_(24, 12).m_171488_(0.0F, 1.5F, -2.9F, 1.0F, 1.0F, 2.9F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.5F, 0.5F, 3.15F));
        return LayerDefinition.m_171565_(mesh, 32, 32);
    }

    /**
     * delta feeds a swing factor, Mth.m_14089_(delta), which blends the leg and trunk angles.
     */
    private static StateUpdater<MustacheModel> createMovementAnimation(boolean isClimbing) {
        return (animal, delta, bonus, anchored) -> {
            // The two lerps swap their endpoints, so as the factor goes from 0 to 1, restLeg1
            // moves from 0 to 20 degrees while restLeg2 moves from 20 to 0.
            float restLeg1 = MathUtils.lerpFloat(0, MathUtils.toRadians(20), Mth.m_14089_(delta)), restLeg2 = MathUtils.lerpFloat(MathUtils.toRadians(20), 0, Mth.m_14089_(delta));

            // Body yaw, head pitch and head offsets are reset to the rest pose, so a turn or a
            // raised head left by idle or stand does not carry over.
            animal.setFloat(BODY_YAW_KEY, 0.0F);
            animal.setFloat(BODY_PITCH_KEY, isClimbing ? MathUtils.toRadians(-90) : 0);
            animal.setFloat(HEAD_PITCH_KEY, 0.0F);
            animal.setFloat(HEAD_OFFSET_Y_KEY, 0.7132f);
            animal.setFloat(HEAD_OFFSET_Z_KEY, -2.724f);

            // Diagonal legs share an angle: legBackLeft and legFrontRight get restLeg1, and
            // legBackRight and legFrontLeft get restLeg2.
            animal.setFloat(LEFT_BACK_LEG_LOWER_KEY, restLeg1);
            animal.setFloat(LEFT_BACK_LEG_RIGHT_KEY, restLeg2);
            animal.setFloat(LEFT_FRONT_LEG_LEFT_KEY, restLeg2);
            animal.setFloat(LEFT_FRONT_LEG_RIGHT_KEY, restLeg1);

            // The trunk rocks between 0 and 4 degrees of pitch with the same factor.
            float bodyRot = MathUtils.lerpFloat(0, MathUtils.toRadians(4), Mth.m_14089_(delta));
            animal.setFloat(OVER_BACK_LEGS_PITCH_KEY, bodyRot);

            animal.setFloat(TAIL_PITCH_KEY, 0.0F);
            animal.setFloat(TAIL_OFFSET_Y_KEY, 0.0F);
            animal.setFloat(TAIL_OFFSET_Z_KEY, 1.5f);
        };
    }

    /**
     * The x of the anchored offset vector becomes body yaw and its y becomes head pitch, with 0
     * for both when the vector is null. The three factories write the same thirteen keys, and none
     * of them sets hy.
     */
    private static StateUpdater<MustacheModel> createIdleAnimation() {
        return (animal, delta, bonus, anchored) -> {
            Vector2 rotation = anchored.getOffsetVector();

            float bodyYaw = (float) (rotation != null ? rotation.getX() : 0);
            float headPitch = (float) (rotation != null ? rotation.getY() : 0);
            animal.setFloat(BODY_YAW_KEY, bodyYaw);
            animal.setFloat(BODY_PITCH_KEY, 0.0F);
            animal.setFloat(HEAD_PITCH_KEY, headPitch);
            animal.setFloat(HEAD_OFFSET_Y_KEY, 0.7132f);
            animal.setFloat(HEAD_OFFSET_Z_KEY, -2.724f);

            animal.setFloat(LEFT_BACK_LEG_LOWER_KEY, 0.0F);
            animal.setFloat(LEFT_BACK_LEG_RIGHT_KEY, 0.0F);
            animal.setFloat(LEFT_FRONT_LEG_LEFT_KEY, 0.0F);
            animal.setFloat(LEFT_FRONT_LEG_RIGHT_KEY, 0.0F);

            animal.setFloat(OVER_BACK_LEGS_PITCH_KEY, 0.0F);

            animal.setFloat(TAIL_PITCH_KEY, 0.0F);
            animal.setFloat(TAIL_OFFSET_Y_KEY, 0.0F);
            animal.setFloat(TAIL_OFFSET_Z_KEY, 1.5f);
        };
    }

    /**
     * Stand rears the model up: trunk -65 degrees, front legs 110, head raised 50 and moved to
     * -1.8 and -3.1, tail 120 at -2 and 2; only body yaw still follows the anchored vector.
     */
    private static StateUpdater<MustacheModel> createStandAnimation() {
        return (animal, delta, bonus, anchored) -> {
            Vector2 rotation = anchored.getOffsetVector();

            float bodyYaw = (float) (rotation != null ? rotation.getX() : 0);
            float headPitch = MathUtils.toRadians(50);
            animal.setFloat(BODY_YAW_KEY, bodyYaw);
            animal.setFloat(BODY_PITCH_KEY, 0.0F);
            animal.setFloat(HEAD_PITCH_KEY, headPitch);
            animal.setFloat(HEAD_OFFSET_Y_KEY, -1.8f);
            animal.setFloat(HEAD_OFFSET_Z_KEY, -3.1f);

            animal.setFloat(LEFT_BACK_LEG_LOWER_KEY, 0.0F);
            animal.setFloat(LEFT_BACK_LEG_RIGHT_KEY, 0.0F);
            animal.setFloat(LEFT_FRONT_LEG_LEFT_KEY, MathUtils.toRadians(110));
            animal.setFloat(LEFT_FRONT_LEG_RIGHT_KEY, MathUtils.toRadians(110));

            animal.setFloat(OVER_BACK_LEGS_PITCH_KEY, MathUtils.toRadians(-65));

            animal.setFloat(TAIL_PITCH_KEY, MathUtils.toRadians(120));
            animal.setFloat(TAIL_OFFSET_Y_KEY, -2.0F);
            animal.setFloat(TAIL_OFFSET_Z_KEY, 2.0F);
        };
    }

    /**
     * Walks the same parent chain that createBodyLayer built; a name or parent that does not match
     * makes the lookup fail.
     */
    public MustacheModel(ModelPart root) {
        body = root.m_171324_("body");
        overBackLegs = body.m_171324_("overBackLegs");
        head = overBackLegs.m_171324_("head");
        earRight = head.m_171324_("earRight_r1");
        earLeft = head.m_171324_("earLeft_r1");
        nose = head.m_171324_("nose_r1");
        mustache = head.m_171324_("mustache");
        mustacheLeftBottom = mustache.m_171324_("mustacheLeftBottom_r1");
        mustacheLeftMid = mustache.m_171324_("mustachLeftMid_r1");
        mustacheLeftTop = mustache.m_171324_("mustacheLeftTop_r1");
        mustacheRightBottom = mustache.m_171324_("mustracheRightBottom_r1");
        mustacheRightMid = mustache.m_171324_("mustacheRightMid_r1");
        mustacheRightTop = mustache.m_171324_("mustacheRightTop_r1");
        legFrontRight = overBackLegs.m_171324_("legFrontRight");
        legFrontLeft = overBackLegs.m_171324_("legFrontLeft");
        tail = overBackLegs.m_171324_("tail");
        legBackRight = body.m_171324_("legBackRight");
        legBackLeft = body.m_171324_("legBackLeft");
    }

    public void setupRotations(ItemCarryingAnimal entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                               float netHeadYaw, float headPitch) {
    }

    /**
     * Other parts are descendants of body, and ModelPart rendering descends into children, so this
     * single call draws the whole model.
     */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        body.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }

    /**
     * setState is called at most once, with the tick count and partialTick, and then update runs
     * with this model so the chosen state is applied.
     */
    public void animateEntity(ItemCarryingAnimal entityIn, float limbSwing, float limbSwingAmount, float partialTick) {
        super.m_6839_(entityIn, limbSwing, limbSwingAmount, partialTick);
        StateTracker tracker = entityIn.getTarget();

        // Squared speed threshold below which the entity counts as standing still
        if (entityIn.isActive()) {
            // Climb is chosen only when yVel squared exceeds 0.0001, meaning |yVel| above 0.01;
            // for example 0.02 gives 0.0004. Below that no state is set and the tracker keeps its
            // current one.
            double yVel = entityIn.m_20184_().m_7098_();
            if ((yVel * yVel) > 0.0001f) {
                tracker.setState(ANIM_CLIMB, entityIn.f_19797_, partialTick, 8);
            }
        } else {
            // Horizontal speed squared above 0.0001 picks run; for example 0.008 on both x and z
            // gives 0.000128. Otherwise the entity stands if hasItemFlag is set, or idles if not.
            double xVel = entityIn.m_20184_().m_7096_();
            double zVel = entityIn.m_20184_().m_7094_();
            if (((xVel * xVel) + (zVel * zVel)) > 0.0001f) {
                tracker.setState(ANIM_RUN, entityIn.f_19797_, partialTick, 5);
            } else if (entityIn.hasItemFlag()) {
                tracker.setState(ANIM_STAND, entityIn.f_19797_, partialTick, 8);
            } else {
                tracker.setState(ANIM_IDLE, entityIn.f_19797_, partialTick, 5);
            }
        }

        // Runs even in frames where no setState call was made, so the current state keeps being
        // applied.
        tracker.update(entityIn, entityIn.f_19797_, partialTick, this);
    }

    public void setPartAngles(ModelPart model, float x, float y, float z) {
        model.f_104203_ = x;
        model.f_104204_ = y;
        model.f_104205_ = z;
    }

    /**
     * animateEntity calls super.m_6839_ explicitly; calling this.m_6839_ there instead would
     * recurse without end.
     */
    @Override
    public void m_6839_(ItemCarryingAnimal entityIn, float limbSwing, float limbSwingAmount, float partialTick) {
        animateEntity(entityIn, limbSwing, limbSwingAmount, partialTick);
    }

    /**
     * Forwards to setupRotations; the posing is done on the m_6839_ path instead.
     */
    @Override
    public void m_6973_(ItemCarryingAnimal entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        setupRotations(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
    }
}
