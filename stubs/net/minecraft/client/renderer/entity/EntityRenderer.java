// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** Draws entities of type T (nothing is drawn in the stand-in). */
public abstract class EntityRenderer<T extends Entity> {
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    /** Texture of the entity (the mod overrides it with Entity as parameter type). */
    public abstract ResourceLocation m_5478_(Entity entity);
}
