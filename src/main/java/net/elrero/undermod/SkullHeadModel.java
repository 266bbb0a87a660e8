/*
 * Client-only head model built from one part named "main". createBodyLayer defines the layer, the
 * constructor fetches that part by the same name, and setHeadRotation stores the angles on it.
 * m_7695_ hands the pose stack, vertex consumer, light, overlay and colour straight to the part's
 * m_104306_.
 */
package net.elrero.undermod;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.SkullModelBase;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public class SkullHeadModel extends SkullModelBase {

   protected ModelPart root;

   public void m_6251_(float animationProgress, float yaw, float pitch) {
      // The arguments reach setHeadRotation as (pitch, yaw), with yaw shifted by 90 degrees, so a
      // yaw of 90 becomes 0.
      this.setHeadRotation(pitch, yaw - 90.0F);
   }

   public static LayerDefinition createBodyLayer() {
      MeshDefinition mesh = new MeshDefinition();
      PartDefinition meshRoot = mesh.m_171576_();
      // The part name "main" must match the lookup in the constructor.
      meshRoot.m_171599_("main", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));
      return LayerDefinition.m_171565_(mesh, 32, 32);
   }

   public SkullHeadModel(ModelPart part) {
      this.root = part.m_171324_("main");
   }

   public void setHeadRotation(float pitch, float yaw) {
      // Angles arrive in degrees and are stored as radians through MathUtils.toRadians.
      this.root.f_104203_ = MathUtils.toRadians(pitch);
      this.root.f_104204_ = MathUtils.toRadians(yaw);
   }

   public void m_7695_(@NotNull PoseStack poseStack, @NotNull VertexConsumer consumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
      this.root.m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
   }

}
