/*
 * Probe piece that spreads a patch of floor blocks breadth-first from an origin. canPlace records
 * the origin, then repeatedly takes a queued cell and makes two attempts at a neighbour, usually
 * horizontal and sometimes upward. Each accepted cell joins the queue. The size function caps both
 * accepted cells and total attempts. The wall piece may then be scattered beside floor placements.
 * Wall placements are classified with a terrain cell named "ct.h", and tryPlace refuses targets
 * resting on a cell with that name.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.function.BiPredicate;

import javax.annotation.Nullable;

public class PlantFeature extends AbstractProbePiece implements PlacementRule {
    private static final CellType terrainBlock = new CellType(CellKind.BLOCK, CellRole.TERRAIN, "ct.h");
    /**
     * Needs an empty cell with empty space above, a floor below and at least one wall neighbour.
     * floorPredicate drops the wall requirement.
     */
    public static BiPredicate<CubeView, BlockVector> startPredicate = (view, pos) -> {
        if (view.getCube(pos).getKind() != CellKind.EMPTY) {
            return false;
        } else if (view.getCube(pos.above()).getKind() != CellKind.EMPTY) {
            return false;
        } else if (view.getCube(pos.below()).getRole() != CellRole.FLOOR) {
            return false;
        } else {
            return view.hasAtLeastNeighbors(pos, cube -> cube.getRole() == CellRole.WALL, 1);
        }
    };
    public static BiPredicate<CubeView, BlockVector> floorPredicate = (view, pos) -> {
        if (view.getCube(pos).getKind() != CellKind.EMPTY) {
            return false;
        } else if (view.getCube(pos.above()).getKind() != CellKind.EMPTY) {
            return false;
        } else {
            return view.getCube(pos.below()).getRole() == CellRole.FLOOR;
        }
    };

    private final BlockSet floorPiece;
    private final BlockSet wallPiece;
    /**
     * By default 15% of steps go upward, and 80% of attempts require a block neighbour for
     * support.
     */
    private float carveChance = 0.15F;
    private SizeFunction sizeFunction;
    private float fillChance = 0.8F;

    public PlantFeature(long seed, MutableVec3i origin, IntBoundingBox start, byte xOffset, byte yOffset, BlockSet niche, @Nullable BlockSet upper, boolean filled, boolean flipped) {
        this(seed, origin, start, xOffset, yOffset, niche, upper, filled, flipped, startPredicate);
    }

    public PlantFeature(long seed, MutableVec3i origin, IntBoundingBox start, byte xOffset, byte yOffset, BlockSet niche, @Nullable BlockSet upper, boolean filled, boolean flipped, BiPredicate<CubeView, BlockVector> predicate) {
        super(seed, origin, start, xOffset, yOffset, filled, flipped, predicate);
        this.floorPiece = niche;
        this.wallPiece = upper;
        // Default size: half the time the absolute Gaussian times 15, truncated (a draw of 0.5
        // gives 7); otherwise nextIntInRange(1, 4).
        this.sizeFunction = (rng, pos) -> {
            return rng.nextBoolean() ? (int) (rng.nextAbsGaussian() * 15.0D) : rng.nextIntInRange(1, 4);
        };
    }

    public PlantFeature setCarveChance(float chance) {
        this.carveChance = chance;
        return this;
    }

    public PlantFeature setSizeFunction(SizeFunction func) {
        this.sizeFunction = func;
        return this;
    }

    public PlantFeature setFillChance(float chance) {
        this.fillChance = chance;
        return this;
    }

    @Override
    protected AbstractProbePiece copyWith(long seed, MutableVec3i origin, IntBoundingBox start, byte xOffset, byte yOffset, boolean filled, boolean flipped, BiPredicate<CubeView, BlockVector> predicate) {
        // The copy keeps the materials, this instance's flags and the carve chance. The size
        // function, fill chance and predicate revert to their defaults.
        return (new PlantFeature(seed, origin, start, xOffset, yOffset, this.floorPiece, this.wallPiece, this.placeFirst, this.placeSecond)).setCarveChance(this.carveChance);
    }

    @Override
    protected CellType classify(Placement2 placement, BlockVector pos) {
        return placement.block == this.wallPiece ? terrainBlock : CellType.TERRAIN_CELL;
    }

    @Override
    public boolean canPlace(RandomSource2 rng, CubeView view, BlockVector origin) {
        // The origin is recorded before any check, so canPlace always succeeds with at least this
        // block.
        this.addPlacement(IntBoundingBox.fromBlock(origin), this.floorPiece, (byte) 0);
        Queue<BlockVector> queue = new LinkedList();
        queue.add(origin);
        int limit = this.sizeFunction.determineHeapSize(rng, origin);
        int placed = 0;
        int attempts = 0;

        // A limit of 10 allows 10 accepted cells or 30 attempts. Because each pass makes two
        // attempts, both counts can exceed their caps by one. A limit of zero or less skips the
        // loop, leaving only the origin.
        while (!queue.isEmpty() && placed < limit && attempts < limit * 3) {
            BlockVector pos = (BlockVector) queue.poll();

            for (int i = 0; i < 2; ++i) {
                BlockVector pos2;
                BlockSet material;
                // Upward steps use the wall piece half the time when one exists; horizontal steps
                // always use floor.
                if (rng.nextFloat() < this.carveChance) {
                    pos2 = BlockVector.sum(pos, Directions.UP_UNIT);
                    material = this.wallPiece != null && rng.nextBoolean() ? this.wallPiece : this.floorPiece;
                } else {
                    pos2 = BlockVector.sum(pos, Directions.unitVector(Directions.horizontalFromRandom(rng)));
                    material = this.floorPiece;
                }

                if (this.tryPlace(rng, view, pos2, material, queue, rng.nextFloat() < this.fillChance)) {
                    ++placed;
                }

                ++attempts;
            }
        }

        if (this.wallPiece != null) {
            this.decorateWalls(rng, view);
        }

        return true;
    }

    // Places on the given cell, or one cell lower when it is not directly supported.
    private boolean tryPlace(RandomSource2 rng, CubeView view, BlockVector pos, BlockSet material, @Nullable Queue<BlockVector> queue, boolean requireSupport) {
        if (view.getCube(pos).getKind() != CellKind.EMPTY) {
            return false;
        } else {
            BlockVector target = new BlockVector(pos);
            // For a position at y 10: a block at y 9 keeps y 10. Air at y 9 with a block at y 8
            // moves the target to y 9. Otherwise the attempt is rejected.
            if (view.getCube(pos.below()).getKind() != CellKind.BLOCK) {
                if (view.getCube(pos.below().below()).getKind() != CellKind.BLOCK) {
                    return false;
                }

                target.copyFrom(pos.below());
            }

            // Void targets are refused, as are targets resting on a cell named "ct.h".
            if (view.getCube(target).getKind() == CellKind.VOID) {
                return false;
            } else if (view.getCube(target.below()).getName().equals("ct.h")) {
                return false;
            } else if (requireSupport && !view.getBase().hasAtLeastNeighbors(target, cube -> cube.getKind() == CellKind.BLOCK, 1)) {
                if (rng.nextBoolean()) {
                    return false;
                } else {
                    this.addPlacement(IntBoundingBox.fromBlock(target), material, (byte) 0);
                    if (queue != null) {
                        queue.add(target);
                    }

                    return true;
                }
            } else {
                this.addPlacement(IntBoundingBox.fromBlock(target), material, (byte) 0);
                if (queue != null) {
                    queue.add(target);
                }

                return true;
            }
        }
    }

    public void decorateWalls(RandomSource2 rng, CubeView view) {
        // Iterates over a copy, so wall placements that tryPlace adds during the loop are not
        // visited.
        List<Placement2> placements = new ArrayList<>(this.getPlacements());

        for (Placement2 placement : placements) {
            // Each floor placement tries the wall piece on the four horizontal neighbours of its
            // minimum corner, with no support requirement and no queueing.
            if (placement.block == this.floorPiece) {
                BlockVector minPos = placement.area.minBlock();
                this.tryPlace(rng, view, minPos.east(), this.wallPiece, null, false);
                this.tryPlace(rng, view, minPos.west(), this.wallPiece, null, false);
                this.tryPlace(rng, view, minPos.north(), this.wallPiece, null, false);
                this.tryPlace(rng, view, minPos.south(), this.wallPiece, null, false);
            }
        }

    }
}
