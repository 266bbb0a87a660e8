/*
 * Runs inner only for y within min..max inclusive, or only outside that range when outside is set;
 * other heights keep ref. With 10..20, y 20 is inside and y 21 is outside.
 */
package net.elrero.undermod;

class RangeFilter extends BlockFilter {
    final boolean outside;
    final int minY, maxY;
    final BlockFilter inner;

    RangeFilter(boolean inverted, int min, int max, BlockFilter inner) {
        this.outside = inverted;
        this.minY = min;
        this.maxY = max;
        this.inner = inner;
    }

    @Override
    public Block2 apply(ChunkView chunk, BlockVector pos, Block2 ref) {
        if ((outside && (pos.getBlockY() < minY || pos.getBlockY() > maxY))
            || (!outside && pos.getBlockY() >= minY && pos.getBlockY() <= maxY)) {
            return inner.apply(chunk, pos, ref);
        }
        return ref;
    }
}
