/*
 * Draws skull block items through SkullBlockRenderer2.renderSkull as a floor skull at a fixed yaw
 * of 90. Items that are not a block item for an AbstractSkullBlock draw nothing. The owner profile
 * comes from a compound SkullOwner tag. A non-blank string owner instead renders this frame with
 * no profile and passes a callback that replaces the string with a compound built from the
 * resolved profile, which later frames read through the first branch.
 */
package net.elrero.undermod;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.AbstractSkullBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.SkullBlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public class SkullItemRenderer extends BlockEntityWithoutLevelRenderer {

    public SkullItemRenderer() {
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
    }

    @Override
    public void m_108829_(ItemStack stack, @NotNull ItemDisplayContext displayContext, @NotNull PoseStack poseStack, @NotNull MultiBufferSource buffer, int packedLight, int packedOverlay) {
        Item item = stack.m_41720_();
        if (!(item instanceof BlockItem blockitem)) {
            return;
        } else {
            Block block = blockitem.m_40614_();
            if (!(block instanceof AbstractSkullBlock)) {
                return;
            } else {
                AbstractSkullBlock abstractskullblock = (AbstractSkullBlock)block;
                GameProfile gameprofile = null;
                if (stack.m_41782_()) {
                    CompoundTag compoundtag = stack.m_41783_();
                    // NBT type id 10 is a compound tag and 8 is a string tag; a blank string is
                    // ignored.
                    if (compoundtag.m_128425_("SkullOwner", 10)) {
                        gameprofile = NbtUtils.m_129228_(compoundtag.m_128469_("SkullOwner"));
                    } else if (compoundtag.m_128425_("SkullOwner", 8) && !StringUtils.isBlank(compoundtag.m_128461_("SkullOwner"))) {
                        // The profile is created with a null UUID and only the name, and
                        // gameprofile stays null for this frame.
                        SkullBlockEntity.m_155738_(new GameProfile((UUID)null, compoundtag.m_128461_("SkullOwner")), (profile) -> {
                            compoundtag.m_128473_("SkullOwner");
                            compoundtag.m_128365_("SkullOwner", NbtUtils.m_129230_(new CompoundTag(), profile));
                        });
                    }
                }
                // apply rotation
                var rotation = 90.0f;
                // The display context and packedOverlay are ignored, so every context gets the
                // same pose. A null direction selects floor placement, and the animation progress
                // is 0.
                SkullBlockRenderer2.renderSkull(null, rotation, abstractskullblock.m_48754_(), gameprofile, 0.0F, poseStack, buffer, packedLight);
            }
        }
    }
}
