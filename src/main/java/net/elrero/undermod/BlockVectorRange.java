/*
 * Iterable filled box that keeps its six bounds unchanged and builds a fresh BoxIterator from
 * itself on every iterator call, so it can be looped over more than once.
 */
package net.elrero.undermod;

import java.util.Iterator;

class BlockVectorRange implements Iterable<BlockVector>
{
    final int minX;
    final int minY;
    final int minZ;
    final int maxX;
    final int maxY;
    final int maxZ;

    BlockVectorRange(int minX, int minY, int minZ, int maxX, int maxY, int maxZ)
    {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
    }

    @Override
    public Iterator<BlockVector> iterator()
    {
        return new BoxIterator(this);
    }
}
