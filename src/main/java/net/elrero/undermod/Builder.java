/*
 * Recursively splits the segment between two corners into a chain of leaf shapes. prepare, while
 * depth is above zero, moves the midpoint by a random offset, clamps it into the bounds and builds
 * two children through BranchNodeBuilder for the halves on either side, each one level shallower,
 * with interpolated sizes and scaled offsets. Only depth-zero nodes place blocks: both placement
 * passes build a TargetDistance shape, optionally wrapped in a feature Sequencer, and locate
 * searches that same shape. finish must run before prepare, since it sets the center that prepare
 * moves.
 */
package net.elrero.undermod;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * node spanning the space between two corners. while depth is above zero
 * it splits itself at a randomly shifted center into two child nodes;
 * at depth zero it places its shape between the corners.
 */
public class Builder extends LevelHolder implements TargetLocator {

    private final MutableVector minCorner, maxCorner;
    /**
     * Midpoint of the corners, set by finish and shifted in place by prepare before it becomes the
     * shared inner corner of both children.
     */
    private MutableVector center;
    BlockSet terrain;
    double splitRatio, spread;
    List<SurfacePatch> features;
    boolean mirrored;
    byte rotation;
    List<ConditionalTarget> placements;
    MutableVector innerOffset, outerOffset;
    /**
     * sizeA and sizeB are the shape sizes at the min and max corner; leftEdge and rightEdge bound
     * the random size change in prepare, and rightEdge is also the half-extent used to clamp the
     * center.
     */
    Vector2 sizeA, sizeB, leftEdge, rightEdge, wallTop, wallSideX,
            wallSideY;
    MutableVector lastOffset;
    boolean dualWalls, splitVertical;
    double wallThickness, offsetScale;
    double driftX, driftY, driftZ;
    boolean allowFirst, allowSecond, enabled;
    int tier;
    DensitySource decorator;
    Float scale;
    BlockFilter enterEffect, exitEffect;
    boolean triggerEnter, triggerExit;
    int depth;
    boolean built = false;

    Decorator subnodeGenerator;

    public static BranchNodeBuilder create (
            long seed, MutableVec3i position, IntBoundingBox bounds, byte heightLow, byte heightHigh,
            MutableVector minCorner, MutableVector maxCorner
    ) {
        return new BranchNodeBuilder(seed, position, bounds, heightLow, heightHigh,
                        minCorner, maxCorner);
    }

    /**
     * Returns the box a subtree may touch: the corners padded by sides, joined with a box around
     * the midpoint whose half-extent sums the per-level offsets plus sides and decor_scale. With
     * scale 4, scale_pow 0.5 and depth 3 the loop gives 4 + 2 + 1 = 7 per axis; with sides (2, 3)
     * and decor (1, 1, 1) the X half-extent is 7 + 2 + 1 = 10. The Z axis uses the X component of
     * sides throughout.
     */
    public static IntBoundingBox computeBounds(MutableVector min_corner, MutableVector max_corner,
            Vector2 sides, MutableVector scale, double scale_pow, int depth, MutableVector decor_scale) {
        // Taking the min and max per axis lets callers pass the corners in either order.
        MutableVector min = new MutableVector(min_corner).min(max_corner);
        MutableVector max = new MutableVector(min_corner).max(max_corner);
        MutableVector center = new MutableVector(min_corner).add(max_corner).scale(0.5);
        MutableVector area_size = new MutableVector();
        MutableVector current_scale = new MutableVector(scale);
        for (int i = 0; i < depth; i++) {
            area_size.add(current_scale);
            current_scale.scale(scale_pow);
        }
        area_size.setVecX(area_size.getVecX() + sides.getX() + decor_scale.getVecX());
        area_size.setVecY(area_size.getVecY() + sides.getY() + decor_scale.getVecY());
        area_size.setVecZ(area_size.getVecZ() + sides.getX() + decor_scale.getVecZ());
        IntBoundingBox area = IntBoundingBox.fromCenterHalfExtents(center, area_size);
        IntBoundingBox walls = new IntBoundingBox(
                MathUtils.floorToInt(min.getVecX() - sides.getX()),
                MathUtils.floorToInt(min.getVecY() - sides.getY()),
                MathUtils.floorToInt(min.getVecZ() - sides.getX()),
                MathUtils.floorToInt(max.getVecX() + sides.getX()),
                MathUtils.floorToInt(max.getVecY() + sides.getY()),
                MathUtils.floorToInt(max.getVecZ() + sides.getX()));
        return IntBoundingBox.unionOf(walls, area);
    }

    /**
     * Always true; which pass actually places a leaf is decided by triggerEnter and triggerExit.
     */
    @Override public boolean hasSecondPass () {
        return true;
    }

