/*
 * Places pillars in two stages. A template instance, made by the public constructor with no
 * positions, tests sites through getPredicate. In generate it casts down to a floor and returns a
 * new piece spanning the floor and a footprint around the start. That piece answers getCube cell
 * by cell from its footprint box and column, and placeBlock writes fill-block base layers, then an
 * edge-block column clipped to the chunk. Shape FLAT is resolved in generate into FLAT_SMALL or
 * FLAT_LARGE.
 */
package net.elrero.undermod;

import java.util.Collections;
import java.util.List;
import java.util.function.BiPredicate;

public class PillarFeature extends SingleBlockPiece implements PlacementRule{
    public static final String registryName = "bp.s.gm";

    /**
     * Cell type reported for the footprint's floor layers.
     */
    private static final CellType floorState = new CellType(CellKind.BLOCK, CellRole.OBJECT, registryName);
    /**
     * Shared boxes: footprint() returns them as they are, and the TALL case copies tallFootprint
     * before extending it.
     */
    private static final IntBoundingBox largeFootprint = new IntBoundingBox(2, 0, 2, 2, 1, 2);
    private static final IntBoundingBox smallFootprint = new IntBoundingBox(1, 0, 1, 1, 1, 1);
    private static final IntBoundingBox tallFootprint = new IntBoundingBox(1, 0, 1, 1, 4, 1);

    private BlockVector topPos;
    private BlockVector basePos;
    /**
     * Footprint box around topPos; it stays null on templates, so placeBlock skips them and
     * floorStateAt reports outer space.
     */
    private IntBoundingBox baseBox;
    private BlockSet fillBlock;
    private BlockSet edgeBlock;
    private PillarShape shape;

    public PillarFeature(long seed, MutableVec3i origin, IntBoundingBox boundingBox, byte flagA, byte flagB){this(seed, origin, boundingBox, flagA, flagB, null, null, PillarShape.FLAT);}

    protected PillarFeature(long seed, MutableVec3i origin, IntBoundingBox boundingBox, byte flagA, byte flagB,
                            BlockVector basePos, BlockVector topPos, PillarShape shape){
        super(seed, origin, boundingBox, flagA, flagB, null, false,true);
        this.basePos = basePos;
        this.topPos = topPos;
        this.shape = shape;
        this.fillBlock = Block2.MUSHROOM_STEM;
        this.edgeBlock = Block2.BROWN_MUSHROOM_BLOCK;
        // baseBox is sized once, from the shape given here; a later setShape doesn't resize it.
        if(this.topPos != null){
            baseBox = anchoredFootprint(this.topPos);
        }
    }

    public PillarFeature setFillBlock(BlockSet block){
        fillBlock = block;
        return this;
    }

    public PillarFeature setShape(PillarShape shape){
        this.shape = shape;
        return this;
    }
    public PillarFeature setEdgeBlock(BlockSet block){
        this.edgeBlock = block;
        return this;
    }

    @Override
    public BiPredicate<CubeView, BlockVector> getPredicate() {
        return(cubes, localPos) ->{
            // The template's shape is FLAT unless setShape changed it, so by default the footprint
            // tested here is smallFootprint.
            if(!PlacementRule.areaHasType(footprint(localPos), CellKind.EMPTY).test(cubes,localPos)){
                return false;
            }
            // Seeded from the position, so the test gives the same answer each time for the same
            // site.
            RandomSource2 rand = new JavaRandomSource(Vectors.hashCoords(0,localPos.getBlockX(),localPos.getBlockY(),localPos.getBlockZ()));
            // Example: an absolute Gaussian draw of 0.6 gives floor(2.4) = 2 as the raycast limit.
            int offset = MathUtils.floorToInt(rand.nextAbsGaussian()*4);
            RayHit rayResult = CubeView.raycast(cubes, localPos,Direction2.NADIR,(cube) -> cube.getRole() == CellRole.FLOOR, offset);
            // Requires a floor at distance 3 or more.
            if(!rayResult.isFound() || rayResult.distance() < 3){
                return false;
            }else{
                // The span between the floor and the start must hold no object blocks.
                IntBoundingBox gap = new IntBoundingBox(rayResult.getPosition(),localPos);
                return cubes.noneMatch(gap, CellType::isObjectBlock);
            }
        };
    }

