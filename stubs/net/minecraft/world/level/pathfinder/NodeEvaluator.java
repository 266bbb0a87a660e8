// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.pathfinder;

/** Decides which blocks a mob's path may pass through. */
public abstract class NodeEvaluator {
}
