// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.phys;

/** A pair of floats, e.g. a rotation (x pitch, y yaw). */
public class Vec2 {
    private final float x;
    private final float y;

    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
