/*
 * Picks each block of a roof's closing wall by Y alone. The top row of the bounds uses the owner's
 * side material default, the row below uses the fill texture, and all other rows use the owner's
 * sideTexture. The owner's fields are read on each call, not captured.
 */
package net.elrero.undermod;

class RoofSideResolver extends BlockSet {
    final RoofPiece owner;
    final IntBoundingBox bounds;
    final Block2 fillTexture;
    RoofSideResolver(RoofPiece owner, IntBoundingBox bounds, Block2 fillTexture) {
        this.owner = owner;
        this.bounds = bounds;
        this.fillTexture = fillTexture;
    }

    @Override
    public Block2 resolve(ModifierData positionalRandom, BlockVector pos) {
        if(pos.getBlockY() == bounds.maxY)
            return owner.sideMaterial.resolveDefault();

        if(pos.getBlockY() == bounds.maxY - 1)
            return fillTexture;

        return owner.sideTexture;
    }
}
