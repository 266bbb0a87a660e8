/*
 * Inside minY..maxY inclusive, swaps ref for Fluid2.findDefault(ref, inverted) when that is
 * non-null; outside the range, or when no default exists, ref passes unchanged, and null stays
 * null.
 */
package net.elrero.undermod;

class HeightRangeFilter extends BlockFilter {
    final int minY, maxY;
    final boolean inverted;

    HeightRangeFilter(int minY, int maxY, boolean inverted) {
        this.minY = minY;
        this.maxY = maxY;
        this.inverted = inverted;
    }

    @Override
    public Block2 apply(ChunkView chunk, BlockVector pos, Block2 ref) {
        if (ref == null) return ref;
        if (pos.getBlockY() >= minY && pos.getBlockY() <= maxY) {
            Block2 check = Fluid2.findDefault(ref, inverted);
            if (check != null) {
                return check;
            }
        }
        return ref;
    }
}
