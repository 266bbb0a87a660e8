/*
 * Prepares two children: a Builder shape of stone, andesite, dirt and cave air sized from the
 * bounds, and a SingleBlockPiece of keyY covering the builder's box. Both child seeds come from a
 * Random seeded by id, the builder's first, and the piece is added before the builder; this holder
 * places nothing directly.
 */
package net.elrero.undermod;

import java.util.Random;

public class StructureSpawner extends LevelHolder {

    public StructureSpawner(long seed, MutableVec3i position, IntBoundingBox bounds, byte flagsA, byte flagsB){
        super(seed, position, bounds, flagsA, flagsB);
    }

    @Override
    public void prepare(WorldView world, Grid<Boolean> mask) {
        Random rng = new Random(id);
        Vector2 spacing = new Vector2(4,4);
        // Caps the scaled spacing (16, 16) by the bounds; e.g. sizes 20 × 10 × 40 give the cap
        // vector (min(9, 19), 4) = (9, 4).
        Vector2 bias = Vector2.scaled(spacing, 4).min(new Vector2(Math.min(getBounds().sizeX() / 2f - 1, getBounds().sizeZ() / 2f - 1), getBounds().sizeY() / 2f - 1));
        MutableVector endJitter = new MutableVector(getBounds().maxX, getBounds().maxY, getBounds().maxZ);
        MutableVector startJitter = new MutableVector(getBounds().minX, getBounds().minY, getBounds().minZ);
        MutableVector translationBias = new MutableVector(0, 0, 0);
        // The Z jitter subtracts bias's X component, as the X jitter does, since bias carries only
        // two components.
        MutableVector radiusJitter = new MutableVector(getBounds().sizeX() / 2f - bias.getX() - 1, getBounds().sizeY() / 2f - bias.getY() - 1, getBounds().sizeZ() / 2f - bias.getX() - 1);
        WeightedValues<BlockSet> values = new SortedWeightedList<>();
        values.put(0.2f, Block2.STONE);
        values.put(0.4f, Block2.ANDESITE);
        values.put(0.6f, Block2.DIRT);
        values.put(2.0f, Block2.CAVE_AIR);

        // The builder gets flagsA raised by 1 through addClampedPositive, while the piece keeps
        // the unchanged flagsA.
        Builder inner = Builder.create(rng.nextLong(), position, getBounds(), ComparisonChecker.addClampedPositive(getFlagsA(), 1), getFlagsB(), endJitter, startJitter).
                setSizesWithSplit(spacing, spacing, 4).
                withShape(new RandomProvider(values), 0.60f).
                withRadius(Vector2.scaled(spacing, 0.5), bias, spacing, 0.9f).
                withCurl(translationBias, radiusJitter, 0.5f).
                withRandom(new JavaRandomSource()).
                withScale(6f).
                withLevel(6).
                build();

        addChild(new SingleBlockPiece(rng.nextLong(), position, inner.getBox(), getFlagsA(), Block2.keyY));
        addChild(inner);
    }

    @Override
    public void placeFirstPass(ChunkView chunk, IntBoundingBox chunkBounds, ComparisonChecker flags, CachedField height, BlockFilter replacer, byte chunkFlags) {
    }
}
