/*
 * DirectionalKeys that resolves each request with the wrapped CornerPiece's block, passing the
 * data and position through; CornerPiece falls back to it when no side lookup is found.
 */
package net.elrero.undermod;

import javax.annotation.Nullable;

class PieceDelegate extends DirectionalKeys {
    final CornerPiece outer;

    PieceDelegate(CornerPiece outer) {
        this.outer = outer;
    }

    @Override
    public Block2 resolve(ModifierData data, @Nullable BlockVector pos) {
        return outer.block.resolve(data, pos);
    }

}
