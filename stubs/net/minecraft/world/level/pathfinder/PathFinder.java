// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.pathfinder;

/** Searches paths with a node evaluator, visiting at most maxVisitedNodes nodes. */
public class PathFinder {
    private final NodeEvaluator nodeEvaluator;
    private final int maxVisitedNodes;

    public PathFinder(NodeEvaluator nodeEvaluator, int maxVisitedNodes) {
        this.nodeEvaluator = nodeEvaluator;
        this.maxVisitedNodes = maxVisitedNodes;
    }
}
