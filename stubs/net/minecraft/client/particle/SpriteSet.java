// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.client.particle;

/** The sprites of a particle type (no textures in the stand-in). */
public interface SpriteSet {}
