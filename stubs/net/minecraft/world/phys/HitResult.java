// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.phys;

/** Where a look or a shot hit something. */
public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }
}
