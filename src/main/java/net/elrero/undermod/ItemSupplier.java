/*
 * Supplies a list of loot results for a given biome position.
 */
package net.elrero.undermod;

import java.util.List;

public interface ItemSupplier
{
    List<ModifierList> provideItems(BlockVector forBiome);
}
