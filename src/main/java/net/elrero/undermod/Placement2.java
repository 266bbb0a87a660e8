package net.elrero.undermod;

public class Placement2 {
    public IntBoundingBox area;
    public BlockSource block;

    /**
     * Added to the piece's level when placing, with clamping.
     */
    public byte offset;

    Placement2(IntBoundingBox area, BlockSource block, byte offset) {
        this.area = area;
        this.block = block;
        this.offset = offset;
    }
}
