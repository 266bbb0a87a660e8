package net.elrero.undermod;

import java.util.List;

class RuinPool {
    public List<StructureGenerator<? extends ConfiguredFeature2>> pieces;
    public List<StructureGenerator<? extends ConfiguredFeature2>> fallbackPieces;
    TunnelPiece template;
    /**
     * Relative weight of this pool when one is chosen.
     */
    public int weight;
}
