/*
 * Client-only container screen for a GridContainerMenu that draws one fixed texture from the
 * undermod namespace at an offset computed from the texture's own size.
 */
package net.elrero.undermod;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Forge marks this class as client-side, so code that also runs on a dedicated server must not
 * reference it.
 */
@OnlyIn(Dist.CLIENT)
public class Container2x3Screen extends AbstractContainerScreen<GridContainerMenu>
{
    private static final ResourceLocation TEXTURE = new ResourceLocation("undermod",
            "textures/gui/container_generic_2x3.png");

    public Container2x3Screen(GridContainerMenu screenContainer, Inventory inv, Component titleIn)
    {
        super(screenContainer, inv, titleIn);
        //width of gui texture
        this.f_97726_ = 176;
        //height of gui texture
        this.f_97727_ = 167;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick)
    {
        // These three calls run in a fixed order: m_280273_ first, then the superclass method,
        // then m_280072_ with the mouse position.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float f, int x, int y)
    {
        // Resets the shader color to opaque white, so a tint left by earlier drawing does not
        // carry into the texture draw.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        // Half of what remains of f_96543_ after the 176 of f_97726_; for example, 256 gives 40,
        // which places the texture in the middle of that span.
        int i = (this.f_96543_ - this.f_97726_) / 2;

        int j = (this.f_96544_ - this.f_97727_) / 2;

        // Copies the region from texture origin 0,0 using the same 176 by 167 size set in the
        // constructor.
        guiGraphics.m_280218_(TEXTURE, i, j, 0, 0,
                this.f_97726_,
                this.f_97727_);
    }

}