    public List<SurfacePatch> getFeatures () {
        return features;
    }

    public MutableVector getMinCorner () {
        return minCorner;
    }

    public MutableVector getMaxCorner () {
        return maxCorner;
    }

    public Vector2 getSizeA() {
        return sizeA;
    }

    public Vector2 getSizeB() {
        return sizeB;
    }

    /**
     * Splits this node once; leaves return at once. Both children take their seeds from, and
     * share, this node's random source, so the order of the random calls below fixes the whole
     * layout for a given seed.
     */
    @Override public void prepare (WorldView view, Grid<Boolean> filter) {
        if (depth < 1)
            return;
        RandomSource2 rand = getRandom();
        // The middle size starts as the average of the end sizes, e.g. sizeA (2, 4) and sizeB (6,
        // 8) give (4, 6), before the random change bounded by leftEdge and rightEdge.
        Vector2 sizeB2 = new Vector2(sizeA).add(sizeB).scale(0.5);
        if (dualWalls)
            sizeB2.addRandomInRange(rand, wallSideX, wallSideY, leftEdge, rightEdge);
        else sizeB2.addRandomLimited(rand, wallTop, leftEdge, rightEdge);
        // Each axis of the center shift comes from rand.nextTriangular called with 0 and that axis
        // of the inner and outer offset.
        MutableVector offset = new MutableVector(rand.nextTriangular(0, innerOffset.getVecX(),
                outerOffset.getVecX()),
                rand.nextTriangular(0, innerOffset.getVecY(), outerOffset.getVecY()),
                rand.nextTriangular(0, innerOffset.getVecZ(), outerOffset.getVecZ()));
        center.add(offset);
        // keep the split point inside this node's bounds
        MutableVector rightEdge3 = new MutableVector(
                rightEdge.getX(), rightEdge.getY(),
                rightEdge.getX());
        // The Z half-extent reuses rightEdge's X component. Where the box around the center
        // crosses a bound face, the center is set back so the half-extent just reaches it: with
        // maxX 100 and an X half-extent of 5, the center X becomes 95.
        IntBoundingBox bounds2 = IntBoundingBox.fromCenterHalfExtents(center, rightEdge3);
        if (bounds2.maxX > getBounds().maxX)
            center.setVecX(getBounds().maxX - rightEdge.getX());
        if (bounds2.maxY > getBounds().maxY)
            center.setVecY(getBounds().maxY - rightEdge.getY());
        if (bounds2.maxZ > getBounds().maxZ)
            center.setVecZ(getBounds().maxZ - rightEdge.getX());
        if (bounds2.minX < getBounds().minX)
            center.setVecX(getBounds().minX + rightEdge.getX());
        if (bounds2.minY < getBounds().minY)
            center.setVecY(getBounds().minY + rightEdge.getY());
        if (bounds2.minZ < getBounds().minZ)
            center.setVecZ(getBounds().minZ + rightEdge.getX());

        // Offsets shrink geometrically with depth: each child gets this node's offsets times
        // offsetScale and scales them again for its own children.
        MutableVector i = new MutableVector(innerOffset).scale(offsetScale);
        MutableVector o = new MutableVector(outerOffset).scale(offsetScale);
        // First half, from minCorner to the shifted center, growing from sizeA to the middle size;
        // its end at the center is always allowed.
        BranchNodeBuilder remainderA = create(
                rand.nextLong(),
                position, getBounds(), getHeightLow(), getHeightHigh(),
                minCorner, center)
                .setTerrain(terrain, spread)
                .setFeatureList(mirrored, rotation, features)
                .setPlacements(placements)
                .setSizesWithSplit(sizeA, sizeB2, splitRatio)
                .setSplitVertical(splitVertical)
                .setOffsets(i, o, offsetScale)
                .setAllowed(allowFirst, true)
                .setEnabled(enabled)
                .applyContext(rand)
                .setScale(scale)
                .setDecor(decorator, new MutableVector(lastOffset))
                .setTriggers(triggerEnter, triggerExit)
                .setEffects(enterEffect, exitEffect)
                .setSubnodes(subnodeGenerator)
                .setTier(tier)
                .setDrift(driftX, driftY, driftZ)
                .setDepth(depth - 1);
        // Second half, from the center to maxCorner, growing from the middle size to sizeB with
        // its inner end always allowed, so only the chain's outer ends keep the caller's flags.
        BranchNodeBuilder remainderB = create(rand.nextLong(),
                position, getBounds(), getHeightLow(), getHeightHigh(),
                center, maxCorner).setTerrain(terrain, spread)
                .setFeatureList(mirrored, rotation, features)
                .setPlacements(placements)
                .setSizesWithSplit(sizeB2, sizeB, splitRatio)
                .setSplitVertical(splitVertical)
                .setOffsets(i, o, offsetScale)
                .setAllowed(true, allowSecond)
                .setEnabled(enabled)
                .applyContext(rand)
                .setScale(scale)
                .setDecor(decorator, new MutableVector(lastOffset))
                .setTriggers(triggerEnter, triggerExit)
                .setEffects(enterEffect, exitEffect)
                .setSubnodes(subnodeGenerator)
                .setTier(tier)
                .setDrift(driftX, driftY, driftZ)
                .setDepth(depth - 1);

        // Children inherit this node's edge range unless splitVertical is set; then each child's
        // range is the component-wise min and max of its own two end sizes.
        Vector2 left1 = leftEdge, right1 = rightEdge,
                left2 = leftEdge, right2 = rightEdge;
        if (splitVertical) {
            left1 = Vector2.min(sizeA, sizeB2);
            right1 = Vector2.max(sizeA, sizeB2);
            left2 = Vector2.min(sizeB2, sizeB);
            right2 = Vector2.max(sizeB2, sizeB);
        }

        // Wall vectors are multiplied by wallThickness at every level while the thickness passes
        // on unchanged, so with 0.5 a wall top of 4 becomes 2 in the children and 1 in the
        // grandchildren.
        if (dualWalls) {
            Vector2 wallSideX2 = new Vector2(wallSideX).scale(wallThickness),
                    wallSideY2 = new Vector2(wallSideY).scale(wallThickness);
            remainderA.setDualWalls(left1, right1, wallSideX2, wallSideY2, wallThickness);
            remainderB.setDualWalls(left2, right2, wallSideX2, wallSideY2, wallThickness);
        } else {
            Vector2 wallTop2 = new Vector2(wallTop).scale(wallThickness);
            remainderA.setWalls(left1, right1, wallTop2, wallThickness);
            remainderB.setWalls(left2, right2, wallTop2, wallThickness);
        }
        Builder childA = remainderA.build(), childB = remainderB.build();
        boolean addA = true, addB = true;
        // Only when the children are leaves, any child whose column range holds a true cell in
        // filter is left out of the child list.
        if (filter != null && depth == 1) {
            if (filter.containsInRange(childA.getBounds().minColumn(),
                                          childA.getBounds().maxColumn(), true))
                addA = false;
            if (filter.containsInRange(childB.getBounds().minColumn(),
                                          childB.getBounds().maxColumn(), true))
                addB = false;
        }
        if (addA)
            addChild(childA);
        if (addB)
            addChild(childB);
        // At the last split level the placement wrappers are added for both children, including
        // ones the filter left out, and the subnode generator runs with this node.
        if (depth == 1) {
            if (placements != null)
                addChildren(Arrays.asList(childA, childB));
            if (subnodeGenerator != null)
                subnodeGenerator.generateSubnodes(this, view, filter);
        }

    }

