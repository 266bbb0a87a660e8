package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

class PieceGroup {
    final List<ConfiguredFeature2> allPieces;
    private final List<ConfiguredFeature2> pieces;
    private final List<ConfiguredFeature2> piecesCopy;
    private final Vec32 minBox;
    final Vec32 maxBox;

    /**
     * allPieces is a new list holding the pieces followed by extraPieces. pieces is kept as the
     * passed list, while both boxes are copied.
     */
    public PieceGroup(List<ConfiguredFeature2> pieces, List<ConfiguredFeature2> extraPieces, Vec32 min, Vec32 max) {
        this.pieces = pieces;
        this.piecesCopy = pieces;
        this.allPieces = new ArrayList<ConfiguredFeature2>(pieces);
        this.allPieces.addAll(extraPieces);
        this.minBox = new Vec32(min);
        this.maxBox = new Vec32(max);
    }

    public List<ConfiguredFeature2> getAllPieces() {
        return this.allPieces;
    }

    public List<ConfiguredFeature2> getPieces() {
        return this.pieces;
    }

    public List<ConfiguredFeature2> getPiecesCopy() {
        return this.piecesCopy;
    }

    public Vec32 getMinBox() {
        return this.minBox;
    }

    public Vec32 getMaxBox() {
        return this.maxBox;
    }

    /**
     * Appends the other group's lists; the boxes are not widened.
     */
    public void merge(PieceGroup other) {
        this.allPieces.addAll(other.allPieces);
        this.pieces.addAll(other.pieces);
        this.piecesCopy.addAll(other.piecesCopy);
    }
}
