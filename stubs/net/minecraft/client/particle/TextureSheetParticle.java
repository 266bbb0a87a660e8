// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

/** A particle drawn with a sprite of its type's sprite set. */
public abstract class TextureSheetParticle extends Particle {
    protected SpriteSet sprites;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    /** Picks the sprite to draw from the set (kept; no textures in the stand-in). */
    public void m_108335_(SpriteSet sprites) {
        this.sprites = sprites;
    }
}
