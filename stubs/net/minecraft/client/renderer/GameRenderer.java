// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.client.renderer;

public class GameRenderer {
    public final ItemInHandRenderer f_109055_ = new ItemInHandRenderer();
}
