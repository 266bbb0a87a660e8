/*
 * Scans the 3x3 square around pos on the same y level for a block from targets. A match returns
 * null, or ref when invert is set; finding none returns ref, or null when inverted, so an empty
 * target list passes everything unless inverted.
 */
package net.elrero.undermod;

import java.util.List;

class NeighborFilter extends BlockFilter {
    final boolean includeCenter, includeDiagonals, ignoreVisibility;
    final List targets;
    final boolean invert;

    NeighborFilter(boolean includeCenter, boolean includeDiagonals, boolean ignoreVisibility,
                   List neighbors, boolean opposite) {
        this.includeCenter = includeCenter;
        this.includeDiagonals = includeDiagonals;
        this.ignoreVisibility = ignoreVisibility;
        this.targets = neighbors;
        this.invert = opposite;
    }

    @Override
    public Block2 apply(ChunkView chunk, BlockVector pos, Block2 ref) {
        BlockVector neighborPos = new BlockVector();
        for (int dz = -1; dz <= 1; ++dz) {
            for (int dx = -1; dx <= 1; ++dx) {
                if (!includeCenter && dx == 0 && dz == 0)
                    continue;
                // Diagonals have |dx| + |dz| = 2; with center and diagonals both off, only the
                // four orthogonal neighbours are read.
                if (!includeDiagonals && Math.abs(dx) + Math.abs(dz) >= 2)
                    continue;
                neighborPos.set(pos).addOffset(dx, 0, dz);
                if (!ignoreVisibility && !chunk.getInnerBox().containsBlock(neighborPos))
                    continue;
                Block2 target = chunk.loadState(neighborPos);
                if (this.targets.contains(target)) {
                    return invert ? ref : null;
                }
            }
        }
        return invert ? null : ref;
    }

}
