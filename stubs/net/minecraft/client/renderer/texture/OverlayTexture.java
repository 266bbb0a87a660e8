// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** Packed overlay coordinates meaning "no overlay" (u 0, v 10). */
    public static final int f_118083_ = 10 << 16;
}
