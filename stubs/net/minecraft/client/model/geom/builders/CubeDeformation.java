// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.client.model.geom.builders;

/** How much a cube grows on each side. */
public class CubeDeformation {
    final float growX, growY, growZ;

    public CubeDeformation(float grow) {
        this.growX = grow;
        this.growY = grow;
        this.growZ = grow;
    }
}
