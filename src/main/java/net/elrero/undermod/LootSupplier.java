/*
 * Resolves exactly as its inner set does. On apply, it fills items at the position, either from a
 * fixed list of ModifierList entries or from an ItemSupplier asked per position. Each constructor
 * sets one source and nulls the other, and the randomized flag, off by default, is passed on to
 * view.fillItems.
 */
package net.elrero.undermod;

import java.util.List;

import javax.annotation.Nullable;

public class LootSupplier extends BlockSet {
    private final BlockSet inner;
    private final List<ModifierList> items;
    private final ItemSupplier itemProvider;
    private boolean randomized;

    public LootSupplier(BlockSet inner, List<ModifierList> items) {
        this.items = items;
        this.inner = inner;
        this.itemProvider = null;
        this.randomized = false;
    }


    public LootSupplier(BlockSet inner, ItemSupplier provider) {
        this.items = null;
        this.inner = inner;
        this.itemProvider = provider;
        this.randomized = false;
    }


    public LootSupplier setRandomized(boolean randomized) {
        this.randomized = randomized;
        return this;
    }

    /**
     * The fixed list takes precedence; if both sources are null, nothing is filled.
     */
    @Override
    public void apply(ChunkView view, BlockVector position) {
        if (items != null) {
            view.fillItems(position, items, randomized);
        } else if (itemProvider != null) {
            view.fillItems(position, itemProvider.provideItems(position), randomized);
        }
    }

    @Nullable
    @Override
    public Block2 resolve(ModifierData context, @Nullable BlockVector position) {
        return inner.resolve(context, position);
    }
}
