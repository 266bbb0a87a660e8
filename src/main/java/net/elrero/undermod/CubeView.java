package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

/**
 * Cell view over a node and the nodes attached to it. A position's cell comes from the layer of
 * highest priority that covers it (the latest added wins ties); uncovered positions are outer
 * space.
 */
public class CubeView {
    private final LevelHolder source;
    private final List<CubeLayer> layers;
    private final CubeView base;

    private CubeView(LevelHolder source, List<CubeLayer> layers, CubeView base) {
        this.source = source;
        this.layers = layers;
        this.base = base;
    }

    /**
     * A view of the node, its extra layers and its children attached so far.
     */
    public static CubeView of(LevelHolder node) {
        CubeView view = new CubeView(node, new ArrayList<>(), null);
        view.addLayers(node);
        // A node without children gives a view of just the node and its sub-layers.
        if (node.children != null)
            for (LevelHolder child : node.children)
                view.addLayers(child);
        return view;
    }

    /**
     * Steps from start in the direction, at most maxSteps times, until a cell passes the stop
     * test.
     */
    public static RayHit raycast(CubeView view, BlockVector start, Direction2 direction, Predicate<CellType> stop, int maxSteps) {
        // This stop test sees only the cell; raycastAt also passes the view and position.
        return raycastAt(view, start, direction, (v, pos) -> stop.test(v.getCube(pos)), maxSteps);
    }

    public static RayHit raycastAt(CubeView view, BlockVector start, Direction2 direction, BiPredicate<CubeView, BlockVector> stop, int maxSteps) {
        BlockVector step = Directions.unitVector(direction);
        BlockVector pos = new BlockVector(start);
        // The start cell itself is never tested; the first cell checked is one step away.
        for (int i = 1; i <= maxSteps; i++) {
            pos = BlockVector.sum(pos, step);
            if (stop.test(view, pos)) {
                // The box runs from start to the cell before the hit and leaves the hit out.
                // Example: a hit on step 3 gives start plus two more cells.
                BlockVector last = BlockVector.sum(start, new BlockVector(step).scale(i - 1));
                return new RayHit(true, i, view.getCube(pos), pos, IntBoundingBox.fromBlockCorners(start, last));
            }
        }
        // A miss reports maxSteps + 1 steps and a null cell, position and box, so callers must
        // check the hit flag first.
        return new RayHit(false, maxSteps + 1, null, null, null);
    }

    public LevelHolder getSource() {
        return source;
    }

    public IntBoundingBox getBounds() {
        return source.getBounds();
    }

    /** The view this one was derived from by withLayer, or itself. */
    public CubeView getBase() {
        return base != null ? base : this;
    }

    /** A copy of this view with one more layer; this view is left unchanged. */
    public CubeView withLayer(CubeLayer layer) {
        List<CubeLayer> more = new ArrayList<>(layers);
        more.add(layer);
        // The new view has a separate list, so nodes attached to it later do not reach its base.
        return new CubeView(source, more, this);
    }

    public void attachNode(LevelHolder node) {
        // Changes this view in place; views made earlier by withLayer do not see the node.
        addLayers(node);
    }

    public CellType getCube(BlockVector pos) {
        CellType best = CellType.OUTER_SPACE_CELL;
        // Starts below every byte priority, so the first covering layer is always read.
        int bestPriority = Integer.MIN_VALUE;
        for (CubeLayer layer : layers) {
            // Lower priorities are skipped, but an equal one may replace the best, so the latest
            // added layer wins ties.
            if (layer.getPriority() < bestPriority || !layer.getBounds().containsBlock(pos))
                continue;
            CellType cell = layer.getCube(pos);
            // A layer that reports outer space never hides a cell from a lower layer.
            if (cell.getKind() != CellKind.OUTER_SPACE) {
                best = cell;
                bestPriority = layer.getPriority();
            }
        }
        return best;
    }

    /** Horizontal neighbours whose cell passes the test. */
    public List<Direction2> neighborDirections(BlockVector pos, Predicate<CellType> test) {
        List<Direction2> result = new ArrayList<>();
        for (Direction2 dir : Directions.horizontalDirections())
            if (test.test(getCube(BlockVector.sum(pos, Directions.unitVector(dir)))))
                result.add(dir);
        return result;
    }

    public int countNeighbors(BlockVector pos, Predicate<CellType> test) {
        return neighborDirections(pos, test).size();
    }

    public boolean hasAtLeastNeighbors(BlockVector pos, Predicate<CellType> test, int count) {
        return countNeighbors(pos, test) >= count;
    }

    public boolean hasAtMostNeighbors(BlockVector pos, Predicate<CellType> test, int count) {
        return countNeighbors(pos, test) <= count;
    }

    /** Whether at least count cells of the box pass the test. */
    public boolean hasAtLeast(IntBoundingBox box, Predicate<CellType> test, int count) {
        int found = 0;
        for (int x = box.minX; x <= box.maxX; x++)
            for (int y = box.minY; y <= box.maxY; y++)
                for (int z = box.minZ; z <= box.maxZ; z++)
                    if (test.test(getCube(new BlockVector(x, y, z))) && ++found >= count)
                        return true;
        return found >= count;
    }

    public boolean noneMatch(IntBoundingBox box, Predicate<CellType> test) {
        return !hasAtLeast(box, test, 1);
    }

    private void addLayers(LevelHolder node) {
        // The node comes before its own sub-layers, so at equal priority a sub-layer wins.
        layers.add(node);
        layers.addAll(node.getSubLayers());
    }
}