    @Override
    public List<LevelHolder> generate(RandomSource2 randomSource2, CubeView cubeView, BlockVector localPos) {
        // Drawn from the caller's random with scale 3, unlike the position-seeded scale 4 in the
        // predicate.
        int offset = MathUtils.floorToInt(randomSource2.nextAbsGaussian() * 3);
        RayHit rayResult = CubeView.raycast(cubeView, localPos,Direction2.NADIR,(cube) -> cube.getRole() == CellRole.FLOOR, offset);
        if(!rayResult.isFound()){
            return null;
        }
        BlockVector floorPos = rayResult.getPosition();
        BlockVector top = new BlockVector(localPos);
        PillarShape finalShape = getShape();
        if(shape == PillarShape.FLAT){
            // Example: a top at y 70 and a floor at y 67 differ by 3, so a coin flip picks
            // FLAT_SMALL or FLAT_LARGE; a gap of 4 or more always gives FLAT_LARGE, and the flip
            // is drawn only for small gaps.
            finalShape = Math.abs(top.getBlockY() - floorPos.getBlockY()) < 4 && randomSource2.nextBoolean() ? PillarShape.FLAT_SMALL : PillarShape.FLAT_LARGE;
        }
        // footprint reads this.shape, so this box follows the template's shape; the new piece
        // sizes its own baseBox from finalShape.
        IntBoundingBox realEstate = anchoredFootprint(top);
        LevelHolder source = cubeView.getSource();
        // The new piece raises flagsB by 2 (clamped) and copies the fill block; its edge block is
        // reset to the constructor default.
        return Collections.singletonList(new PillarFeature(seed, getPosition(),
                IntBoundingBox.fromBlock(floorPos).encompass(realEstate),
                source.flagsA(), ComparisonChecker.addClampedPositive(source.flagsB(), 2),
                floorPos, top, finalShape).setFillBlock(fillBlock));
    }

    @Override
    public CellType getCube(BlockVector localPos) {
        if(!getBoundingBox().containsBlock(localPos)){
            return CellType.OUTER_SPACE_CELL;
        }
        // Footprint cells take precedence; otherwise any height at the column's X and Z is an
        // object cell.
        CellType covered = floorStateAt(localPos);
        if(covered != CellType.OUTER_SPACE_CELL){
            return covered;
        }
        if(localPos.getBlockX() == basePos.getBlockX() &&
                localPos.getBlockZ() == basePos.getBlockZ()){
            return CellType.OBJECT_CELL;
        }
        return CellType.OUTER_SPACE_CELL;
    }

