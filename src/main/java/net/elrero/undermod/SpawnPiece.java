package net.elrero.undermod;

import java.util.Collections;
import java.util.List;
import java.util.function.BiPredicate;

/**
 * A spawn marker block placed at accepted cells, stacked upward by a random extra height between
 * min and max (both inclusive). It places in the second pass, and in the first too when asked.
 */
public class SpawnPiece extends ChestFeature {
    private final int minHeight;
    private final int maxHeight;

    public SpawnPiece(long seed, MutableVec3i pos, IntBoundingBox area, byte strength, byte level, BlockSet type,
                      BiPredicate<CubeView, BlockVector> test, int minHeight, int maxHeight, boolean placeFirst) {
        super(seed, pos, area, strength, level, type, placeFirst, true, test, CellType.OBJECT_CELL);
        this.minHeight = minHeight;
        this.maxHeight = maxHeight;
    }

    @Override
    public List<LevelHolder> generate(RandomSource2 rng, CubeView view, BlockVector origin) {
        LevelHolder parent = view.getSource();
        int extra = maxHeight > minHeight ? rng.nextIntInRange(minHeight, maxHeight) : minHeight;
        IntBoundingBox box = IntBoundingBox.fromBlockCorners(origin, new BlockVector(origin).addOffset(0, extra, 0));
        return Collections.singletonList(new SpawnPiece(this.id, getPosition(), box, parent.flagsA(),
                ComparisonChecker.addClampedPositive(parent.flagsB(), 1), this.block, this.spawnPredicate,
                minHeight, maxHeight, this.placeFirst));
    }
}
