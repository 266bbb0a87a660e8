/*
 * Splits the horizontal plane into 8-block cells and resolves from sourceProducerA where both cell
 * indices are 0 modulo 3, otherwise from sourceProducerB.
 */
package net.elrero.undermod;

import javax.annotation.Nullable;

class TunnelBlockProvider extends BlockSet {
  final TunnelStructure owner;

  TunnelBlockProvider(TunnelStructure owner) {
    this.owner = owner;
  }

  @Override
  public Block2 resolve(ModifierData genData, @Nullable BlockVector position) {
    if (position == null)
      return Block2.nullKey;
    // Division truncates toward zero, so x from -7 to 7 gives cell 0; x = 24 also gives 0, while x
    // = 16 gives 2.
    int sectorX = position.getBlockX() / 8 % 3;
    int sectorZ = position.getBlockZ() / 8 % 3;
    if (sectorX == 0 && sectorZ == 0)
      return ProducerFactory.sourceProducerA.resolveAt(position);
    return ProducerFactory.sourceProducerB.resolveAt(position);
  }

}