    @Override
    protected void placeBlock(ChunkView chunkEntry, IntBoundingBox chunkArea, ComparisonChecker comparisonChecker, CachedField cachedField, BlockFilter blockFilter, byte v) {
        if(baseBox == null || basePos == null){
            return;
        }
        // Trims one layer from the top of baseBox, which floorStateAt reports as empty.
        IntBoundingBox groundBox = new IntBoundingBox(baseBox).extendToward(Direction2.ZENITH, -1);
        // The column runs from the floor to one block below the start, clipped to the chunk.
        IntBoundingBox pillarBox = new IntBoundingBox(basePos, topPos.below()).intersectInPlace(chunkArea);
        switch (shape){
            case FLAT_LARGE:{
                IntBoundingBox ewWall = new IntBoundingBox(groundBox).setFaceSpan(Direction2.EAST, -1).intersectInPlace(chunkArea);
                IntBoundingBox nsWall = new IntBoundingBox(groundBox).setFaceSpan(Direction2.SOUTH, -1).intersectInPlace(chunkArea);
                new AlwaysPassNode(getFillBlock()).place(chunkEntry, ewWall,comparisonChecker, v, blockFilter);
                new AlwaysPassNode(getFillBlock()).place(chunkEntry, nsWall, comparisonChecker, v, blockFilter);
                break;
            }
            case TALL:{
                IntBoundingBox ewWall = new IntBoundingBox(groundBox).setFaceSpan(Direction2.EAST,-1).intersectInPlace(chunkArea);
                IntBoundingBox nsWall = new IntBoundingBox(groundBox).setFaceSpan(Direction2.SOUTH,-1).intersectInPlace(chunkArea);
                IntBoundingBox roof = new IntBoundingBox(groundBox).extendToward(Direction2.ZENITH,-2).intersectInPlace(chunkArea);
                new AlwaysPassNode(getFillBlock()).place(chunkEntry, ewWall, comparisonChecker, v, blockFilter);
                new AlwaysPassNode(getFillBlock()).place(chunkEntry,nsWall, comparisonChecker, v, blockFilter);
                new AlwaysPassNode(getFillBlock()).place(chunkEntry,roof, comparisonChecker, v, blockFilter);
                break;
            }
            case FLAT_SMALL:
            case FLAT:{
                // Small and flat shapes fill the whole trimmed footprint.
                new AlwaysPassNode(getFillBlock()).place(chunkEntry, groundBox.intersectInPlace(chunkArea), comparisonChecker, v, blockFilter);
                break;
            }
        }
        // The column goes last, with the value raised by one (clamped).
        new AlwaysPassNode(getEdgeBlock()).place(chunkEntry, pillarBox,
                comparisonChecker,ComparisonChecker.addClampedPositive(v, 1), blockFilter);
    }

    protected CellType floorStateAt(BlockVector localPos){
        if(baseBox == null){
            return CellType.OUTER_SPACE_CELL;
        }
        if(baseBox.containsBlock(localPos)){
            // On the footprint's vertical edges FLAT_LARGE leaves cells out, and TALL decides by
            // depth below maxY: 0 is outer space, 1 or 2 an empty object cell, 3 the floor state.
            // Other depths, and other shapes, fall through to the checks below.
            if(baseBox.isOnVerticalEdge(localPos)){
                switch (shape){
                    case FLAT_LARGE:
                        return CellType.OUTER_SPACE_CELL;
                    case TALL:
                        switch(baseBox.maxY - localPos.getBlockY()){
                            case 0: return CellType.OUTER_SPACE_CELL;
                            case 1:
                            case 2: return CellType.EMPTY_OBJECT_CELL;
                            case 3: return floorState;
                        }
                }
            }
            // The top layer is reported as an empty object cell for every shape.
            if(localPos.getBlockY() == baseBox.maxY){
               return CellType.EMPTY_OBJECT_CELL;
            }
            switch (shape){
                case TALL:
                    // TALL keeps the floor state one below the top and solid object cells further
                    // down.
                    if(localPos.getBlockY() == baseBox.maxY - 1){
                        return floorState;
                    }
                    return CellType.OBJECT_CELL;
                case FLAT_LARGE:
                case FLAT_SMALL:
                case FLAT:
                    return floorState;
            }
        }
        return CellType.OUTER_SPACE_CELL;
    }

    protected IntBoundingBox anchoredFootprint(BlockVector localPos){
        return IntBoundingBox.fromBlock(localPos).expandByBox(footprint(localPos));
    }

    protected BlockSet getFillBlock(){
        return this.fillBlock;
    }
    protected PillarShape getShape(){return this.shape;}

    protected IntBoundingBox footprint(BlockVector localPos){
        switch(shape){
            case FLAT_LARGE: return largeFootprint;
            case TALL: {
                // A hash of the position between -1 and 3; only positive values raise the box, on
                // a copy, so the same position always gets the same height.
                int offset = (int)Vectors.hashAt(0, localPos, -1, 3);
                return offset > 0 ? new IntBoundingBox(tallFootprint).extendToward(Direction2.ZENITH, offset) : tallFootprint;
            }
            // FLAT and FLAT_SMALL use the small footprint.
            default: return smallFootprint;
        }
    }
    protected BlockSet getEdgeBlock(){
        return this.edgeBlock;
    }
}
