/*
 * Passes ref only where the current block is not air and neither the block above nor any of the
 * four horizontal neighbours is air; any air found returns null. The block below is never checked.
 */
package net.elrero.undermod;

class ExposedFilter extends BlockFilter {
    final boolean strict;

    ExposedFilter(boolean strict) {
        this.strict = strict;
    }

    @Override
    public Block2 apply(ChunkView chunk, BlockVector pos, Block2 ref) {
        if (BlockStateUtil.isAir(chunk.loadState(pos))) {
            return null;
        }
        BlockVector diff = new BlockVector();
        diff.set(pos).addOffset(0, 1, 0);
        if (BlockStateUtil.isAir(chunk.loadState(diff))) {
            return null;
        }
        // Horizontal neighbours are tested only when strict or when they lie inside the chunk's
        // inner box, so without strict a position on the box edge is judged by its in-box
        // neighbours alone; the check above has no such gate.
        diff.set(pos).addOffset(1, 0, 0);
        if ((strict || chunk.getInnerBox().containsBlock(diff)) &&
            BlockStateUtil.isAir(chunk.loadState(diff))) {
            return null;
        }
        diff.set(pos).addOffset(-1, 0, 0);
        if ((strict || chunk.getInnerBox().containsBlock(diff)) &&
            BlockStateUtil.isAir(chunk.loadState(diff))) {
            return null;
        }
        diff.set(pos).addOffset(0, 0, 1);
        if ((strict || chunk.getInnerBox().containsBlock(diff)) &&
        BlockStateUtil.isAir(chunk.loadState(diff))) {
            return null;
        }
        diff.set(pos).addOffset(0, 0, -1);
        if ((strict || chunk.getInnerBox().containsBlock(diff)) &&
            BlockStateUtil.isAir(chunk.loadState(diff))) {
            return null;
        }
        return ref;
    }
}
