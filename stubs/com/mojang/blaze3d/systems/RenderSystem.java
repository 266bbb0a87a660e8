// Stand-in for Mojang's blaze3d: only what Undermod calls, written from its callers.
package com.mojang.blaze3d.systems;

/** No render thread or GL in the stand-in: calls do nothing. */
public class RenderSystem {
    /**
     * This is empty here. In RenderSystem the call sets the shader color used by later draws.
     */
    public static void setShaderColor(float red, float green, float blue, float alpha) {
    }
}
