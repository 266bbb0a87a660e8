// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.client.model;

public abstract class SkullModelBase extends Model {
    /** Poses the head: animation progress, yaw and pitch in degrees. */
    public abstract void m_6251_(float animationProgress, float yaw, float pitch);
}
