/*
 * Builds a column that hangs down from a position and may carry a cap feature at its lower end.
 * generate measures the open space below with a downward raycast and picks a random height within
 * it. It then tries the cap at the column's foot, shortening the column one block at a time until
 * the cap yields pieces, and appends the pieces from the superclass. The height field is written
 * by generate and read by canPlace and copyWith, so both see the height from the most recent
 * generate call.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;

import javax.annotation.Nullable;

public class ColumnFeature extends AbstractProbePiece implements PlacementRule {

    private final BlockSet trunkBlock;
    private final int minHeight, maxHeight;
    private final PlacementRule capFeature;
    private final BlockVector offset;
    private int height;

    public ColumnFeature(long seed, MutableVec3i dimensions, IntBoundingBox boundingBox, byte flagA, byte flagB,
                         BlockSet trunkBlock, int minHeight, int maxHeight, @Nullable PlacementRule capFeature,
                         BlockVector shift, boolean placeOwnChunk, boolean fill){
        this(seed, dimensions, boundingBox, flagA, flagB, trunkBlock, minHeight, maxHeight, capFeature, shift, placeOwnChunk, fill,null);
    }
    public ColumnFeature(long seed, MutableVec3i dimensions, IntBoundingBox boundingBox, byte flagA, byte flagB,
                         BlockSet trunkBlock, int minHeight, int maxHeight, @Nullable PlacementRule capFeature,
                         BlockVector shift, boolean placeOwnChunk, boolean fill, @Nullable BiPredicate<CubeView, BlockVector> nearbyPredicate){
        // A caller-supplied nearby predicate is combined with CAN_HANG, so a site must pass both;
        // without one, CAN_HANG alone decides.
        super(seed, dimensions, boundingBox, flagA, flagB, placeOwnChunk, fill,
                nearbyPredicate != null
                        ? PlacementRule.allOf(nearbyPredicate, CAN_HANG)
                        : CAN_HANG);
        this.trunkBlock = trunkBlock;
        this.minHeight = minHeight;
        this.maxHeight = maxHeight;
        this.capFeature = capFeature;
        offset = shift;
    }

    /**
     * Used by copyWith: fixes the column at one height, so minHeight and maxHeight both equal it,
     * and sets no cap and no nearby predicate.
     */
    private ColumnFeature(long seed, MutableVec3i dimensions, IntBoundingBox boundingBox, byte flagA, byte flagB,
                          BlockSet trunkBlock, int height, BlockVector shift, boolean placeOwnChunk, boolean fill){
        super(seed,dimensions, boundingBox, flagA,flagB, placeOwnChunk, fill,null);
        this.trunkBlock = trunkBlock;
        this.height = height;
        this.offset = shift;
        minHeight = height;
        maxHeight = height;
        capFeature = null;
    }

    @Override
    protected AbstractProbePiece copyWith(long seed, MutableVec3i dimensions, IntBoundingBox boundingBox, byte flagA, byte flagB, boolean placeOwnChunk, boolean fill, BiPredicate<CubeView, BlockVector> nearbyPredicate) {
        return new ColumnFeature(seed, dimensions, boundingBox, flagA, flagB, trunkBlock, height, offset, this.placeFirst, this.placeSecond);
    }

    @Override
    public List<LevelHolder> generate(RandomSource2 random, CubeView cubes, BlockVector localPos) {
        List<LevelHolder> list = new ArrayList<>();
        RayHit cast = CubeView.raycast(cubes, localPos, Direction2.NADIR, CellType.IS_NOT_EMPTY,maxHeight);
        // Fewer open blocks below than minHeight means no column fits.
        if(cast.distance() < minHeight){
            return null;
        }else{
            // The upper bound is the smaller of the measured space and maxHeight; e.g. minHeight
            // 3, maxHeight 8 and a hit at distance 5 draw from 3 to 5.
            height = random.nextIntInRange(minHeight, Math.min(cast.distance(), maxHeight));
            BlockVector head = new BlockVector(localPos).addOffset(0,-height,0).add(offset);
            if(capFeature != null){
                List<LevelHolder> roof = null;
                while(height >= minHeight && (roof == null || roof.isEmpty())){
                    roof = capFeature.generate(random, cubes, head);
                    if(roof != null && !roof.isEmpty()){
                        // A non-empty roof ends the loop through its condition without shortening
                        // the column.
                        continue;
                    }
                    // Each failed cap attempt lowers the height by one and raises the cap position
                    // one block, keeping it at the column's foot.
                    height--;
                    head.moveUp();
                }
                if(height < minHeight){
                    return null;
                }
                list.addAll(roof);
            }
            // An empty or null base rejects the whole column even when a cap was found.
            List<LevelHolder> baseList = super.generate(random, cubes, localPos);
            if(baseList != null && !baseList.isEmpty()){
                list.addAll(baseList);
            }else{
                return null;
            }
            return list;
        }
    }

    @Override
    public boolean canPlace(RandomSource2 rand, CubeView cubes, BlockVector localPos) {
        // The box runs from localPos down height-1 blocks, so it covers height blocks: height 4
        // spans y down to y-3.
        addPlacement(IntBoundingBox.fromBlockCorners(localPos, new BlockVector(localPos).addOffset(0,-height+1,0)), trunkBlock, (byte) 0);
        return true;
    }

    @Override
    protected CellType classify(Placement2 placement, BlockVector type) {
        return CellType.OBJECT_CELL;
    }
}
