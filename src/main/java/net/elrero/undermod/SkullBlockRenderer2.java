/*
 * Renders skull heads for CustomSkullBlockEntity and, through the static renderSkull, for items as
 * well. render turns the block state into a wall direction or none, plus a yaw. renderSkull
 * positions, mirrors and turns a SkullHeadModel built from the modelsByType entry and draws it
 * with the render type from getRenderType. Textures come from texturesByType, except for player
 * skulls that carry a profile, which use that profile's skin or a default skin. Nothing here fills
 * modelsByType, so renderSkull relies on it already holding a part for the requested type.
 */
package net.elrero.undermod;

import com.google.common.collect.Maps;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.AbstractSkullBlock;
import net.minecraft.world.level.block.SkullBlock;
import net.minecraft.world.level.block.WallSkullBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class SkullBlockRenderer2 implements BlockEntityRenderer<CustomSkullBlockEntity> {
    public static final Map<SkullBlock.Type, ModelPart> modelsByType = new HashMap<>();
    /**
     * Holds only the leech entry, so any other non-player type, or a player skull without a
     * profile, reaches the last branch of getRenderType with a null location.
     */
    private static final Map<SkullBlock.Type, ResourceLocation> texturesByType = Util.m_137469_(Maps.newHashMap(), (map) -> {
        map.put(LeechSkullType.LEECH, new ResourceLocation("undermod", "textures/entity/leech.png"));
    });

    public SkullBlockRenderer2(BlockEntityRendererProvider.Context context) {
    }

    public static void renderSkull(@Nullable Direction direction, float yRot, SkullBlock.Type skullType, @Nullable GameProfile profile, float animationProgress, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // A type with no entry in modelsByType hands the model a null part.
        SkullHeadModel skullheadmodel = new SkullHeadModel(modelsByType.get(skullType));
        poseStack.m_85836_();
        // A null direction means a floor skull, which is centred in the block at floor height. For
        // a wall direction with x step 0 and z step −1 and f 0.25, the head sits at (0.5, 0.25,
        // 0.75), pushed away from the wall.
        if (direction == null) {
            poseStack.m_85837_((double)0.5F, (double)0.0F, (double)0.5F);
        } else {
            // Offset the head away from the wall it hangs on
            float f = skullType == LeechSkullType.LEECH ? 0.3f : 0.25F;
            poseStack.m_252880_(0.5F - (float)direction.m_122429_() * f, f, 0.5F - (float)direction.m_122431_() * f);
        }

        // Negating x and y together amounts to a 180-degree turn about z.
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        VertexConsumer vertexconsumer = bufferSource.m_6299_(getRenderType(skullType, profile));
        skullheadmodel.setHeadRotation(0.0F, yRot);
        skullheadmodel.m_7695_(poseStack, vertexconsumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }

    private static RenderType getRenderType(SkullBlock.Type skullType, @Nullable GameProfile profile) {
        ResourceLocation resourcelocation = texturesByType.get(skullType);
        // Only player skulls with a profile take the skin path; every other case uses the fixed
        // texture map.
        if (skullType == SkullBlock.Types.PLAYER && profile != null) {
            Minecraft minecraft = Minecraft.m_91087_();
            Map<MinecraftProfileTexture.Type, MinecraftProfileTexture> map = minecraft.m_91109_().m_118815_(profile);
            // If the skin manager reports a SKIN texture for the profile, that texture is used.
            // Otherwise a default skin chosen from the profile's UUID is used.
            return map.containsKey(MinecraftProfileTexture.Type.SKIN) ? RenderType.m_110473_(minecraft.m_91109_().m_118825_(map.get(MinecraftProfileTexture.Type.SKIN), MinecraftProfileTexture.Type.SKIN)) : RenderType.m_110458_(DefaultPlayerSkin.m_118627_(profile.getId()));
        } else {
            return RenderType.m_110464_(resourcelocation);
        }
    }

    public void render(CustomSkullBlockEntity skullBlockEntity, float partialTicks, PoseStack poseStack, MultiBufferSource multiBufferSource, int packedLight, int packedOverlay) {
        BlockState blockstate = skullBlockEntity.m_58900_();
        boolean flag = blockstate.m_60734_() instanceof WallSkullBlock;
        Direction direction = flag ? blockstate.m_61143_(WallSkullBlock.f_58097_) : null;
        // A wall skull maps its direction's 2D index to a 16-step rotation via (2 + index) × 4,
        // while a floor skull uses its 0–15 rotation property. The step count × 22.5 − 90 gives
        // degrees. Index 2 gives 16 steps and 270 degrees, and floor rotation 4 gives 0.
        float f = 22.5F * (float)(flag ? (2 + direction.m_122416_()) * 4 : (Integer)blockstate.m_61143_(SkullBlock.f_56314_)) - 90.0F;
        float animationProgress = skullBlockEntity.m_261082_(partialTicks);
        renderSkull(direction, f, ((AbstractSkullBlock)blockstate.m_60734_()).m_48754_(), skullBlockEntity.m_59779_(), animationProgress, poseStack, multiBufferSource, packedLight);
    }

    public void m_6922_(BlockEntity entity, float partialTicks, PoseStack poseStack, MultiBufferSource multiBufferSource, int packedLight, int packedOverlay) {
        // The generic entry point casts, so a block entity of any other class throws
        // ClassCastException.
        render((CustomSkullBlockEntity) entity, partialTicks, poseStack, multiBufferSource, packedLight, packedOverlay);
    }
}
