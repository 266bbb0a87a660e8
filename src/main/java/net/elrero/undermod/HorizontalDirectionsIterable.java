/*
 * Iterable whose each iterator yields the four horizontal directions afresh.
 */
package net.elrero.undermod;

import java.util.Iterator;

class HorizontalDirectionsIterable implements Iterable<Direction2> {

    @Override
    public Iterator<Direction2> iterator() {
        return new HorizontalDirectionsIterator(this);
    }
}
