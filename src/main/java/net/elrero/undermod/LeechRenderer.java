/*
 * Renderer for Leech entities. It builds a CreatureModel from ClientModEvents.LEECH_LAYER through
 * the context, uses a 0.2 shadow radius, and returns the same leech texture for every entity.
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
public class LeechRenderer extends MobRenderer<Leech, CreatureModel> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("undermod", "textures/entity/leech.png");

    public LeechRenderer(EntityRendererProvider.Context context) {
        super(context, new CreatureModel(context.m_174023_(ClientModEvents.LEECH_LAYER)), 0.2f);
    }

    @NotNull
    public ResourceLocation getLeechTexture(@NotNull Leech leech) {
        return TEXTURE;
    }

    @NotNull
    public ResourceLocation m_5478_(@NotNull Entity leech) {
        return getLeechTexture((Leech) leech);
    }
}
