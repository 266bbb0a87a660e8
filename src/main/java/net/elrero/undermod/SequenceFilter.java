/*
 * Feeds ref through left and then right; a null filter is skipped, and a null from left is
 * returned at once so right never sees it.
 */
package net.elrero.undermod;

class SequenceFilter extends BlockFilter {
    final BlockFilter left, right;

    SequenceFilter(BlockFilter left, BlockFilter right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public Block2 apply(ChunkView chunk, BlockVector pos, Block2 ref) {
        ref = left == null ? ref : left.apply(chunk, pos, ref);
        if (ref == null) return null;
        ref = right == null ? ref : right.apply(chunk, pos, ref);
        return ref;
    }
}
