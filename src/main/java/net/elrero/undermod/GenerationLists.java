/*
 * Holds generation data: body lists, piece groups, a coordinate-keyed group map and extra bodies.
 */
package net.elrero.undermod;

import java.util.List;
import java.util.Map;

class GenerationLists {
    List<PhysicsBody> pieces;
    List<PieceGroup> groups;
    Map<MutableVec3i, PieceGroup> pieceByKey;
    List<PhysicsBody> extraPieces;
}
