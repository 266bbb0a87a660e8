/*
 * Chest feature whose generated pieces also carry a facing. generate builds the one-block piece as
 * its parent does. When an orientation function was given, it also asks that function for a
 * direction at the origin. At placement the block node is wrapped in a ModifiedNode with that
 * facing. Without a function the facing is left null.
 */
package net.elrero.undermod;

import java.util.Collections;
import java.util.List;
import java.util.function.BiPredicate;

import javax.annotation.Nullable;

public class LootFeature extends ChestFeature {
    private final OrientationFunction orientationFunction;
    private Direction2 orientation;
    /**
     * Picks one of four horizontal facings from a hash of the world seed and the position, so a
     * given spot in a given world always gets the same facing. Any result other than 0, 1 or 2
     * maps to north.
     */
    public static final OrientationFunction randomOrientation = (view, coords) -> {
        long level = view.getSource().getSeed();
        switch (Vectors.hashInRange(level, coords.getBlockX(), coords.getBlockY(), coords.getBlockZ(), 0, 3)) {
            case 0:
                return Direction2.EAST;
            case 1:
                return Direction2.SOUTH;
            case 2:
                return Direction2.WEST;
            default:
                return Direction2.NORTH;
        }
    };
    /**
     * Faces away from the first wall neighbour found, checking east, west, north, then south. A
     * wall to the east gives west, and no wall neighbour gives Direction2.NULL.
     */
    public static final OrientationFunction wallOrientation = (view, coords) -> {
        if (view.getCube(coords.east()).getRole() == CellRole.WALL)
            return Direction2.WEST;
        if (view.getCube(coords.west()).getRole() == CellRole.WALL)
            return Direction2.EAST;
        if (view.getCube(coords.north()).getRole() == CellRole.WALL)
            return Direction2.SOUTH;
        if (view.getCube(coords.south()).getRole() == CellRole.WALL)
            return Direction2.NORTH;
        return Direction2.NULL;
    };

    public LootFeature(long seed, MutableVec3i coord, IntBoundingBox bounds, byte xOffset, byte yOffset, BlockSet lootPiece, boolean filled, boolean flipped, BiPredicate<CubeView, BlockVector> predicate, CellType cell, @Nullable OrientationFunction orientationFunction) {
        super(seed, coord, bounds, xOffset, yOffset, lootPiece, filled, flipped, predicate, cell);
        this.orientationFunction = orientationFunction;
    }

    @Override
    public List<LevelHolder> generate(RandomSource2 rng, CubeView view, BlockVector origin) {
        LevelHolder parent = view.getSource();
        LootFeature chest = new LootFeature(this.seed, this.getChunkPos(), IntBoundingBox.fromBlock(origin), parent.flagsA(), ComparisonChecker.offsetOf(parent.flagsB(), 1), this.block, this.placeFirst, this.placeSecond, this.spawnPredicate, this.cell, orientationFunction);
        // The facing is fixed at generation from the view at the origin and is not recomputed when
        // blocks are placed.
        if (orientationFunction != null) {
            chest.setOrientation(orientationFunction.determineOrientation(view, origin));
        }
        return Collections.singletonList(chest);
    }

    private void setOrientation(Direction2 orientation) {
        this.orientation = orientation;
    }

    @Override
    protected void placeBlock(ChunkView level, IntBoundingBox chunkBounds, ComparisonChecker scan, CachedField context, BlockFilter blockRef, byte s) {
        IntBoundingBox overlap = this.copyBounds().intersectInPlace(chunkBounds);
        if (overlap != null) {
            (new ModifiedNode(new AlwaysPassNode(this.block), this.orientation)).place(level, overlap, scan, s, blockRef);
        }

    }
}
