/*
 * ColumnFeature preset capped by a RoofFeature of tip blocks, with no shift. The column's flagB is
 * raised by 3, and the roof gets flagA minus 1 and flagB plus 2, all clamped. placeOwnChunk and
 * fill double as the roof's allowReplace and checkLight.
 */
package net.elrero.undermod;

public class SpireFeature extends ColumnFeature {
    public SpireFeature(long seed, MutableVec3i dimensions, IntBoundingBox boundingBox, byte flagA, byte flagB,
                        BlockSet spireBlock, BlockSet tipCornerBlock, BlockSet tipChunkBlock,
                        int minHeight, int maxHeight, boolean placeOwnChunk, boolean fill) {
        super(seed, dimensions, boundingBox, flagA, ComparisonChecker.addClampedPositive(flagB, 3),
                spireBlock, minHeight, maxHeight, new RoofFeature(dimensions,
                        ComparisonChecker.subtractClampedPositive(flagA, 1),
                        ComparisonChecker.addClampedPositive(flagB, 2),
                        tipCornerBlock, tipChunkBlock, placeOwnChunk, fill),
                new BlockVector(), placeOwnChunk, fill);
    }
}
