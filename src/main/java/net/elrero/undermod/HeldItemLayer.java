/*
 * Draws the item in a creature's main hand at its head. It pushes a pose, scales to 0.75 for
 * babies, and applies the model's body, overBackLegs and head part transforms in that order so the
 * item follows each parent part. It then offsets and turns 90 degrees, renders the stack with the
 * GROUND display context, and pops the pose.
 */
package net.elrero.undermod;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class HeldItemLayer extends RenderLayer<ItemCarryingAnimal, MustacheModel> {
    public HeldItemLayer(RenderLayerParent<ItemCarryingAnimal, MustacheModel> renderer) {
        super(renderer);
    }
    public void renderHeldItem(PoseStack poseStack, MultiBufferSource buffer, int packedLight, ItemCarryingAnimal creature, float netHeadYaw, float headPitch, float animationPos, float limbSwingAmount, float animationSpeed, float ageInTicks) {
        var isBaby = creature.m_6162_();

        poseStack.m_85836_();
        // Babies get a uniform 0.75 scale before any part transform, so every later offset shrinks
        // with them.
        if (isBaby) {
            poseStack.m_85841_(0.75F,0.75F,0.75F);
        }
        var model = this.m_117386_();
        // The order matters: each part transform applies inside the previous one, so reordering
        // them would place the item wrongly.
        LookAngleUtil.applyPartTransform(poseStack, model.body);
        LookAngleUtil.applyPartTransform(poseStack, model.overBackLegs);
        LookAngleUtil.applyPartTransform(poseStack, model.head);
        // Offset in model space after the head transform: 0.03125 on y and −0.40625 on z.
        poseStack.m_252880_(0.0F, 0.03125F, -0.40625F);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F));
        // This extra baby offset is applied after the rotation, so its axes are the rotated ones.
        if (creature.m_6162_()) {
            poseStack.m_85837_(0.05999999865889549D, 0.25999999046325684D, -0.5D);
        }

        ItemStack itemstack = creature.m_6844_(EquipmentSlot.MAINHAND);
        Minecraft.m_91087_().f_91063_.f_109055_.m_269530_(creature, itemstack, ItemDisplayContext.GROUND, false, poseStack, buffer, packedLight);
        // Matches the push at the start; every path through the method reaches it.
        poseStack.m_85849_();
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, Entity entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        renderHeldItem(poseStack, buffer, packedLight, (ItemCarryingAnimal) entity, limbSwing, limbSwingAmount, partialTicks, ageInTicks, netHeadYaw, headPitch);
    }
}
