/*
 * Splits the horizontal plane into 15-block cells and resolves from sourceProducerA where both
 * cell indices are 0 modulo 3, otherwise from sourceProducerB.
 */
package net.elrero.undermod;

import javax.annotation.Nullable;

class CavernBlockProvider extends BlockSet {
  final CavernStructure owner;

  CavernBlockProvider(CavernStructure owner) {
    this.owner = owner;
  }

  @Override
  public Block2 resolve(ModifierData genData, @Nullable BlockVector position) {
    if (position == null)
      return Block2.nullKey;
    // Division truncates toward zero and % keeps the sign, so x from -14 to 14 gives 0, x = 47
    // gives 0 and x = -20 gives -1.
    int sectorX = position.getBlockX() / 15 % 3;
    int sectorZ = position.getBlockZ() / 15 % 3;
    if (sectorX == 0 && sectorZ == 0)
      return ProducerFactory.sourceProducerA.resolveAt(position);
    return ProducerFactory.sourceProducerB.resolveAt(position);
  }

}
