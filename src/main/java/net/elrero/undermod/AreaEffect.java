/*
 * Places blocks inside a sphere around a center point. Each configured block type is paired with a
 * block set. In the second pass, every pair is placed over the part of the node's cube that lies
 * in the current chunk, and a RadiusFilter trims that cube to the sphere. The instance made by the
 * builder acts as a template, and its create method stamps out positioned copies that share its
 * map and radius.
 */
package net.elrero.undermod;

import java.util.Collections;
import java.util.Map;

public class AreaEffect extends BaseAreaEntity implements PlacementResult, PlacementFactory {
    Map<Block2, BlockSet> blockStates;
    final BlockVector center;
    Double radius;

    public static AreaEffectBuilder builder(long id, MutableVec3i position) {
        return new AreaEffectBuilder(id, position);
    }

    /**
     * Keeps its own copy of pos as the sphere center, then sets the box to a copy of the bounds,
     * which hold the cube passed in as box.
     */
    AreaEffect(long id, MutableVec3i position, BlockVector pos, IntBoundingBox box, byte cachedPrio, byte randomState) {
        super(id, position, pos, Block2.specialLeafPrimerAKey, box, cachedPrio, randomState);
        this.center = new BlockVector(pos);
        setBox(new IntBoundingBox(getBounds()));
    }

    @Override
    public void prepare(WorldView level, Grid<Boolean> queue) {
    }

    @Override
    public void postProcess(ChunkView level, IntBoundingBox bounds, ComparisonChecker modifier, CachedField query) {
    }

    @Override
    public void placeSecondPass(ChunkView level, IntBoundingBox bounds, ComparisonChecker modifier, CachedField query, BlockFilter filter, byte r) {
        // Intersects a copy of the node box with the chunk bounds, so the node's own box stays whole
        // for the next chunk.
        IntBoundingBox area = new IntBoundingBox(getBox()).intersectInPlace(bounds);
        if (area == null) {
            return;
        }

        for (Block2 blockState : blockStates.keySet()) {
            BlockSet mat = blockStates.get(blockState);
            if (mat == null) {
                continue;
            }

            BlockFilter f = BlockFilter.includeListFilter(Collections.singletonList(blockState));
            BoxContainsNode sb = new BoxContainsNode(area, mat);
            sb.restrictTo(new RadiusFilter(this, f));
            sb.place(level, area, modifier, r, filter);
        }
    }

    @Override
    public PlacementResult create(BuildingType master, MutableVec3i position, BlockVector pos, IntBoundingBox area, byte cachedPrio, byte randomState) {
        // Radius must be set first, since unboxing a null radius throws. The box spans -rad..rad
        // around pos, the sphere's center.
        int rad = MathUtils.ceilToInt(radius);
        IntBoundingBox box = (new IntBoundingBox(-rad, -rad, -rad, rad, rad, rad)).translateByBlock(pos);
        AreaEffect copy = new AreaEffect(seedAt(pos), position, pos, box, cachedPrio, randomState);
        copy.radius = radius;
        // The map is shared by reference with this template, so later changes to it reach every
        // copy.
        copy.blockStates = blockStates;
        return copy;
    }
}