    @Override public void placeFirstPass (
            ChunkView chunk, IntBoundingBox bounds, ComparisonChecker max_height, CachedField densities,
            BlockFilter top_boundaries, byte level) {
        if (depth > 0)
            return;
        // Skipped for leaves with triggerEnter off; enterEffect, when set, restricts where the
        // shape places.
        if (!triggerEnter)
            return;
        ConstrainedPlacer shape = createShape(densities);

        if (enterEffect != null)
            shape.restrictTo(enterEffect);
        emitWithFeatures(chunk, bounds, max_height, top_boundaries, level, shape);
    }

    @Override public void placeSecondPass (ChunkView chunk, IntBoundingBox bounds, ComparisonChecker max_height,
            CachedField densities, BlockFilter top_boundaries,
            byte level) {
        if (depth > 0)
            return;
        // Same flow as placeFirstPass, gated by triggerExit and restricted by exitEffect.
        if (!triggerExit)
            return;
        ConstrainedPlacer shape = createShape(densities);
        if (exitEffect != null)
            shape.restrictTo(exitEffect);
        emitWithFeatures(chunk, bounds, max_height, top_boundaries, level, shape);
    }

    private void emitWithFeatures (ChunkView chunk, IntBoundingBox bounds, ComparisonChecker max_height,
            BlockFilter top_boundaries, byte level, ConstrainedPlacer shape) {
        // Without features the bare shape is placed; otherwise the local Sequencer, which shadows
        // the field, wraps the shape with mirroring and rotation and takes each patch in list
        // order.
        if (features == null || features.isEmpty()) {
            shape.place(chunk, bounds, max_height, level, top_boundaries);
            return;
        }

        Sequencer features = new Sequencer(shape, mirrored, rotation);
        for (SurfacePatch route : this.features) {
            features.addSequence(route);
        }

        features.place(chunk, bounds, max_height, level, top_boundaries);
    }

