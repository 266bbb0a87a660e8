/*
 * Maps block coordinates to cells of fixed integer size per axis, on a grid shifted by a mutable
 * offset, and maps cells back to their lowest corner. Both toGridCoords and toWorldPos read the
 * current offset. Calls to setOffset, setOffsetTo or shiftOffset therefore change every mapping
 * made afterwards.
 */
package net.elrero.undermod;

public class OffsetGridMapper extends GridMapper {

    private final int sizeX;
    private final int sizeY;
    private final int sizeZ;

    private int offsetX;
    private int offsetY;
    private int offsetZ;



    /**
     * Sizes are fixed here, while the offset goes through setOffset and can change later.
     */
    public OffsetGridMapper(int sizeX, int sizeY, int sizeZ, int x1, int y1, int z1) {
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.sizeZ = sizeZ;
        setOffset(x1,y1,z1);
    }

    /**
     * Uses f1 as the offset on all three axes.
     */
    public OffsetGridMapper(int sizeX, int sizeY, int sizeZ, int f1) {
        this(sizeX, sizeY, sizeZ, f1, f1, f1);
    }

    public OffsetGridMapper(BlockVector size, BlockVector offset) {
        this(size.getBlockX(), size.getBlockY(), size.getBlockZ(), offset.getBlockX(), offset.getBlockY(), offset.getBlockZ());
    }

    @Override
    public BlockVector toGridCoords(int x, int y, int z) {
        // Floors (coordinate - offset) / size through float division, so positions below the
        // offset land in negative cells. E.g. size 16, offset 8 and x 7 give -1/16 and cell -1,
        // while x 8 gives cell 0.
        return new BlockVector(MathUtils.floorToInt((float) (x - offsetX) / sizeX),
                MathUtils.floorToInt((float) (y - offsetY) / sizeY),
                MathUtils.floorToInt((float) (z - offsetZ) / sizeZ));
    }

    @Override
    public MutableVector toWorldPos(BlockVector y) {
        // Gives the cell's lowest corner in int arithmetic: cell -1 with size 16 and offset 8
        // yields -8, at or below the position that produced that cell.
        return new MutableVector(y.getBlockX() * sizeX + offsetX, y.getBlockY() * sizeY + offsetY, y.getBlockZ() * sizeZ + offsetZ);
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getOffsetZ() {
        return offsetZ;
    }

    public BlockVector getOffset(){
        return new BlockVector(offsetX, offsetY, offsetZ);
    }

    public void setOffset(int x, int y, int z) {
        offsetX = x;
        offsetY = y;
        offsetZ = z;
    }

    public void setOffsetTo(BlockVector y) {
        setOffset(y.getBlockX(), y.getBlockY(), y.getBlockZ());
    }

    /**
     * Adds y to the current offset, e.g. (8,0,8) shifted by (16,0,0) becomes (24,0,8).
     */
    public void shiftOffset(BlockVector y) {
        setOffset(offsetX + y.getBlockX(), offsetY + y.getBlockY(), offsetZ + y.getBlockZ());
    }

    @Override
    public float getSizeX() {
        return sizeX;
    }

    @Override
    public float getSizeY() {
        return sizeY;
    }

    @Override
    public float getSizeZ() {
        return sizeZ;
    }

}
