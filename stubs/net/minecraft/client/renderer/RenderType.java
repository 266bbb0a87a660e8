// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** A render type: a name and the texture it draws with. */
public class RenderType {
    private final String name;
    private final ResourceLocation texture;

    private RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    /** Cutout entity texture, no back-face culling. */
    public static RenderType m_110458_(ResourceLocation texture) {
        // A new instance each call here; Minecraft caches one per texture.
        return new RenderType("entity_cutout_no_cull", texture);
    }

    /** Cutout entity texture, no culling, pushed slightly towards the camera (skulls). */
    public static RenderType m_110464_(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull_z_offset", texture);
    }

    /** Translucent entity texture. */
    public static RenderType m_110473_(ResourceLocation texture) {
        return new RenderType("entity_translucent", texture);
    }

    @Override
    public String toString() {
        return name + "[" + texture + "]";
    }
}
