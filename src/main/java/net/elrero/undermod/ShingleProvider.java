/*
 * Resolves a shingle block by asking the face's Mode supplier for a block set at the position,
 * then resolving that with the face direction's unit vector.
 */
package net.elrero.undermod;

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
    public Block2 resolve(final ModifierData ctx, final BlockVector pos) {
        ModifierData inner = new ModifierData();
        if (this.flagged) {
            // Upward faces tag the request with the same literal as RoofStructure.ZENITH_TAG.
            inner = new ModifierData("i");
        }
        return this.supplier.supply(pos, inner).resolve(new ModifierData(Directions.unitVector(this.facing)), null);
    }
}
