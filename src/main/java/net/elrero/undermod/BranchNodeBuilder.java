/*
 * Configures a Builder node through chained setters and hands it back from build. The constructor
 * makes the node through the overridable createNode hook and fills its defaults: unit sizes, edges
 * equal to those sizes, zero offsets, depth zero, first-pass triggering only, and a
 * JavaRandomSource context. Each setter writes straight into the node's package fields and returns
 * this builder. build runs Builder.finish, which derives the center and narrows the bounds from
 * the values set so far, so every setter belongs before build.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * fluent builder for {@link Builder} nodes, starting from default sizes and settings.
 */
public class BranchNodeBuilder {

    private final Builder node;

    public BranchNodeBuilder (long seed, MutableVec3i position, IntBoundingBox bounds, byte minHeight, byte maxHeight
            , MutableVector min_corner, MutableVector max_corner) {
        // createNode is overridable and runs inside this constructor, before any subclass field
        // initializers have run.
        node = createNode(seed, position, bounds, minHeight, maxHeight, min_corner, max_corner);
        node.sizeA = new Vector2(1, 1);
        node.sizeB = new Vector2(1, 1);
        // The edges start as separate Vector2 objects built from the sizes, so the later set calls
        // in setWalls and setDualWalls write to these objects and not to sizeA or sizeB.
        node.leftEdge = new Vector2(node.sizeA);
        node.rightEdge = new Vector2(node.sizeB);
        node.wallTop = new Vector2();
        node.splitVertical = false;
        node.innerOffset = new MutableVector();
        node.outerOffset = new MutableVector();
        node.lastOffset = new MutableVector();
        node.depth = 0;
        node.wallThickness = 0;
        node.offsetScale = 0;
        node.allowFirst = true;
        node.allowSecond = true;
        node.triggerEnter = true;
        // With these defaults a leaf places its shape only in Builder.placeFirstPass;
        // placeSecondPass returns early while triggerExit is false.
        node.triggerExit = false;
        node.enterEffect = null;
        node.exitEffect = null;
        node.setContext(new JavaRandomSource());
    }

    protected Builder createNode(long seed, MutableVec3i pos, IntBoundingBox bounds, byte minHeight, byte maxHeight, MutableVector
            minCorner, MutableVector maxCorner) {
        return new Builder(seed, pos, bounds, minHeight, maxHeight, minCorner, maxCorner);
    }


    /**
     * finish defaults the terrain to stone, sets the center to the corners' midpoint and
     * intersects the bounds with the area the settings need.
     */
    public Builder build() {
        return node.finish();
    }

    public BranchNodeBuilder setTerrain (BlockSet terrain, double spread) {
        node.terrain = terrain;
        node.spread = spread;
        return this;
    }

    public BranchNodeBuilder setPlacements (List<ConditionalTarget> completions) {
        node.placements = completions;
        return this;
    }

    /**
     * The varargs array goes into a new ArrayList, so the stored list is resizable, unlike the
     * fixed-size Arrays.asList view.
     */
    public BranchNodeBuilder setFeatures (boolean mirrored, byte rotation, SurfacePatch... features) {
        return setFeatureList(mirrored, rotation, new ArrayList<>(Arrays.asList(features)));
    }

    /**
     * The list reference is stored as given, and Builder.prepare hands that same list to both
     * child nodes.
     */
    public BranchNodeBuilder setFeatureList (boolean mirrored, byte rotation, List<SurfacePatch> features) {
        node.mirrored = mirrored;
        node.features = features;
        node.rotation = rotation;
        return this;
    }

    public BranchNodeBuilder applyContext (RandomSource2 context) {
        node.setContext(context);
        return this;
    }

    public BranchNodeBuilder setDepth (int value) {
        node.depth = value;
        return this;
    }

    public BranchNodeBuilder setSizes (Vector2 sizeA, Vector2 sizeB) {
        return setSizesWithSplit(sizeA, sizeB, 0);
    }

    public BranchNodeBuilder setSizesWithSplit (Vector2 first, Vector2 second, double midpoint) {
        node.sizeA.set(first);
        node.sizeB.set(second);
        node.splitRatio = midpoint;
        return this;
    }

    /**
     * Whichever of setWalls or setDualWalls runs last decides the dualWalls flag that
     * Builder.prepare branches on when it perturbs the middle size.
     */
    public BranchNodeBuilder setWalls (Vector2 min_leftEdge, Vector2 max_leftEdge, Vector2 wall_top, double wall_thickness) {
        node.leftEdge.set(min_leftEdge);
        node.rightEdge.set(max_leftEdge);
        // The upper edge is combined with the lower one through max; setDualWalls does the same,
        // and setOffsets does it for the offsets.
        node.rightEdge.max(min_leftEdge);
        node.wallTop.set(wall_top);
        node.dualWalls = false;
        node.wallThickness = wall_thickness;
        return this;
    }

