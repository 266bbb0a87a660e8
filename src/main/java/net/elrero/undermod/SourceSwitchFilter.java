/*
 * Chooses between two block sets in a repeating pattern: pos is mapped to grid coordinates, the
 * selected axes are summed, and each sum that is a multiple of period + 1 picks matchSupplier.
 */
package net.elrero.undermod;

class SourceSwitchFilter extends BlockSet {
    final GridMapper source;
    final boolean useX, useY, useZ;
    final int period;
    final BlockSet matchSupplier, fallbackSupplier;

    SourceSwitchFilter(GridMapper source, boolean useX, boolean useY, boolean useZ,
                       int checkPeriod, BlockSet matchSource, BlockSet fallbackSource) {
        this.source = source;
        this.useX = useX;
        this.useY = useY;
        this.useZ = useZ;
        this.period = checkPeriod;
        this.matchSupplier = matchSource;
        this.fallbackSupplier = fallbackSource;
    }

    @Override
    public Block2 resolve(ModifierData data, BlockVector pos) {
        BlockVector grid = source.toGridPos(pos);
        int add = 0;
        if (useX)
            add += grid.getBlockX();
        if (useY)
            add += grid.getBlockY();
        if (useZ)
            add += grid.getBlockZ();
        // With period 2 and only x selected, grid x 0, 3 and 6 match while 1, 2 and 4 fall back;
        // Java's % keeps the sign, so -3 matches and -1 does not, and with no axis selected the
        // sum is 0 and matches.
        if (add % (period + 1) == 0) {
            return matchSupplier.resolve(data, pos);
        } else {
            return fallbackSupplier.resolve(data, pos);
        }
    }
}
