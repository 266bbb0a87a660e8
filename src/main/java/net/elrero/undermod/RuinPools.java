package net.elrero.undermod;

import java.util.List;

/**
 * Four ranked pools, plus their piece lists and the extras.
 */
class RuinPools {
    RuinPool primaryPool;
    RuinPool secondaryPool;
    RuinPool tertiaryPool;
    RuinPool quaternaryPool;
    List<StructureGenerator<? extends ConfiguredFeature2>> primaryPieces;
    List<StructureGenerator<? extends ConfiguredFeature2>> secondaryPieces;
    List<StructureGenerator<? extends ConfiguredFeature2>> tertiaryPieces;
    List<StructureGenerator<? extends ConfiguredFeature2>> quaternaryPieces;
    List<StructureGenerator<? extends ConfiguredFeature2>> extraPieces;
}