    public BranchNodeBuilder setDualWalls(Vector2 min_leftEdge, Vector2 max_leftEdge, Vector2 sideX, Vector2 sideY, double thickness) {
        node.leftEdge.set(min_leftEdge);
        node.rightEdge.set(max_leftEdge);
        node.rightEdge.max(min_leftEdge);
        node.wallSideX = new Vector2(sideX);
        node.wallSideY = new Vector2(sideY);
        node.dualWalls = true;
        node.wallThickness = thickness;
        return this;
    }

    public BranchNodeBuilder setSplitVertical(boolean vertical) {
        node.splitVertical = vertical;
        return this;
    }

    /**
     * Builder.prepare gives each child these offsets multiplied by offset_scale, so with 0.5 an
     * outer offset of 8 becomes 4 in the children and 2 in the grandchildren.
     */
    public BranchNodeBuilder setOffsets(MutableVector min_offset, MutableVector max_offset, double offset_scale) {
        node.innerOffset.set(min_offset);
        node.outerOffset.set(max_offset);
        node.outerOffset.max(min_offset);
        node.offsetScale = offset_scale;
        return this;
    }

    /**
     * Builder.prepare forces the inner end of each child to true, so these flags reach only the
     * outer ends of the chain.
     */
    public BranchNodeBuilder setAllowed(boolean firstLeanTo, boolean secondLeanTo) {
        node.allowFirst = firstLeanTo;
        node.allowSecond = secondLeanTo;
        return this;
    }

    public BranchNodeBuilder setDrift(double driftX, double driftY, double driftZ) {
        node.driftX = driftX;
        node.driftY = driftY;
        node.driftZ = driftZ;
        return this;
    }


    /**
     * The decor scale lands in lastOffset, which Builder.finish passes to computeBounds as extra
     * half-extent padding.
     */
    public BranchNodeBuilder setDecor(DensitySource decorator, MutableVector decor_scale) {
        node.decorator = decorator;
        node.lastOffset = decor_scale;
        return this;
    }

    /**
     * A null scale leaves the shape without a density target and, at depth zero, makes finish pad
     * the corners by the larger end size instead of calling computeBounds.
     */
    public BranchNodeBuilder setScale(Float scale) {
        node.scale = scale;
        return this;
    }

    public BranchNodeBuilder setEnabled(boolean enabled) {
        node.enabled = enabled;
        return this;
    }

    public BranchNodeBuilder setTier(int tier) {
        node.tier = tier;
        return this;
    }

    public BranchNodeBuilder setEffects(BlockFilter enterEffect, BlockFilter exitEffect) {
        node.enterEffect = enterEffect;
        node.exitEffect = exitEffect;
        return this;
    }

    /**
     * enter gates Builder.placeFirstPass and onExit gates placeSecondPass; a leaf with both false
     * places nothing.
     */
    public BranchNodeBuilder setTriggers(boolean enter, boolean onExit) {
        node.triggerEnter = enter;
        node.triggerExit = onExit;
        return this;
    }

    public BranchNodeBuilder setSubnodes(Decorator subnodes) {
        node.subnodeGenerator = subnodes;
        return this;
    }

    /**
     * The node's second (top) layer byte, as read back by getTopLayer().
     */
    public BranchNodeBuilder setTopLayer(byte layer) {
        node.setFlagsB(layer);
        return this;
    }

    // The names below are the ones branch generators (TerrainBranchGenerator) and the cavern
    // subdividers (StructureSpawner) chain; each one is the setter above it stands for.

    public BranchNodeBuilder withShape(BlockSet terrain, double spread) {
        return setTerrain(terrain, spread);
    }

    public BranchNodeBuilder withRadius(Vector2 minEdge, Vector2 maxEdge, Vector2 wallTop, double wallThickness) {
        return setWalls(minEdge, maxEdge, wallTop, wallThickness);
    }

    public BranchNodeBuilder withCurl(MutableVector minOffset, MutableVector maxOffset, double offsetScale) {
        return setOffsets(minOffset, maxOffset, offsetScale);
    }

    public BranchNodeBuilder withRandom(RandomSource2 random) {
        return applyContext(random);
    }

    public BranchNodeBuilder withScale(float scale) {
        return setScale(scale);
    }

    public BranchNodeBuilder withLevel(int depth) {
        return setDepth(depth);
    }

    /**
     * With built set, finish skips the computeBounds narrowing for nodes with depth above zero or
     * a non-null scale; unscaled leaves are still narrowed.
     */
    public BranchNodeBuilder setBuilt(boolean built) {
        node.built = built;
        return this;
    }
}
