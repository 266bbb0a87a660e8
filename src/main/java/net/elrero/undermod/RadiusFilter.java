/*
 * Passes a block through to the wrapped filter only if its center lies within the owner's radius
 * of the owner's center, and returns null otherwise.
 */
package net.elrero.undermod;

class RadiusFilter extends BlockFilter {
    final BlockFilter delegate;
    final AreaEffect owner;

    RadiusFilter(AreaEffect owner, BlockFilter delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public Block2 apply(ChunkView section, BlockVector local, Block2 original) {
        // Example: radius 2 and an offset of (2,1,0) give 5 > 4, so the block is rejected.
        if (Vectors.distanceSquared(MutableVector.fromBlockVectorCentered(local), MutableVector.fromBlockVectorCentered(owner.center)) > owner.radius * owner.radius) {
            return null;
        }

        return delegate.apply(section, local, original);
    }
}
