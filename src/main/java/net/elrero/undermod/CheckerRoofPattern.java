/*
 * Picks a roof block from a position's offset to an origin: columns with even dx + dz are glass;
 * the others get a fence on the peak layer, glass on layer 0, list entry dy-1 on layers 1 to the
 * list size, and dark oak planks elsewhere.
 */
package net.elrero.undermod;

import java.util.List;

class CheckerRoofPattern extends BlockSet
{
    final BlockVector origin;
    final int peakLayer;
    final List layerBlocks;

    CheckerRoofPattern(final BlockVector origin, final int peakLayer, final List layerBlocks) {
        this.origin = origin;
        this.peakLayer = peakLayer;
        this.layerBlocks = layerBlocks;
    }

    @Override
    public Block2 resolve(final ModifierData ctx, final BlockVector pos) {
        final int dx = pos.getBlockX() - this.origin.getBlockX();
        final int dz = pos.getBlockZ() - this.origin.getBlockZ();
        final int dy = pos.getBlockY() - this.origin.getBlockY();
        // Odd negative sums give -1 here, not 0, so they still fall through to the layer checks.
        if ((dx + dz) % 2 == 0) {
            return Block2.GLASS;
        }
        if (dy == this.peakLayer) {
            return Block2.DARK_OAK_FENCE;
        }
        if (dy == 0) {
            return Block2.GLASS;
        }
        if (dy > 0 && dy <= this.layerBlocks.size()) {
            return (Block2)this.layerBlocks.get(dy - 1);
        }
        return Block2.DARK_OAK_PLANKS;
    }
}
