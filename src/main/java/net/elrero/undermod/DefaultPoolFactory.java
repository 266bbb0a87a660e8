/*
 * Builds a new EntryPool on each call with one ITEM_GOLD_INGOT entry weighted by a constant 10, so
 * it is the only candidate.
 */
package net.elrero.undermod;

public class DefaultPoolFactory
{
    public EntryPool createDefaultPool()
    {
        EntryPool pool = new EntryPool();

        pool.addEntry(new ModifierList(ItemKey.ITEM_GOLD_INGOT, 1), EntryPool.constantBonus(10.0f));

        return pool;
    }
}
