// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.client.gui;

import net.minecraft.resources.ResourceLocation;

/** 2D drawing for screens; nothing is drawn in the stand-in. */
public class GuiGraphics {
    /** Fills the rectangle (x1, y1)-(x2, y2) with an ARGB colour. */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
    }

    /** Draws a region (u, v, width, height) of a texture at (x, y). */
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
    }
}
