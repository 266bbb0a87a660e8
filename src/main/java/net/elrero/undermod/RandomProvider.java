/*
 * Picks one BlockSet from a weighted table, using the context's value as the lookup key, then
 * resolves the pick.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class RandomProvider extends BlockSet {
    protected WeightedValues<BlockSet> choices;

    /**
     * Gives every set the same share by storing cumulative thresholds i/n: with three sets they
     * are about 0.33, 0.67 and 1.0. With no arguments the loop never runs and the table stays
     * empty.
     */
    public static RandomProvider weighted(BlockSet... blockSets) {
        WeightedValues<BlockSet> choices = new SortedWeightedList<>();
        float prob = 1.0F / blockSets.length;
        int i = 1;
        for (BlockSet blockSet : blockSets) {
            choices.put(prob * i, blockSet);
            i++;
        }
        return new RandomProvider(choices);
    }

    public RandomProvider(WeightedValues choices) {
        this.choices = choices;
    }

    public int size() {
        return choices.size2();
    }

    @Override
    public List<Block2> listBlocks() {
        List<Block2> blocks = new ArrayList<>();
        for (BlockSet blockSet : choices.getValues()) {
            blocks.addAll(blockSet.listBlocks());
        }
        return blocks;
    }

    /**
     * A lookup with no match gives null.
     */
    @Nullable
    @Override
    public Block2 resolve(ModifierData context, @Nullable BlockVector position) {
        BlockSet blockSet = choices.lookup(context.getValue());
        if (blockSet == null) {
            return null;
        }
        return blockSet.resolve(context, position);
    }

}
