/*
 * Probe piece that grows a cluster around an empty cell that has a ceiling cell above it and at
 * least one wall neighbour. canPlace draws its size and decoration from a generator seeded by the
 * origin's hash, so those draws depend only on the position. It then casts rays in every direction
 * except zenith and fills arms toward the open ones. Optionally it adds a cover box and a wall
 * piece. Every placement is classified as an object cell.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiPredicate;

import javax.annotation.Nullable;

public class FlowerFeature extends AbstractProbePiece implements PlacementRule {
    public static BiPredicate<CubeView, BlockVector> startPredicate = (view, pos) -> {
        if (!isCeilingSpot(view, pos)) {
            return false;
        } else {
            // Counts block neighbours. Exactly two always pass. Exactly one passes only when the
            // coordinate hash with seed 0 is divisible by 20. Zero, or three or more, fail.
            int neighborCount = view.countNeighbors(pos, (cube) -> {
                return cube.getKind() == CellKind.BLOCK;
            });
            if (neighborCount >= 1 && neighborCount <= 2) {
                if (neighborCount == 1) {
                    return Vectors.hashCoords(0L, pos.getBlockX(), pos.getBlockY(), pos.getBlockZ()) % 20L == 0L;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        }
    };
    /**
     * Same test as the first stage of startPredicate, without the neighbour count.
     */
    public static BiPredicate<CubeView, BlockVector> ceilingPredicate = FlowerFeature::isCeilingSpot;
    private final BlockSet floorPiece;
    private final BlockSet wallPiece;
    private final float chance;

    private static boolean isCeilingSpot(CubeView view, BlockVector pos) {
        if (view.getCube(pos).getKind() != CellKind.EMPTY) {
            return false;
        } else if (view.getCube(pos.above()).getRole() != CellRole.CEILING) {
            return false;
        } else {
            return view.hasAtLeastNeighbors(pos, (cube) -> {
                return cube.getRole() == CellRole.WALL;
            }, 1);
        }
    }

    public FlowerFeature(long seed, MutableVec3i origin, IntBoundingBox start, byte xOffset, byte yOffset, BlockSet niche, BlockSet upper, float chance, boolean filled, boolean flipped) {
        this(seed, origin, start, xOffset, yOffset, niche, upper, chance, filled, flipped, null);
    }

    public FlowerFeature(long seed, MutableVec3i origin, IntBoundingBox start, byte xOffset, byte yOffset, BlockSet niche, BlockSet upper, float chance, boolean filled, boolean flipped, @Nullable BiPredicate<CubeView, BlockVector> predicate) {
        super(seed, origin, start, xOffset, yOffset, filled, flipped, predicate != null ? predicate : startPredicate);
        this.floorPiece = niche;
        this.wallPiece = upper;
        this.chance = chance;
    }

    @Override
    protected AbstractProbePiece copyWith(long seed, MutableVec3i original, IntBoundingBox bounds, byte xOffset, byte yOffset, boolean filled, boolean flipped, BiPredicate<CubeView, BlockVector> predicate) {
        // The copy passes no predicate, so it always uses startPredicate. It keeps this instance's
        // materials and flags instead of the filled and flipped arguments.
        return new FlowerFeature(seed, original, bounds, xOffset, yOffset, this.floorPiece, this.wallPiece, this.chance, this.placeFirst, this.placeSecond);
    }

    @Override
    protected CellType classify(Placement2 placement, BlockVector pos) {
        return CellType.OBJECT_CELL;
    }

    @Override
    public boolean canPlace(RandomSource2 rng, CubeView view, BlockVector origin) {
        // Size and decoration are derived from the position alone, not from the shared random source.
        RandomSource2 seedRng = new JavaRandomSource(Vectors.hashCoords(0L, origin.getBlockX(), origin.getBlockY(), origin.getBlockZ()));
        // The absolute Gaussian times four, floored, plus one. A draw of 0.3 gives floor(1.2)+1 =
        // 2, so radius 1. Any draw below 0.25 gives size 1, which is a lone floor block.
        int flowerSize = MathUtils.floorToInt(seedRng.nextAbsGaussian() * 4.0) + 1;
        if (flowerSize == 1) {
            this.addPlacement(IntBoundingBox.fromBlock(origin), this.floorPiece, (byte) 0);
            return true;
        } else {
            int radius = flowerSize - 1;
            List<Pair2<Direction2, RayHit>> maxMatch = new ArrayList();

            for (Direction2 dir : Directions.allDirections()) {
                if (dir != Direction2.ZENITH) {
                    RayHit rayHit = CubeView.raycast(view, origin, dir, (cube) -> {
                        return cube.getKind() != CellKind.EMPTY;
                    }, radius);
                    // Directions with a distance of one or less are dropped. A downward distance
                    // of exactly one instead ends early with the single floor block. All other
                    // directions become candidate arms.
                    if (rayHit.distance() <= 1) {
                        if (dir == Direction2.NADIR && rayHit.distance() == 1) {
                            this.addPlacement(IntBoundingBox.fromBlock(origin), this.floorPiece, (byte) 0);
                            return true;
                        }
                    } else {
                        maxMatch.add(new Pair2(dir, rayHit));
                    }
                }
            }

            // Fewer than three candidate arms rejects the spot without recording any placement.
            if (maxMatch.size() < 3) {
                return false;
            } else {
                IntBoundingBox cover = IntBoundingBox.fromBlock(origin);
                this.addPlacement(IntBoundingBox.fromBlock(origin), this.floorPiece, (byte) 0);
                // Arm length is the shortest hit distance among the candidates minus one, so every
                // arm stops before its own hit. With distances 4, 5 and 6, each arm spans offsets
                // 1 to 3.
                int supportDistance = ((RayHit) ((Pair2) Collections.min(maxMatch, Comparator.comparingInt((pair) -> {
                    return ((RayHit) pair.getSecond()).distance();
                }))).getSecond()).distance() - 1;
                int populatedDistance = 1;

                for (Pair2<Direction2, RayHit> pair : maxMatch) {
                    this.addPlacement(IntBoundingBox.fromBlockCorners(Directions.offset(origin, (Direction2) pair.getFirst(), 1), Directions.offset(origin, (Direction2) pair.getFirst(), supportDistance)), this.floorPiece, (byte) 0);
                    // The cover box grows only by the first cell of each arm, because
                    // populatedDistance stays 1.
                    cover.encompassBlock(Directions.offset(origin, (Direction2) pair.getFirst(), populatedDistance));
                }

                // Decoration needs arms longer than one. The cover is filled with floor 70% of the
                // time. When a wall piece exists, it is placed at the origin with flag 1 at the
                // configured chance.
                if (supportDistance > 1) {
                    if (seedRng.nextFloat() < 0.7F) {
                        this.addPlacement(cover, this.floorPiece, (byte) 0);
                    }

                    if (this.wallPiece != null && seedRng.nextFloat() < this.chance) {
                        this.addPlacement(IntBoundingBox.fromBlock(origin), this.wallPiece, (byte) 1);
                    }
                }

                return true;
            }
        }
    }
}
