/*
 * Renderer for ItemCarryingAnimal entities. It builds a MustacheModel from
 * ClientModEvents.RAT_LAYER, uses a 0.2 shadow radius, and attaches a HeldItemLayer so the held
 * item is drawn too. Every entity gets the single rat texture.
 */
package net.elrero.undermod;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public class RatRenderer extends MobRenderer<ItemCarryingAnimal, MustacheModel> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("undermod", "textures/entity/rat.png");

    public RatRenderer(EntityRendererProvider.Context context) {
        super(context, new MustacheModel(context.m_174023_(ClientModEvents.RAT_LAYER)), 0.2f);
        // The layer gets this renderer as its parent, which gives it access to the MustacheModel
        // parts it transforms.
        m_115326_(new HeldItemLayer(this));
    }

    @NotNull
    public ResourceLocation getRatTexture(@NotNull ItemCarryingAnimal wombat) {
        return TEXTURE;
    }

    @NotNull
    public ResourceLocation m_5478_(@NotNull Entity wombat){
        return getRatTexture((ItemCarryingAnimal) wombat);
    }
}
