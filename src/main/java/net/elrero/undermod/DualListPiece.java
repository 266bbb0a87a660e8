/*
 * Piece that places two rule lists over its area within one pass: the primary list through a
 * ListDispatch, then the secondary list through a PriorityDispatch. inverted moves both lists from
 * the first pass to the second, and hasSecondPass reports that second pass. It claims no cells,
 * since getCube always reports outer space, and its priority is 0.
 */
package net.elrero.undermod;

import java.util.List;

import javax.annotation.Nullable;

public class DualListPiece extends LevelHolder {
    private final List<WeightedRule> primary;
    private final List<WeightedRule> secondary;
    private final boolean inverted;

    public DualListPiece(long id, MutableVec3i pos, IntBoundingBox area, byte strength, byte level, List<WeightedRule> list) {
        // Single-list form: no secondary list, drawn in the first pass.
        this(id, pos, area, strength, level, list, null, false);
    }

    public DualListPiece(long id, MutableVec3i pos, IntBoundingBox area, byte strength, byte level, @Nullable List<WeightedRule> primary, @Nullable List<WeightedRule> secondary, boolean inverted) {
        super(id, pos, area, strength, level);
        this.primary = primary;
        this.secondary = secondary;
        this.inverted = inverted;
    }

    @Override
    public void prepare(WorldView level, Grid<Boolean> leafLock) {
    }

    @Override
    public void placeFirstPass(ChunkView chunk, IntBoundingBox bounds, ComparisonChecker checker, CachedField cache, BlockFilter filter, byte level) {
        if (!inverted)
            placeLists(chunk, bounds, checker, cache, filter, level);
    }

    @Override
    public void placeSecondPass(ChunkView chunk, IntBoundingBox bounds, ComparisonChecker checker, CachedField cache, BlockFilter filter, byte level) {
        if (inverted)
            placeLists(chunk, bounds, checker, cache, filter, level);
    }

    private void placeLists(ChunkView chunk, IntBoundingBox bounds, ComparisonChecker checker, CachedField cache, BlockFilter filter, byte level) {
        // Null or empty lists are skipped, and each call builds a fresh dispatcher keyed by this
        // piece's id and area.
        if (primary != null && !primary.isEmpty()) {
            ListDispatch dispatch = new ListDispatch(getId(), getArea());
            dispatch.addRules(primary);
            dispatch.place(chunk, bounds, checker, level, filter);
        }

        // Secondary rules run after primary ones within the same pass.
        if (secondary != null && !secondary.isEmpty()) {
            PriorityDispatch dispatch = new PriorityDispatch(getId(), getArea());
            dispatch.addRules(secondary);
            dispatch.place(chunk, bounds, checker, level, filter);
        }

    }

    @Override
    public boolean hasSecondPass() {
        return this.inverted;
    }

    @Override
    public CellType getCube(BlockVector pos) {
        return CellType.OUTER_SPACE_CELL;
    }

    @Override
    public byte getPriority() {
        return 0;
    }
}
