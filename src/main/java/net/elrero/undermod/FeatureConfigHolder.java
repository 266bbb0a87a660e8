/*
 * Fluent builder around one RoofStructure. Each constructor creates or takes the structure and
 * then resets a fixed set of its fields through initDefaults. The chained setters write straight
 * into that structure's fields, and build3 or createInstance finishes it with complete(). Setters
 * must therefore run after construction for their values to survive. They only record values;
 * nothing is laid out or rendered until the structure's own layoutBetween and update run.
 */
package net.elrero.undermod;

import java.util.LinkedHashSet;

public class FeatureConfigHolder extends NodeBuilder
{
    protected RoofStructure structure;

    /**
     * Three-side-byte form: passes everything to the matching RoofStructure constructor, then
     * applies the defaults.
     */
    public FeatureConfigHolder(final long seed, final MutableVec3i origin, final IntBoundingBox bounds, final byte sideA, final byte sideB, final byte sideC, final int depth, final Ticket host, final boolean enabled, final Vector2 leftSize, final Vector2 rightSize) {
        this.structure = new RoofStructure(seed, origin, bounds, sideA, sideB, sideC, depth, host, enabled, leftSize, rightSize);
        this.initDefaults(bounds);
    }



    public FeatureConfigHolder(final long seed, final MutableVec3i origin, final IntBoundingBox bounds, final byte sideA, final byte sideB, final byte sideC, final byte sideD, final byte sideE, final int depth, final Ticket host, final boolean enabled, final Vector2 leftSize, final Vector2 rightSize) {
        this.structure = new RoofStructure(seed, origin, bounds, sideA, sideB, sideC, sideD, sideE, depth, host, enabled, leftSize, rightSize);
        this.initDefaults(bounds);
    }

    /**
     * Refreshes bounds and anchor and returns the same structure object, so later setter calls
     * still change what was returned.
     */
    public RoofStructure build3() {
        return this.structure.complete();
    }

    /**
     * Wraps an existing structure, but initDefaults then overwrites its width, start inset,
     * vertical range, excluded columns and stepX values.
     */
    public FeatureConfigHolder(final RoofStructure structure, final IntBoundingBox bounds) {
        this.structure = structure;
        this.initDefaults(bounds);
    }

    /**
     * refreshBounds uses these in place of the bounds' Y range once hasCustomY is set.
     */
    public FeatureConfigHolder setCustomY(final int minY, final int maxY) {
        ((RoofStructure)this.structure).customMinY = minY;
        ((RoofStructure)this.structure).customMaxY = maxY;
        ((RoofStructure)this.structure).hasCustomY = true;
        return this;
    }

    /**
     * Width sizes the padded footprint in layoutBetween and the wall and column offsets at render
     * time, so it must be set before those run.
     */
    public FeatureConfigHolder setWidth(final int width) {
        this.structure.width = width;
        return this;
    }

    /**
     * Start and end insets trim the inner volume vertically; the first and second side insets swap
     * sides with the facing in buildEndCaps.
     */
    public FeatureConfigHolder setInsets(final int startInset, final int endInset, final int firstSideInset, final int secondSideInset, final int thirdInset, final int fourthInset) {
        this.structure.startInset = startInset;
        this.structure.endInset = endInset;
        this.structure.firstSideInset = firstSideInset;
        this.structure.secondSideInset = secondSideInset;
        this.structure.thirdInset = thirdInset;
        this.structure.fourthInset = fourthInset;
        return this;
    }

    /**
     * A face is rendered only when its layer count is above zero.
     */
    public FeatureConfigHolder setLayers(final int zenithLayers1, final int zenithLayers2, final int nadirLayers1, final int nadirLayers2) {
        ((RoofStructure)this.structure).zenithLayers1 = zenithLayers1;
        ((RoofStructure)this.structure).zenithLayers2 = zenithLayers2;
        ((RoofStructure)this.structure).nadirLayers1 = nadirLayers1;
        ((RoofStructure)this.structure).nadirLayers2 = nadirLayers2;
        return this;
    }

