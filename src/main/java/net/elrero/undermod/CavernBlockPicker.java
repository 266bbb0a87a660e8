/*
 * Resolves cavern fill blocks: air for a null position or anywhere at or above depthLimit, and
 * below it water only at positions whose seeded hash comes out as 0.
 */
package net.elrero.undermod;

import javax.annotation.Nullable;

class CavernBlockPicker extends BlockSet {
  final CavernStructure owner;
  final int depthLimit;

  CavernBlockPicker(CavernStructure owner, int depthLimit) {
    this.owner = owner;
    this.depthLimit = depthLimit;
  }

  @Override
  public Block2 resolve(ModifierData genData, @Nullable BlockVector position) {
    if (position == null || position.getBlockY() >= this.depthLimit)
      return Block2.AIR;
    // With a fixed seed of 0 the hash depends only on the coordinates, so repeated calls for one
    // block give the same answer.
    int n = Vectors.hashInRange(0L, position.getBlockX(), position.getBlockY(), position.getBlockZ(),
        0, 30000);
    if (n == 0)
      return Block2.WATER;
    return Block2.AIR;
  }

}
