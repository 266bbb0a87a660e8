/*
 * A Guava AbstractIterator that yields EAST, SOUTH, WEST and NORTH in that order, starting from
 * NULL, which is never returned. The vertical directions are never reached, so the switch has no
 * case for them.
 */
package net.elrero.undermod;

import com.google.common.collect.AbstractIterator;

class HorizontalDirectionsIterator extends AbstractIterator<Direction2> {
    private Direction2 current = Direction2.NULL;
    final HorizontalDirectionsIterable owner;

    HorizontalDirectionsIterator(HorizontalDirectionsIterable owner) {
        this.owner = owner;
    }

    protected Direction2 advance() {
        switch (current) {
            case NULL: current = Direction2.EAST; break;
            case EAST: current = Direction2.SOUTH; break;
            case SOUTH: current = Direction2.WEST; break;
            case WEST: current = Direction2.NORTH; break;
            // After NORTH, endOfData ends iteration, and Guava calls computeNext no more.
            case NORTH: current = Direction2.NULL; return endOfData();
        }
        return current;
    }

    @Override
    protected Direction2 computeNext() {
        return advance();
    }
}
