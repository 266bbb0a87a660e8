/*
 * Groups physics bodies with min and max box vectors; pieces keeps the caller's list object, while
 * piecesCopy and allPieces are new lists, and allPieces also takes extraPieces.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

class PieceGroup {
    final List<PhysicsBody> allPieces;
    private final List<PhysicsBody> pieces;
    private final List<PhysicsBody> piecesCopy;
    private final MutableVector minBox;
    final MutableVector maxBox;

    public PieceGroup(List<PhysicsBody> pieces, List<PhysicsBody> extraPieces, MutableVector min, MutableVector max) {
        this.pieces = pieces;
        this.piecesCopy = new ArrayList<PhysicsBody>(pieces);
        this.allPieces = new ArrayList<PhysicsBody>(pieces);
        this.allPieces.addAll(extraPieces);
        this.minBox = new MutableVector(min);
        this.maxBox = new MutableVector(max);
    }

    /**
     * The getters hand out the stored lists themselves, so any edit changes the group.
     */
    public List<PhysicsBody> getAllPieces() {
        return this.allPieces;
    }

    public List<PhysicsBody> getPieces() {
        return this.pieces;
    }

    public List<PhysicsBody> getPiecesCopy() {
        return this.piecesCopy;
    }

    public MutableVector getMinBox() {
        return this.minBox;
    }

    public MutableVector getMaxBox() {
        return this.maxBox;
    }

    /**
     * Appends the other group's lists to the matching lists here, which also grows the
     * caller-supplied pieces list; minBox and maxBox are not touched.
     */
    public void merge(PieceGroup other) {
        this.allPieces.addAll(other.allPieces);
        this.pieces.addAll(other.pieces);
        this.piecesCopy.addAll(other.piecesCopy);
    }
}
