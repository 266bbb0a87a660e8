/*
 * Mutable record of one box to fill, the block to fill it with, and a level offset that
 * MultiBlockPiece adds to the pass level.
 */
package net.elrero.undermod;

public class Placement2 {
    public IntBoundingBox area;
    public BlockSet block;

    public byte offset;

    Placement2(IntBoundingBox area, BlockSet block, byte offset) {
        this.area = area;
        this.block = block;
        this.offset = offset;
    }
}
