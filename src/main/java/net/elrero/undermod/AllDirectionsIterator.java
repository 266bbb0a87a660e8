/*
 * A Guava AbstractIterator that yields EAST, SOUTH, WEST, NORTH, ZENITH and NADIR in that order.
 * NULL serves only as the start state, so it is never returned.
 */
package net.elrero.undermod;

import com.google.common.collect.AbstractIterator;

class AllDirectionsIterator extends AbstractIterator<Direction2> {

    private Direction2 current = Direction2.NULL;
    final AllDirectionsIterable owner;

    AllDirectionsIterator(AllDirectionsIterable owner) {
        this.owner = owner;
    }

    protected Direction2 advance() {
        switch (current) {
            case NULL: current = Direction2.EAST; break;
            case EAST: current = Direction2.SOUTH; break;
            case SOUTH: current = Direction2.WEST; break;
            case WEST: current = Direction2.NORTH; break;
            case NORTH: current = Direction2.ZENITH; break;
            case ZENITH: current = Direction2.NADIR; break;
            // Returning endOfData marks the iterator finished, and Guava then stops calling
            // computeNext, so resetting current has no later effect.
            case NADIR: current = Direction2.NULL; return endOfData();
        }
        return current;
    }

    @Override
    protected Direction2 computeNext() {
        return advance();
    }
}
