// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.client.renderer.blockentity;

/** Dispatches block entities to their renderers; nothing is drawn in the stand-in. */
public class BlockEntityRenderDispatcher {}
