/*
 * A node that searches its region for places to spawn child placements when prepared. It walks
 * positions on the region's top layer and keeps the targets whose sampler accepts each position.
 * For those targets it asks the locator for waypoints and turns each waypoint into a template
 * placement. Placements that pass the size, overlap and region checks are queued, and every queued
 * placement is then added as a child.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TargetingEntity extends LevelHolder {
    private TargetLocator locator;
    private List<ConditionalTarget> trgs;

    public TargetingEntity(LevelHolder source, TargetLocator locator, ConditionalTarget t, byte type, byte order) {
        // The single target goes into a new ArrayList, so trgs is a list in both cases.
        this(source, locator, new ArrayList<ConditionalTarget>(Collections.singletonList(t)), type, order);
    }

    public TargetingEntity(LevelHolder source, TargetLocator locator, List<ConditionalTarget> t, byte type, byte order) {
        super(source.getId(), source.getPosition(), source.getBox(), type, order);
        this.locator = locator;
        this.trgs = t;
    }

    @Override
    public boolean hasSecondPass() {
        return true;
    }

    @Override
    public void prepare(WorldView level, Grid<Boolean> entities) {
        if (trgs == null) {
            return;
        }
        // Both corners share the region's maxY, so the walk covers one horizontal layer at the top
        // of the region.
        BlockVector min = new BlockVector(getRegion().minX, getRegion().maxY, getRegion().minZ);
        BlockVector max = new BlockVector(getRegion().maxX, getRegion().maxY, getRegion().maxZ);
        List<PlacementResult> queue = new ArrayList<PlacementResult>();
        // One instance is reused for every position, so a locator that keeps it will see it
        // change.
        MutableVec3i templateloc = new MutableVec3i(0, 0);

        for (BlockVector v : BlockVector.blocksBetweenShell(min, max)) {
            List<ConditionalTarget> valid = new ArrayList<ConditionalTarget>();
            for (ConditionalTarget ltp : trgs) {
                if (ltp.accepts(v)) {
                    valid.add(ltp);
                }
            }

            if (valid.isEmpty()) {
                continue;
            }

            templateloc.set(v.getBlockX(), v.getBlockZ());
            Map<ConditionalTarget, List<Waypoint>> targets = locator.locate(valid, templateloc);

            for (BuildingType caller : targets.keySet()) {
                for (Waypoint waypoint : targets.get(caller)) {
                    PlacementResult e = caller.getTemplate(caller, position, waypoint.getPos(), getRegion(), flagsA(), flagsB());

                    if (e == null) {
                        continue;
                    }

                    IntBoundingBox bounds = e.getBounds();

                    // horizontal size is limited to 16x16
                    if (bounds.sizeX() > 16 || bounds.sizeZ() > 16) {
                        continue;
                    }

                    // check if intersects with any queued result
                    boolean exists = false;
                    // Placements are tested in locator order, so where two overlap, the first one
                    // found is kept.
                    for (PlacementResult existing : queue) {
                        if (bounds.intersects(existing.getBounds())) {
                            exists = true;
                            break;
                        }
                    }

                    if (exists) {
                        continue;
                    }

                    // skip results outside the search region, or only partly inside it unless the type allows that
                    IntBoundingBox intersection = IntBoundingBox.intersectionOf(getRegion(), e.getBounds());
                    // Example: a result partly outside the region is kept only when its type
                    // isEnabled, while one whose intersection equals its own bounds passes
                    // regardless.
                    if (intersection == null || (!caller.isEnabled() && !intersection.equals(e.getBounds()))) {
                        continue;
                    }

                    queue.add(e);
                }
            }
        }

        // Children are added only after the whole walk, so the overlap checks see every accepted
        // result.
        for (PlacementResult e : queue) {
            addChild(e.getWorld(), true);
        }
    }

    @Override
    public void placeFirstPass(ChunkView chunk, IntBoundingBox bounds, ComparisonChecker modifier, CachedField query, BlockFilter filter, byte r) {
    }

    /**
     * Every position reports OUTER_SPACE_CELL.
     */
    @Override
    public CellType getCube(BlockVector pos) {
        return CellType.OUTER_SPACE_CELL;
    }

    @Override
    public byte getPriority() {
        return 0;
    }
}
