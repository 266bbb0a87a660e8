/*
 * Probe piece that walks a random horizontal path of cells, and each cell must pass the start
 * test. The length is drawn from the configured range, and the walk never steps straight back the
 * way it came. Placements use the null block key and are classified as a terrain cell named
 * "ct.h".
 */
package net.elrero.undermod;

import java.util.function.BiPredicate;

public class ScatterFeature extends AbstractProbePiece implements PlacementRule {
    private final boolean flipped;
    private int minLength;
    private int maxLength;
    private static final CellType terrainBlock = new CellType(CellKind.BLOCK, CellRole.TERRAIN, "ct.h");
    /**
     * Accepts a floor or terrain cell with empty space above and a block or outer-space cell
     * below. It also needs zero neighbours whose role is neither floor nor terrain.
     */
    public static BiPredicate<CubeView, BlockVector> startPredicate = (view, pos) -> {
        CellRole role = view.getCube(pos).getRole();
        if (role != CellRole.FLOOR && role != CellRole.TERRAIN) {
            return false;
        } else if (view.getCube(pos.above()).getKind() != CellKind.EMPTY) {
            return false;
        } else {
            return view.getCube(pos.below()).getKind() != CellKind.BLOCK && view.getCube(pos.below()).getKind() != CellKind.OUTER_SPACE ? false : view.hasAtMostNeighbors(pos, cube -> cube.getRole() != CellRole.FLOOR && cube.getRole() != CellRole.TERRAIN, 0);
        }
    };
    private static final BlockFilter alignedOrientation = new AlignedOrientation();
    private static final BlockFilter plainOrientation = new PlainOrientation();

    public ScatterFeature(long seed, MutableVec3i origin, IntBoundingBox start, byte xOffset, byte yOffset, boolean flipped, boolean filled, boolean nested) {
        super(seed, origin, start, xOffset, yOffset, filled, nested, startPredicate);
        this.flipped = flipped;
        this.setModifier(flipped ? plainOrientation : alignedOrientation);
        this.minLength = 2;
        this.maxLength = 5;
    }

    public ScatterFeature setLengthRange(int min, int max) {
        // A negative minimum becomes 0, and a max below the min is raised to it, so (-2, -5) gives
        // 0..0.
        this.minLength = Math.max(min, 0);
        this.maxLength = Math.max(max, this.minLength);
        return this;
    }

    @Override
    protected AbstractProbePiece copyWith(long seed, MutableVec3i origin, IntBoundingBox start, byte xOffset, byte yOffset, boolean filled, boolean flipped, BiPredicate<CubeView, BlockVector> predicate) {
        // Copies keep this instance's flipped and placement flags, but their length range resets
        // to 2..5.
        return new ScatterFeature(seed, origin, start, xOffset, yOffset, this.flipped, this.placeFirst, this.placeSecond);
    }

    @Override
    protected CellType classify(Placement2 placement, BlockVector pos) {
        return terrainBlock;
    }

    @Override
    public boolean canPlace(RandomSource2 rng, CubeView view, BlockVector origin) {
        // The budget is drawn from min-1 to max-1, so the default 2..5 draws 1..4. A budget of n
        // gives n cells, and budgets of 0 or less still give one cell.
        return this.growFrom(rng, view, origin, rng.nextIntInRange(this.minLength - 1, this.maxLength - 1), Direction2.NULL);
    }

    private boolean growFrom(RandomSource2 rng, CubeView view, BlockVector pos, int remaining, Direction2 blockedDir) {
        if (!startPredicate.test(view, pos)) {
            return false;
        } else {
            this.addPlacement(IntBoundingBox.fromBlock(pos), Block2.nullKey, (byte)0);
            if (--remaining <= 0) {
                return true;
            } else {
                Direction2 nextDir = Direction2.NULL;

                // Up to ten draws are made to avoid the reverse direction. If every draw hits it,
                // growth stops and returns false.
                for(int tries = 0; tries < 10; ++tries) {
                    nextDir = Directions.horizontalFromRandom(rng);
                    if (nextDir != blockedDir) {
                        break;
                    }
                }

                if (nextDir == blockedDir) {
                    return false;
                } else {
                    // The recursive result is ignored, so once this cell is placed the walk
                    // reports success even if later steps fail the start test.
                    this.growFrom(rng, view, Directions.offset(pos, nextDir, 1), remaining, Directions.opposite(nextDir));
                    return true;
                }
            }
        }
    }
}
