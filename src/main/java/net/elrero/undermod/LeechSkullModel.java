package net.elrero.undermod;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The leech head as a skull. It uses the leech's own texture and the head cube of CreatureModel
 * (9x6x6 at UV 0,0 on a 32x32 texture), in a part named "main" as SkullHeadModel expects.
 */
@OnlyIn(Dist.CLIENT)
public class LeechSkullModel extends SkullHeadModel {
    public static final ResourceLocation TEXTURE = new ResourceLocation("undermod", "textures/entity/leech.png");

    public LeechSkullModel(ModelPart part) {
        super(part);
    }

    /**
     * The placed skull: the head cube centred on the pivot and resting on the floor.
     */
    public static LayerDefinition createHeadLayer() {
        // A minY of -6 with a height of 6 spans y from -6 to 0.
        return createLayer(-6.0F, 0.0F);
    }

    /**
     * The skull worn on a head: the cube is grown by one unit on every side, so that its 8 units
     * of height and depth cover the wearer's 8x8x8 head from -8 to 0.
     */
    public static LayerDefinition createEquippedHeadLayer() {
        // The cube spans y -7 to -1, and growing it by 1 makes -8 to 0. It also makes z -4 to 4
        // and x -5.5 to 5.5.
        return createLayer(-7.0F, 1.0F);
    }

    private static LayerDefinition createLayer(float minY, float grow) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition meshRoot = mesh.m_171576_();
        // x starts at -4.5 and z at -3, which centres the 9-wide, 6-deep cube on the pivot. The
        // pose puts that pivot at the model origin.
        meshRoot.m_171599_("main", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4.5F, minY, -3.0F, 9.0F, 6.0F, 6.0F, new CubeDeformation(grow)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));
        // 32x32 must match the size of the leech texture for the UV at 0,0 to line up.
        return LayerDefinition.m_171565_(mesh, 32, 32);
    }
}
