/*
 * Stores one value per square cell over a rectangular pixel region, kept in a flat row-major list.
 * The constructor floors the inclusive pixel bounds into global cell indices and sizes the columns
 * and rows from that span. Pixel lookups convert a pixel to a global cell index with toCellIndex,
 * then to a local index by subtracting cellOrigin. Out-of-grid pixel reads give null and pixel
 * writes are dropped, while getCell, setCell and the unchecked accessors skip that test. Iteration
 * uses GridIterator over the local cells, yielding either local indices or cell-centre pixels.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import org.apache.commons.lang3.ArrayUtils;

public class Grid<T> {
    private final List<T> cells;
    private final int columns;
    private final int rows;
    private final int regionWidth;
    private final int regionHeight;
    private final int cellSize;
    private final MutableVec3i minCell;
    private final MutableVec3i maxCell;
    private final MutableVec3i minBound;
    private final MutableVec3i maxBound;
    private final MutableVec3i cellOrigin;
    private final MutableVec3i cellEnd;

    /**
     * Each cell becomes '1' or '0' in list order, so the string reads row 0 left to right, then
     * row 1. ArrayUtils.toPrimitive throws on a null cell, which a grid built without a fill value
     * holds.
     */
    public static String toBitString(Grid<Boolean> grid) {
        boolean[] primitive = ArrayUtils.toPrimitive(grid.getCells().toArray(new Boolean[0]));
        StringBuilder builder = new StringBuilder();
        for (boolean b : primitive) {
            builder.append(b ? "1" : "0");
        }
        return builder.toString();
    }

    /**
     * Sampling is by pixel, so other may have different bounds or cell size. Each of this grid's
     * cells takes the value other holds at this cell's centre pixel, or off where other has no
     * cell there or stores null.
     */
    public void overlayFrom(Grid<T> other, T off) {
        for (MutableVec3i pixel : pixelCenters()) {
            T otherVal = other.getAt(pixel);
            setAt(pixel, otherVal == null ? off : otherVal);
        }
    }

    public Grid(MutableVec3i minPixel, MutableVec3i maxPixel, int cellSize) {
        this(minPixel, maxPixel, cellSize, null);
    }

    public Grid(MutableVec3i min, MutableVec3i max, int cellSize, T fill) {
        // Only X and Y are checked; Z plays no part in the grid's extent.
        if (min.getX() > max.getX() || min.getY() > max.getY()) {
            ModErrorReporter.createErrorReport("SM1", null, min + " - " + max);
            throw new RuntimeException("SM1");
        }

        minBound = new MutableVec3i(min);
        maxBound = new MutableVec3i(max);
        this.cellSize = cellSize;
        // The pixel bounds are inclusive: min x 0 and max x 9 give a width of 10.
        regionWidth = max.getX() - min.getX() + 1;
        regionHeight = max.getY() - min.getY() + 1;

        // The cell range covers every cell the pixel bounds touch, so it can reach past them. With
        // cellSize 4, min x -3 floors to cell -1 and max x 9 to cell 2, giving columns = 2 - (-1)
        // + 1 = 4.
        cellOrigin = toCellIndex(min);
        cellEnd = toCellIndex(max);

        columns = cellEnd.getX() - cellOrigin.getX() + 1;
        rows = cellEnd.getY() - cellOrigin.getY() + 1;

        // These are the inclusive local corners that pixelCenters and localIndices iterate
        // between.
        minCell = new MutableVec3i(0, 0);
        maxCell = new MutableVec3i(columns - 1, rows - 1);

        cells = new ArrayList<>();

        // Every cell starts as fill, which is null for the three-argument constructor.
        int totalCells = columns * rows;
        while (cells.size() < totalCells)
            cells.add(fill);
    }

    /**
     * The array must hold exactly columns * rows values in row-major order. Otherwise SM2 is
     * reported and thrown after the empty grid is built.
     */
    public Grid(T[] cells, MutableVec3i min, MutableVec3i max, int cellSize) {
        this(min, max, cellSize);
        if (cells.length != this.cells.size()) {
            ModErrorReporter.createErrorReport("SM2", null, cells.length + " - " + this.cells.size());
            throw new RuntimeException("SM2");
        }

        for (int i = 0; i < this.cells.size(); i++) {
            this.cells.set(i, cells[i]);
        }
    }

    public List<T> getCells() {
        return cells;
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    /**
     * A null result can mean either that the pixel lies outside the grid or that the cell stores
     * null.
     */
    @Nullable
    public T getAt(MutableVec3i pixel) {
        MutableVec3i cell = toCell(pixel);
        if (cell.getX() >= 0 && cell.getY() >= 0 && cell.getX() < columns && cell.getY() < rows) {
            return getUnchecked(cell);
        }
        return null;
    }

    /**
     * A pixel outside the grid is silently ignored.
     */
    public void setAt(MutableVec3i pixel, T value) {
        MutableVec3i location = toCell(pixel);
        if (location.getX() >= 0 && location.getY() >= 0 && location.getX() < columns && location.getY() < rows) {
            setUnchecked(location, value);
        }
    }

    /**
     * No bounds check is made. An x at or past columns lands in the next row, and only an index
     * past the list size fails.
     */
    public T getCell(int x, int y) {
        return cells.get(y * columns + x);
    }

    public void setCell(int x, int y, T value) {
        cells.set(y * columns + x, value);
    }

    public T getUnchecked(MutableVec3i localCoordinates) {
        return cells.get(localCoordinates.getY() * columns + localCoordinates.getX());
    }

    public void setUnchecked(MutableVec3i localCoordinates, T value) {
        cells.set(localCoordinates.getY() * columns + localCoordinates.getX(), value);
    }

    /**
     * Nothing is written. This returns whether any cell between the area's minColumn() and
     * maxColumn() pixels holds value, through containsInRange.
     */
    public boolean setTile(IntBoundingBox area, T value) {
        return containsInRange(area.minColumn(), area.maxColumn(), value);
    }

    /**
     * Both pixel corners become local cells, and the inclusive rectangle between them is scanned
     * row by row, stopping at the first match. Cells outside the grid are read as null. If from
     * lies past to on either axis, the loops do not run and the result is false.
     */
    public boolean containsInRange(MutableVec3i from, MutableVec3i to, T value) {
        MutableVec3i cell1 = toCell(from);
        MutableVec3i cell2 = toCell(to);
        MutableVec3i cell = new MutableVec3i(0, 0);
        for (int y = cell1.getY(); y <= cell2.getY(); y++) {
            for (int x = cell1.getX(); x <= cell2.getX(); x++) {
                cell.set(x, y);
                T data = x >= 0 && y >= 0 && x <= maxCell.getX() && y <= maxCell.getY() ? getUnchecked(cell) : null;
                if (value == data || value.equals(data)) return true;
            }
        }
        return false;
    }

    /**
     * This returns true at the first cell that is not equal to type.
     */
    public boolean hasOther(T type) {
        for (int i = 0; i < cells.size(); i++) {
            if (!cells.get(i).equals(type)) return true;
        }
        return false;
    }

    public int countOf(T type) {
        int count = 0;
        for (int i = 0; i < cells.size(); i++) {
            if (cells.get(i).equals(type)) count++;
        }
        return count;
    }

    /**
     * Matching cells come back as centre pixels, the same values centerOf gives, in row-major
     * order.
     */
    public List<MutableVec3i> findAll(T target) {
        List<MutableVec3i> list = new ArrayList<>();
        for (MutableVec3i localCoordinates : localIndices()) {
            if (getUnchecked(localCoordinates).equals(target)) list.add(toPixel(toWorld(localCoordinates)));
        }
        return list;
    }

    /**
     * Only X and Y are shifted. With cellOrigin (-1, 2), the global cell (3, 5) becomes local (4,
     * 3).
     */
    public MutableVec3i toLocal(MutableVec3i worldCoordinates) {
        return new MutableVec3i(worldCoordinates.getX() - cellOrigin.getX(), worldCoordinates.getY() - cellOrigin.getY(), worldCoordinates.getZ());
    }

    public MutableVec3i toWorld(MutableVec3i localCoordinates) {
        return new MutableVec3i(cellOrigin.getX() + localCoordinates.getX(), cellOrigin.getY() + localCoordinates.getY(), localCoordinates.getZ());
    }

    public MutableVec3i centerOf(MutableVec3i localCoordinates) {
        return toPixel(toWorld(localCoordinates));
    }

    /**
     * from world coordinates to the local cell coordinates
     */
    public MutableVec3i toCell(MutableVec3i value) {
        return toLocal(toCellIndex(value));
    }

    /**
     * Each axis is clamped separately to the pixel bounds. Z is left as is, and a new vector is
     * returned.
     */
    public MutableVec3i clampToBounds(MutableVec3i value) {
        MutableVec3i clamped = new MutableVec3i(value);
        if (clamped.getX() < minBound.getX()) clamped.setX(minBound.getX());
        else if (clamped.getX() > maxBound.getX()) clamped.setX(maxBound.getX());
        if (clamped.getY() < minBound.getY()) clamped.setY(minBound.getY());
        else if (clamped.getY() > maxBound.getY()) clamped.setY(maxBound.getY());
        return clamped;
    }

    /**
     * snap a pixel to the center of a cell
     *
     * @param value pixel coordinate
     * @return a cell center pixel coordinate
     */
    public MutableVec3i snapToCenter(MutableVec3i value) {
        // Clamping first ensures the result is the centre of a cell that exists. With cellSize 4
        // and bounds 0..31, pixel (17, -2) clamps to (17, 0), lands in cell (4, 0) and snaps to
        // (18, 2).
        return toPixel(toCellIndex(clampToBounds(value)));
    }

    /**
     * from world pixel coordinate to the global cell index
     */
    public MutableVec3i toCellIndex(MutableVec3i value) {
        // Floor after float division rounds negatives down. Pixel -1 with cellSize 4 gives -0.25
        // and floors to cell -1, where integer division would give 0.
        return new MutableVec3i(MathUtils.floor((double)((float)value.getX() / (float)cellSize)), MathUtils.floor((double)((float)value.getY() / (float)cellSize)), value.getZ());
    }

    /**
     * global cell index to global pixel coordinate
     */
    public MutableVec3i toPixel(MutableVec3i coordinates) {
        // Half the cell is added with integer division. Cell -1 at size 4 gives -4 + 2 = -2, and
        // size 5 adds an offset of 2.
        return new MutableVec3i(coordinates.getX() * cellSize + cellSize / 2, coordinates.getY() * cellSize + cellSize / 2, coordinates.getZ());
    }

    /**
     * The corners are not clamped, so the centres yielded can lie outside the grid. Each
     * iterator() call builds a fresh GridIterator, so the Iterable can be walked more than once.
     */
    public Iterable<MutableVec3i> pixelCentersBetween(MutableVec3i from, MutableVec3i to) {
        return () -> new GridIterator(this, toCell(from), toCell(to), true);
    }

    // all cells of the grid, yielded as their center pixel coordinates
    public Iterable<MutableVec3i> pixelCenters() {
        return () -> new GridIterator(this, this.minCell, this.maxCell, true);
    }

    // local cell indexes
    public Iterable<MutableVec3i> localIndices() {
        // In this mode the iterator hands out its own current vector and moves it on the next
        // step, so a caller must copy any element it keeps.
        return () -> new GridIterator(this, this.minCell, this.maxCell, false);
    }
}
