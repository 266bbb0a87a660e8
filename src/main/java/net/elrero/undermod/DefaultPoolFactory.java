package net.elrero.undermod;

public class DefaultPoolFactory
{
    public EntryPool createDefaultPool()
    {
        EntryPool pool = new EntryPool();

        // A pool with a single entry at constant weight 10, so that entry is chosen on every roll.
        pool.addEntry(new ItemEntry(ItemKey.ITEM_KEY_127, 1), EntryPool.constantBonus(10.0f));

        return pool;
    }
}
