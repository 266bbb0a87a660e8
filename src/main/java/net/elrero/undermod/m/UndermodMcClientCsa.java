/*
 * Hooks the start of the vanilla skull renderer so that skull types which are instances of j are
 * drawn here with their own model and texture, and the vanilla render is then cancelled. Every
 * other skull type falls through to vanilla untouched. LEECH takes its model and texture from k,
 * while other j types look theirs up through z by type.
 */
package net.elrero.undermod.m;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import javax.annotation.Nullable;

import net.minecraft.block.SkullBlock;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.tileentity.SkullTileEntityRenderer;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.elrero.undermod.i;
import net.elrero.undermod.j;
import net.elrero.undermod.k;
import net.elrero.undermod.z;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SkullTileEntityRenderer.class)
public abstract class UndermodMcClientCsa {
    @Inject(method = "render(Lnet/minecraft/util/Direction;FLnet/minecraft/block/SkullBlock$ISkullType;Lcom/mojang/authlib/GameProfile;FLcom/mojang/blaze3d/matrix/MatrixStack;Lnet/minecraft/client/renderer/IRenderTypeBuffer;I)V", at = @At("HEAD"), cancellable = true)
    private static void render(@Nullable Direction direction, float animation, SkullBlock.ISkullType type, @Nullable GameProfile profile, float rotationDegrees
            , MatrixStack matrixStack, IRenderTypeBuffer buffer, int light, CallbackInfo callback) {
        // The mod's own skull types are drawn with their own model and texture instead of the vanilla ones
        if (type instanceof j) {
            i model = type == j.LEECH ? k.b : z.a.get(type);
            ResourceLocation texture = type == j.LEECH ? k.c : z.b.get(type);
            // LEECH sits slightly deeper on Z (0.56 instead of 0.5). The wall case shifts from
            // this base: with a Z offset of -1, Z becomes 0.56 + 0.25 = 0.81.
            double offsetZ = type == j.LEECH ? 0.56D : 0.5f;
            // The pushed pose is popped before the cancel, so the translate and scale below never
            // leak to later draws.
            matrixStack.func_227860_a_();
            if (direction == null) {
                matrixStack.func_227861_a_(0.5D, 0, offsetZ);
            } else {
                // A wall skull moves a quarter block against its facing and up 0.25, while a floor
                // skull (null direction) stays centred at height 0.
                matrixStack.func_227861_a_(0.5F - direction.getXOffset() * 0.25F, 0.25D, offsetZ - direction.getZOffset() * 0.25F);
            }
            matrixStack.func_227862_a_(-1.0F, -1.0F, 1.0F);
            IVertexBuilder vertexBuilder = buffer.getBuffer(RenderType.func_239267_e_(texture));
            model.a(0.0F, animation);
            model.func_225598_a_(matrixStack, vertexBuilder, light, OverlayTexture.field_229196_a_, 1, 1, 1, 1);
            matrixStack.func_227865_b_();
            // Without the cancel, the vanilla body would draw the same skull a second time.
            callback.cancel();
        }
    }
}
