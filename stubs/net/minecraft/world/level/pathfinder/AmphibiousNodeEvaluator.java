// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.pathfinder;

/** Paths over land and through water; prefersShallowSwimming keeps swimmers near the surface. */
public class AmphibiousNodeEvaluator extends NodeEvaluator {
    private final boolean prefersShallowSwimming;

    public AmphibiousNodeEvaluator(boolean prefersShallowSwimming) {
        this.prefersShallowSwimming = prefersShallowSwimming;
    }
}
