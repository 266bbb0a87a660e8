/*
 * Uses the supplied block only to choose a family, always returning either the under or the
 * surface "f" entry.
 */
package net.elrero.undermod;

class VerticalShiftProvider extends BlockSet {
    final Mode supplier;
    final UndergroundBiome parent;

    VerticalShiftProvider(UndergroundBiome parent, Mode supplier) {
        this.parent = parent;
        this.supplier = supplier;
    }

    @Override
    public Block2 resolve(ModifierData data, BlockVector pos) {
        // Y is jittered by a coordinate hash in -2..0 for the supplier lookup, but the block set
        // still resolves at the original pos.
        int y = pos.getBlockY() + Vectors.hashInRange(0, pos.getBlockX(), pos.getBlockY(), pos.getBlockZ(), -2, 0);
        Block2 block = supplier.supply(new BlockVector(pos.getBlockX(), y, pos.getBlockZ()), data).resolve(data, pos);
        // Any block found in the under set gives the under "f" entry, and everything else gives
        // the surface "f" entry.
        if (parent.getUnderBlocks().containsValue(block)) {
            return parent.getUnderBlocks().get("f").resolveDefault();
        } else {
            return parent.getSurfaceBlocks().get("f").resolveDefault();
        }
    }
}