    public FeatureConfigHolder setFlips(final boolean zenithFlip1, final boolean zenithFlip2, final boolean nadirFlip1, final boolean nadirFlip2) {
        ((RoofStructure)this.structure).zenithFlip1 = zenithFlip1;
        ((RoofStructure)this.structure).zenithFlip2 = zenithFlip2;
        ((RoofStructure)this.structure).nadirFlip1 = nadirFlip1;
        ((RoofStructure)this.structure).nadirFlip2 = nadirFlip2;
        return this;
    }

    public FeatureConfigHolder setBlocks(final Block2 zenithBlock1, final Block2 zenithBlock2, final Block2 nadirBlock1, final Block2 nadirBlock2) {
        ((RoofStructure)this.structure).zenithBlock1 = zenithBlock1;
        ((RoofStructure)this.structure).zenithBlock2 = zenithBlock2;
        ((RoofStructure)this.structure).nadirBlock1 = nadirBlock1;
        ((RoofStructure)this.structure).nadirBlock2 = nadirBlock2;
        return this;
    }

    /**
     * A non-null supplier takes precedence over the block set for the same face.
     */
    public FeatureConfigHolder setSuppliers(final Mode zenithSupplier1, final Mode zenithSupplier2, final Mode nadirSupplier1, final Mode nadirSupplier2) {
        ((RoofStructure)this.structure).zenithSupplier1 = zenithSupplier1;
        ((RoofStructure)this.structure).zenithSupplier2 = zenithSupplier2;
        ((RoofStructure)this.structure).nadirSupplier1 = nadirSupplier1;
        ((RoofStructure)this.structure).nadirSupplier2 = nadirSupplier2;
        return this;
    }

    /**
     * When true, each face's column box loses the padding at its front end; a neighbor facing the
     * same way clears it again.
     */
    public FeatureConfigHolder setFixedBounds(final boolean fixedBounds) {
        this.structure.fixedBounds = fixedBounds;
        return this;
    }

    /**
     * Null means no exclusions; buildEndCaps copies the set for each opening side.
     */
    public FeatureConfigHolder setExcludedColumns(final LinkedHashSet<Integer> excludedColumns) {
        ((RoofStructure)this.structure).excludedColumns = excludedColumns;
        return this;
    }

    /**
     * Side walls on this side are drawn only when stepX and stepZ are nonzero and stepCount is
     * positive.
     */
    public FeatureConfigHolder setPrimarySteps(final int stepX, final int stepZ, final int stepOffset, final int stepCount) {
        this.structure.stepX = stepX;
        this.structure.stepZ = stepZ;
        this.structure.stepOffset = stepOffset;
        this.structure.stepCount = stepCount;
        return this;
    }

    /**
     * The same rule holds for the opposite side, which is placed at the mirrored offset.
     */
    public FeatureConfigHolder setSecondarySteps(final int altStepX, final int altStepZ, final int altStepOffset, final int altStepCount) {
        this.structure.altStepX = altStepX;
        this.structure.altStepZ = altStepZ;
        this.structure.altStepOffset = altStepOffset;
        this.structure.altStepCount = altStepCount;
        return this;
    }

    public FeatureConfigHolder setAllSteps(final int stepX, final int stepZ, final int stepOffset, final int stepCount) {
        this.setPrimarySteps(stepX, stepZ, stepOffset, stepCount);
        this.setSecondarySteps(stepX, stepZ, stepOffset, stepCount);
        return this;
    }

    /**
     * Zero stepX and altStepX disable both side walls until steps are set; maxCoord starts four
     * above the bounds' minY.
     */
    private void initDefaults(final IntBoundingBox bounds) {
        ((RoofStructure)this.structure).hasCustomY = false;
        this.structure.width = 4;
        this.structure.startInset = 0;
        this.structure.minCoord = bounds.minY;
        this.structure.maxCoord = bounds.minY + 4;
        ((RoofStructure)this.structure).excludedColumns = null;
        this.structure.stepX = 0;
        this.structure.altStepX = 0;
    }

    /**
     * Creating an instance finishes the wrapped structure, so each call returns that one object.
     */
    @Override
    public PhysicsBody createInstance() {
        return this.build3();
    }
}
