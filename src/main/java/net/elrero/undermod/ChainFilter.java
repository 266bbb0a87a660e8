/*
 * Uses first only as a test, where a non-null result counts as a pass; on a pass (a failure when
 * negate is set) second runs on the original ref, otherwise ref returns unchanged.
 */
package net.elrero.undermod;

class ChainFilter extends BlockFilter {
    final BlockFilter first, second;
    final boolean negate;

    ChainFilter(BlockFilter first, boolean negate, BlockFilter second) {
        this.first = first;
        this.negate = negate;
        this.second = second;
    }

    @Override
    public Block2 apply(ChunkView chunk, BlockVector pos, Block2 ref) {
        boolean check = first.apply(chunk, pos, ref) != null;
        if (negate ? !check : check) {
            return second.apply(chunk, pos, ref);
        }
        return ref;
    }
}
