// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.material;

/** What a piston does to a block: push it normally or destroy it. */
public enum PushReaction {
    NORMAL,
    DESTROY
}
