/*
 * Configures a WaveCreature node: the constructor fills its fields with defaults, the chained
 * setters overwrite groups of them, and build returns what the node's init gives. The setter names
 * and parameter names do not match the fields they write, so each mapping goes by the assignments.
 */
package net.elrero.undermod;

import java.util.List;

public class NodeBuilder2 {

    WaveCreature node;

    public NodeBuilder2(long seed, MutableVec3i pos, IntBoundingBox bounds, byte heightLow, byte heightHigh) {
        this.node = new WaveCreature(seed, pos, bounds, heightLow, heightHigh);

        // The radius defaults to half the bounds' X size, e.g. 16 gives 8, and the tail width to
        // half of that, 4.
        node.radius = node.getBounds().sizeX() * 0.5f;
        node.tailWidth = node.radius * 0.5f;
        node.tailBend = 5f;
        node.tailTaper = 0.2f;
        node.baseOffset = 5;
        node.height = 73f;
        node.tailLength = 26f;
        node.bodyBlock = Block2.STONE;
        node.speed = 0.2f;
        node.surfaceRatio = 0.1f;
        node.waveCount = 4;
        node.amplitude = 1f;
        // The default weight table holds one entry, stone at weight 2.0.
        node.weights = new SortedWeightedList<>();
        node.weights.put(2.0, Block2.STONE);
        node.spacing = 0.75f;
        node.anchor = new MutableVector(8.0, 4.0, 8.0);
        node.segments = 3;
        node.waveSpan = 0.05f;
        node.extraRoutes = null;
        node.surfaceReach = 0f;
        node.fallback = null;
    }

    public NodeBuilder2 withRadius (float sizeX, float sizeY) {
        node.radius = sizeX;
        node.tailWidth = sizeY;
        return this;
    }

    public NodeBuilder2 withWallNoise (float paddingX, float paddingY) {
        node.tailBend = paddingX;
        node.tailTaper = paddingY;
        return this;
    }

    /**
     * Writes baseOffset, height and tailLength in that order; maxCount goes into the height field,
     * which takes a float default.
     */
    public NodeBuilder2 withHeightRange (int minCount, int maxCount, float countScale) {
        node.baseOffset = minCount;
        node.height = maxCount;
        node.tailLength = countScale;
        return this;
    }

    public NodeBuilder2 setMode(Block2 mode) {
        node.bodyBlock = mode;
        return this;
    }

    public NodeBuilder2 withHeightVariation (float velocityX, float velocityY) {
        node.speed = velocityX;
        node.surfaceRatio = velocityY;
        return this;
    }

    public NodeBuilder2 withSegments (int count, float countFactor) {
        node.waveCount = count;
        node.amplitude = countFactor;
        return this;
    }

    /**
     * Replaces the weight table and the four values after it: spacing, anchor, segments and
     * waveSpan.
     */
    public NodeBuilder2 withFillBlocks (WeightedValues<BlockSet> spawnPool, float poolChance, MutableVector poolExtent, int poolCount, float poolJitter) {
        node.weights = spawnPool;
        node.spacing = poolChance;
        node.anchor = poolExtent;
        node.segments = poolCount;
        node.waveSpan = poolJitter;
        return this;
    }

    public NodeBuilder2 withConnectors(List<SurfacePatch> items) {
        node.extraRoutes = items;
        return this;
    }

    public NodeBuilder2 withExtraFeature(float fallbackChance, BlockSet fallback) {
        node.surfaceReach = fallbackChance;
        node.fallback = fallback;
        return this;
    }

    /**
     * init runs on each call, on the same node object.
     */
    public WaveCreature build() {
        return node.init();
    }
}
