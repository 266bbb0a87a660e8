// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.entity;

/** Width and height of an entity box. */
public class EntityDimensions {
    public final float f_20377_;
    public final float f_20378_;

    public EntityDimensions(float width, float height) {
        this.f_20377_ = width;
        this.f_20378_ = height;
    }
}
