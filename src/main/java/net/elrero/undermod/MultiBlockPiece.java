/*
 * Base for pieces built from several boxes, each filled with its own block at its own level
 * offset. Subclasses add boxes with addPlacement, and placeAll draws all of them in the first
 * pass, the second, or both, according to the two flags. An optional modifier is combined with the
 * pass filter through BlockFilter.sequenceFilter. getCombinedArea gives the bounding box of all
 * placements, which AbstractProbePiece uses to resize a spawned piece.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class MultiBlockPiece extends LevelHolder {

    protected final boolean placeFirst;
    protected final boolean placeSecond;

    private final List<Placement2> placements = new ArrayList<>();
    private BlockFilter modifier;

    public MultiBlockPiece(long id, MutableVec3i pos, byte strength, byte level, boolean placeFirst, boolean placeSecond, IntBoundingBox area) {
        super(id, pos, area, strength, level);
        this.placeFirst = placeFirst;
        this.placeSecond = placeSecond;
    }

    /**
     * The area box is stored as given, and the strength argument becomes the placement's level
     * offset.
     */
    public void addPlacement(IntBoundingBox area, BlockSet block, byte strength) {
        placements.add(new Placement2(area, block, strength));
    }

    public List<Placement2> getPlacements() {
        // Read-only view; the list grows only through addPlacement.
        return Collections.unmodifiableList(placements);
    }

    public void setModifier(BlockFilter rule) {
        this.modifier = rule;
    }

    /**
     * Null when there are no placements; otherwise a new box that starts from the first placement
     * and grows to cover each later one.
     */
    public IntBoundingBox getCombinedArea() {
        IntBoundingBox area = null;
        for (Placement2 placement: placements) {
            if (area != null)
                area.encompass(placement.area);
            else
                area = new IntBoundingBox(placement.area);
        }
        return area;
    }

    @Override
    public void prepare(WorldView level, Grid<Boolean> leafLock) {
    }

    @Override
    public boolean hasSecondPass() {
        return placeSecond;
    }

    @Override
    public void placeFirstPass(ChunkView chunk, IntBoundingBox bounds, ComparisonChecker checker, CachedField cache, BlockFilter filter, byte level) {
        if (!placeFirst)
            return;

        placeAll(chunk, bounds, checker, cache, filter, level);
    }

    @Override
    public void placeSecondPass(ChunkView chunk, IntBoundingBox bounds, ComparisonChecker checker, CachedField cache, BlockFilter filter, byte level) {
        if (!placeSecond)
            return;

        placeAll(chunk, bounds, checker, cache, filter, level);
    }

    public void placeAll(ChunkView chunk, IntBoundingBox bounds, ComparisonChecker checker, CachedField cache, BlockFilter filter, byte level) {

        BlockFilter sequence = this.modifier != null ? BlockFilter.sequenceFilter(this.modifier, filter) : filter;

        for(Placement2 placement: placements) {
            // Copied so that clipping to the chunk bounds works on a fresh box rather than on the
            // stored placement area.
            IntBoundingBox local = new IntBoundingBox(placement.area);
            local = local.intersectInPlace(bounds);
            if (local != null) {

                AlwaysPassNode node = new AlwaysPassNode( placement.block);
                // Level is the pass level plus the placement's offset, clamped by addClamped:
                // level 3 with offset 2 gives 5.
                node.place(chunk, local, checker, ComparisonChecker.addClamped(level, placement.offset), sequence);
            }
        }
    }

}
