package net.elrero.undermod;

import java.util.List;

/**
 * Fluent builder for WaveCreature. The constructor gives every field a default, each setter
 * overwrites a group of fields, and build() returns node.init().
 */
public class NodeBuilder2 {

    WaveCreature node;

    public NodeBuilder2(long seed, MutableVec3i pos, IntBoundingBox bounds, byte heightLow, byte heightHigh) {
        this.node = new WaveCreature(seed, pos, bounds, heightLow, heightHigh);

        // Default height is derived from the default width: bounds 32 wide give sizeX 16 and sizeY
        // 8.
        node.sizeX = node.getBounds().sizeX() * 0.5f;
        node.sizeY = node.sizeX * 0.5f;
        node.paddingX = 5f;
        node.paddingY = 0.2f;
        node.minCount = 5;
        node.maxCount = 73f;
        node.countScale = 26f;
        node.mode = Block2.DEFAULT_MODE;
        node.velocityX = 0.2f;
        node.velocityY = 0.1f;
        node.count = 4;
        node.countFactor = 1f;
        node.spawnPool = new SortedWeightedList<>();
        node.spawnPool.put(2.0, Block2.DEFAULT_SPAWN);
        node.poolChance = 0.75f;
        node.poolExtent = new MutableVector(8.0, 4.0, 8.0);
        node.poolCount = 3;
        node.poolJitter = 0.05f;
        // Items and fallback start null with a zero fallback chance, so nothing falls back unless
        // setFallback is called.
        node.items = null;
        node.fallbackChance = 0f;
        node.fallback = null;
    }

    public NodeBuilder2 setSize (float sizeX, float sizeY) {
        node.sizeX = sizeX;
        node.sizeY = sizeY;
        return this;
    }

    public NodeBuilder2 setPadding (float paddingX, float paddingY) {
        node.paddingX = paddingX;
        node.paddingY = paddingY;
        return this;
    }

    public NodeBuilder2 setLimits (int minCount, int maxCount, float countScale) {
        node.minCount = minCount;
        node.maxCount = maxCount;
        node.countScale = countScale;
        return this;
    }

    public NodeBuilder2 setMode(Block2 mode) {
        node.mode = mode;
        return this;
    }

    public NodeBuilder2 setVelocity (float velocityX, float velocityY) {
        node.velocityX = velocityX;
        node.velocityY = velocityY;
        return this;
    }

    public NodeBuilder2 setCount (int count, float countFactor) {
        node.count = count;
        node.countFactor = countFactor;
        return this;
    }

    public NodeBuilder2 setSpawnPool (WeightedValues<BlockSource> spawnPool, float poolChance, MutableVector poolExtent, int poolCount, float poolJitter) {
        node.spawnPool = spawnPool;
        node.poolChance = poolChance;
        node.poolExtent = poolExtent;
        node.poolCount = poolCount;
        node.poolJitter = poolJitter;
        return this;
    }

    public NodeBuilder2 setItems(List<Route> items) {
        node.items = items;
        return this;
    }

    public NodeBuilder2 setFallback(float fallbackChance, BlockSource fallback) {
        node.fallbackChance = fallbackChance;
        node.fallback = fallback;
        return this;
    }

    /**
     * Every setter writes into this one node, so a second build() runs init() on the same node
     * again.
     */
    public WaveCreature build() {
        return node.init();
    }
}
