// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

/**
 * Model of an entity of type T. The mod's models override the animation hooks either with T or with Entity as
 * parameter type (decompiled bridge methods), so both forms are declared, each doing nothing by default.
 */
public abstract class EntityModel<T> extends Model {
    /** Poses the model for this frame (limb swing, amount, age in ticks, head yaw, head pitch). */
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }

    public void m_6973_(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }

    /** Prepares the model before posing (limb swing, amount, partial tick). */
    public void m_6839_(T entity, float limbSwing, float limbSwingAmount, float partialTick) {
    }

    public void m_6839_(Entity entity, float limbSwing, float limbSwingAmount, float partialTick) {
    }
}
