package net.elrero.undermod;

/**
 * Block set for the outermost shingle of a roof layer; it asks its supplier for a block oriented
 * toward the given side.
 */
class ShingleProvider extends BlockSet
{
    final boolean flagged;
    final Mode supplier;
    final Direction2 facing;
    final RoofStructure owner;

    ShingleProvider(final RoofStructure owner, final boolean flagged, final Mode supplier, final Direction2 facing) {
        this.owner = owner;
        this.flagged = flagged;
        this.supplier = supplier;
        this.facing = facing;
    }

    @Override
    public Block2 resolve(final RuleContext ctx, final BiomeContext pos) {
        RuleContext inner = new RuleContext();
        // Zenith layers pass the ZENITH_TAG context so suppliers can tell ceiling from floor.
        if (this.flagged) {
            inner = new RuleContext("i");
        }
        return this.supplier.supply(pos, inner).resolve(new RuleContext(DirectionUtil.unitVector(this.facing)), null);
    }
}
