/*
 * Walks an inclusive rectangle of local cells row by row, left to right, from start to end. It
 * yields either the cell itself or its centre pixel through grid.centerOf.
 */
package net.elrero.undermod;

import com.google.common.collect.AbstractIterator;

public class GridIterator extends AbstractIterator<MutableVec3i> {
    final Grid grid;
    private final MutableVec3i start;
    private MutableVec3i current;
    private final MutableVec3i end;
    private final boolean toPixel;

    public GridIterator(Grid t, MutableVec3i start, MutableVec3i end, boolean toPixel) {
        grid = t;
        this.start = start;
        this.end = end;
        this.toPixel = toPixel;
    }

    @Override
    protected MutableVec3i computeNext() {
        return advance();
    }

    protected MutableVec3i advance() {
        if (current == null) {
            // The first call copies start, so start stays intact for the X reset at each row wrap.
            // The same current object is then moved in place on every later step.
            current = new MutableVec3i(start);
            return toPixel ? grid.centerOf(current) : current;
        }

        if (current.getX() == end.getX() && current.getY() == end.getY()) return endOfData();

        if (current.getX() < end.getX()) current.offset(1, 0);
        else if (current.getY() < end.getY()) {
            current.setX(start.getX());
            current.offset(0, 1);
        }

        return toPixel ? grid.centerOf(current) : current;
    }
}