    /**
     * Builds the leaf's distance shape from the corners, end sizes, terrain, split ratio, drift
     * and only the lower edge, with priority from tier and repeatability from enabled. With a
     * scale set, the target is the decorator when present and the passed densities otherwise.
     */
    protected ConstrainedPlacer createShape (CachedField densities) {
        TargetDistance shape = new TargetDistance(minCorner, maxCorner, sizeA, sizeB, terrain, splitRatio,
                driftX, driftY, driftZ, leftEdge, allowFirst, allowSecond).setPriority(tier).setRepeatable(enabled);

        if (scale != null) {
            if (decorator != null)
                shape.setTarget(decorator, scale);
            else shape.setTarget(densities, scale);
        }
        return shape;
    }

    private void addChildren (List<Builder> builders) {
        // Each wrapper gets the shared placements list and a low height one above this node's,
        // clamped by ComparisonChecker.addClamped.
        for (Builder child : builders)
            addChild(new TargetingEntity(child, child, placements,
                    ComparisonChecker.addClamped(getHeightLow(), (byte) 1), getHeightHigh()));
    }

    /**
     * Package-private; nodes come from create and BranchNodeBuilder, and the defaults set here
     * apply when the matching setters are not called.
     */
    Builder (long seed, MutableVec3i position, IntBoundingBox bounds, byte heightLow, byte heightHigh,
             MutableVector min_corner, MutableVector max_corner) {
        super(seed, position, bounds, heightLow, heightHigh);
        this.minCorner = new MutableVector(min_corner);
        this.maxCorner = new MutableVector(max_corner);
        enabled = true;
        tier = -2;
        scale = null;
        decorator = null;
    }

    final Builder finish () {
        if (terrain == null)
            terrain = Block2.STONE;
        // The center is recomputed from the corners on each call, so a second finish drops the
        // shift made by prepare.
        center = new MutableVector(minCorner).add(maxCorner).scale(0.5);
        // Copy of the incoming bounds, restored if the intersection below leaves no bounds.
        IntBoundingBox bounds = new IntBoundingBox(getBounds());

        if (depth == 0 && scale == null) {
            // Unscaled leaf: the bounds shrink to the corners padded by the larger end size per
            // component, the X padding also used for Z. With corner X values 10 and 20 and X sizes
            // 3 and 5, X spans 5 to 25.
            Vector2 area_size = new Vector2(
                    Math.max(sizeA.getX(), sizeB.getX()),
                    Math.max(sizeA.getY(), sizeB.getY()));
            IntBoundingBox wall_area = new IntBoundingBox(
                    MathUtils.floorToInt(Math.min(minCorner.getVecX(), maxCorner.getVecX()) - area_size.getX()),
                    MathUtils.floorToInt(Math.min(minCorner.getVecY(), maxCorner.getVecY()) - area_size.getY()),
                    MathUtils.floorToInt(Math.min(minCorner.getVecZ(), maxCorner.getVecZ()) - area_size.getX()),
                    MathUtils.floorToInt(Math.max(minCorner.getVecX(), maxCorner.getVecX()) + area_size.getX()),
                    MathUtils.floorToInt(Math.max(minCorner.getVecY(), maxCorner.getVecY()) + area_size.getY()),
                    MathUtils.floorToInt(Math.max(minCorner.getVecZ(), maxCorner.getVecZ()) + area_size.getX()));
            setBounds(getBounds().intersectInPlace(wall_area));
        } else {
            if (!built) {
                // Split or scaled node: the bounds shrink to computeBounds, with rightEdge as side
                // padding, outerOffset as the per-level offset and lastOffset as decor padding.
                IntBoundingBox nbounds = computeBounds(minCorner, maxCorner, rightEdge, outerOffset,
                        offsetScale, depth, lastOffset);
                setBounds(getBounds().intersectInPlace(nbounds));
            }
        }
        if (getBounds() == null)
            setBounds(new IntBoundingBox(bounds));

        return this;
    }

    @Override public Map<ConditionalTarget, List<Waypoint>> locate (List<ConditionalTarget> targets, MutableVec3i column) {
        // only leaf nodes have a shape to search
        if (depth >= 1)
            return null;

        ConstrainedPlacer shape = createShape(null);
        // The search box is the requested column stretched to this node's full vertical bounds.
        IntBoundingBox sampleBox = IntBoundingBox.fromColumn(column);
        sampleBox.minY = getBounds().minY;
        sampleBox.maxY = getBounds().maxY;
        return ConditionalTarget.findTargets(shape, sampleBox, targets, spread);
    }
}
