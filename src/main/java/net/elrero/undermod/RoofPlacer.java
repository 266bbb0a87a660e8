/*
 * Writes an owning RoofFeature's corner blocks into four slices of its anchor box, each clipped to
 * the grid box being placed. Corner block A goes to the north-west and south-east slices, corner
 * block B to the south-west and north-east ones. A slice whose clipped box is null is skipped.
 */
package net.elrero.undermod;

class RoofPlacer extends SingleBlockPiece {
    /**
     * The box the four slices are cut from; each slice starts from a copy, so it is never changed.
     */
    final IntBoundingBox anchor;
    final RoofFeature owner;
    RoofPlacer(RoofFeature owner, long seed, MutableVec3i dimension, IntBoundingBox boundingBox, byte flagA, byte flagB,
               BlockSet block, boolean placeOwnChunk, boolean fill, IntBoundingBox anchor) {
        super(seed, dimension, boundingBox, flagA, flagB, block, placeOwnChunk, fill);
        this.owner = owner;
        this.anchor = anchor;
    }

    @Override
    protected void placeBlock(ChunkView chunkEntry, IntBoundingBox gridBoundingBox, ComparisonChecker flag, CachedField nearbyBoxes, BlockFilter nearbyFields, byte value) {
        // One node is reused for both slices that take the same block.
        AlwaysPassNode placer = new AlwaysPassNode(owner.cornerBlockA);
        IntBoundingBox northWest = new IntBoundingBox(anchor).expandAsymmetric(0,0,0,-1,-1,-1).intersectInPlace(gridBoundingBox);
        if(northWest != null){
            placer.place(chunkEntry, northWest, flag, value, nearbyFields);
        }
        IntBoundingBox southEast = new IntBoundingBox(anchor).expandAsymmetric(-1,-1,0,-1,0,0).intersectInPlace(gridBoundingBox);
        if(southEast != null){
            placer.place(chunkEntry, southEast, flag, value, nearbyFields);
        }

        AlwaysPassNode placerA = new AlwaysPassNode(owner.cornerBlockB);
        IntBoundingBox southWest = new IntBoundingBox(anchor).expandAsymmetric(0,0,-1,0,-1,-1).intersectInPlace(gridBoundingBox);
        if(southWest != null){
            placerA.place(chunkEntry, southWest, flag, value, nearbyFields);
        }
        IntBoundingBox northEast = new IntBoundingBox(anchor).expandAsymmetric(-1,-1,-1,0,0,0).intersectInPlace(gridBoundingBox);
        if(northEast != null){
            placerA.place(chunkEntry, northEast, flag, value, nearbyFields);
        }
    }
}
