// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Draws block entities of type T (the mod overrides render with BlockEntity as parameter type). */
public interface BlockEntityRenderer<T extends BlockEntity> {
    void m_6922_(BlockEntity blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay);
}
