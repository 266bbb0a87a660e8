/*
 * Orders pairs by their float value ascending, so RoutePlanner's priority queue yields the nearest
 * body first.
 */
package net.elrero.undermod;

import java.util.Comparator;

import org.apache.commons.lang3.tuple.Pair;

class RightFloatComparator implements Comparator<Pair<PhysicsBody, Float>>{
    /**
     * Equal floats return 0. A NaN value also returns 0 against anything, since both comparisons
     * are false.
     */
    public int compareRight(Pair<PhysicsBody, Float> entry1, Pair<PhysicsBody, Float> entry2)
    {
        if(entry1.getRight() > entry2.getRight())
        {
            return 1;
        }
        else if(entry1.getRight() < entry2.getRight())
        {
            return -1;
        }
        return 0;
    }

    @Override
    public int compare(Pair<PhysicsBody, Float> entry1, Pair<PhysicsBody, Float> entry2)
    {
        return compareRight(entry1, entry2);
    }
}
