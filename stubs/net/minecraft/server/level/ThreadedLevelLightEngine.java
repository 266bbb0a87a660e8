// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.server.level;

/** The server's light engine; the stand-in computes no light. Only named by the mod's mixin. */
public class ThreadedLevelLightEngine {
}
