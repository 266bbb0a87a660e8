package net.elrero.undermod;

import java.util.List;
import java.util.Map;

/**
 * Holds the piece lists and groups used while generating.
 */
class GenerationLists {
    List<ConfiguredFeature2> pieces;
    List<PieceGroup> groups;
    Map<ChunkCoord, PieceGroup> pieceByKey;
    List<ConfiguredFeature2> extraPieces;
}
