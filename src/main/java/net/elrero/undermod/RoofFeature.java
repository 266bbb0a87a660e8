/*
 * Placement rule for a small roof: it accepts an empty position with no non-empty neighbours and
 * produces one RoofPlacer that lays the two corner blocks around it.
 */
package net.elrero.undermod;

import java.util.Collections;
import java.util.List;
import java.util.function.BiPredicate;

class RoofFeature implements PlacementRule {

    private final MutableVec3i dimension;
    private final byte baseMeta, topMeta;
    /**
     * Package-private so RoofPlacer can read the corner blocks.
     */
    final BlockSet cornerBlockA;
    final BlockSet cornerBlockB;
    private final boolean allowReplace, checkLight;

    public RoofFeature(MutableVec3i dimension, byte baseMeta,
                       byte topMeta, BlockSet cornerBlockA,
                       BlockSet cornerBlockB,
                       boolean allowReplace, boolean checkLight) {
        this.dimension = dimension;
        this.baseMeta = baseMeta;
        this.topMeta = topMeta;
        this.cornerBlockA = cornerBlockA;
        this.cornerBlockB = cornerBlockB;
        this.allowReplace = allowReplace;
        this.checkLight = checkLight;
    }

    @Override
    public BiPredicate<CubeView, BlockVector> getPredicate() {
        return(cubes, localPos) ->{
            if(!IS_EMPTY.test(cubes,localPos)){
                return false;
            }
            // A limit of zero means any non-empty neighbour rejects the site.
            return cubes.hasAtMostNeighbors(localPos, CellType.IS_NOT_EMPTY, 0);
        };
    }

    @Override
    public List<LevelHolder> generate(RandomSource2 random, CubeView cubes, BlockVector localPos) {
        // One block grown by one on every side and one more upward; it serves as both bounding box
        // and anchor. baseMeta and topMeta become the piece's two flags, with seed 0 and no block.
        IntBoundingBox box = IntBoundingBox.fromBlock(localPos).expandUniform(1).extendToward(Direction2.ZENITH, 1);
        return Collections.singletonList(new RoofPlacer(this, 0, dimension, box,
                baseMeta, topMeta, null, allowReplace, checkLight, box));
    }
}
