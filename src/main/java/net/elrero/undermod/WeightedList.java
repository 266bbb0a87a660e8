/*
 * Weighted random choice. Each value in the superclass is paired with a weight at the same index
 * in weights; insertWeight adds the weight, or discards the value just appended when the weight is
 * below MIN_WEIGHT. lookup and getTotalWeight rebuild the superclass's thresholds as normalized
 * cumulative sums whenever cumulativeBuilt has been cleared by an insert. getRandom uses
 * rng.nextFloat() as the fraction of the total weight.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public class WeightedList<T> extends WeightedValues<T> {


    /**
     * Entries lighter than this are never stored, so a weight of 0 silently drops its value.
     */
    public final static double MIN_WEIGHT = 1.0e-5;

    /**
     * Stays index-aligned with values; mapValues and rebuildCumulative both depend on that
     * alignment.
     */
    protected List<Double> weights = new ArrayList<>();
    /**
     * Cleared by every stored weight and set again after a rebuild, so a burst of inserts costs
     * only one rebuild.
     */
    private boolean cumulativeBuilt = false;


    public static <T, U> WeightedList<T> mapValues(WeightedList<U> input, Function<U, T> transform) {
        WeightedList<T> result = new WeightedList<>();
        for (int i = 0; i < input.getValues().size(); ++i) {
            T inputValue = transform.apply(input.getValues().get(i));
            // Null transform results are skipped, so the result may be shorter than the input
            // while each kept value keeps its own weight.
            if (inputValue != null) {
                result.put(input.weights.get(i), inputValue);
            }
        }
        return result;
    }


    public static <T> Pair2<Double,T> createEntry(double weight, T value) {
        return new Pair2<>(weight, value);
    }


    public WeightedList() {}

    @SafeVarargs
    public WeightedList(Pair2<Double, T>... entries) {
        // Drops pairs whose value is null and copies the rest into new pairs before delegating to
        // the list constructor.
        this(Arrays.stream(entries)
               .filter(x -> x.getSecond() != null)
               .map(entry -> new Pair2<>(entry.getFirst(), entry.getSecond()))
               .collect(Collectors.toList()));
    }

    public WeightedList(List<Pair2<Double, T>> entries) {
        for (Pair2<Double,T> entry : entries) {
            this.put(entry.getFirst(), entry.getSecond());
        }
    }

    public WeightedList(WeightedList<T> copy) {
        super(copy);
        // Clears first, so the weights list becomes an exact copy of the source's list, which
        // stays aligned with whatever super(copy) copied.
        this.weights.clear();
        this.weights.addAll(copy.weights);
        this.cumulativeBuilt = copy.cumulativeBuilt;
    }

    /**
     * The table code's name for put: appends the value with the given weight.
     */
    public void insertKey(double weight, T value) {
        put(weight, value);
    }

    @Override
    protected void insertWeight(double weight, T value) {
        if(weight < MIN_WEIGHT) {
            // Removes the most recently appended value, which keeps values and weights the same
            // length.
            values.remove(values.size() - 1);
            return;
        }
        weights.add(weight);
        cumulativeBuilt = false;
    }

    @Override
    public T lookup(double value) {
        // Thresholds are built only here, in getTotalWeight, or taken over by the copy
        // constructor.
        if(!cumulativeBuilt) {
            rebuildCumulative();
            cumulativeBuilt = true;
        }
        return super.lookup(value);
    }

    /**
     * The biome code's name for lookup: the entry at the given fraction of the total weight.
     */
    public T pick(double value) {
        return lookup(value);
    }

    public T getRandom(RandomSource2 rng) {
        return lookup(rng.nextFloat());
    }

    public T getRandomOrDefault(RandomSource2 rng) {
        // Needs at least one value; the first stored value is the fallback for
        // getRandomWithDefault.
        return getRandomWithDefault(rng, values.get(0));
    }

    public T getRandomWithDefault(RandomSource2 rng, T millDef) {
        return lookupOrDefault(rng.nextFloat(), millDef);
    }

    /**
     * Sums the raw weights into a float: weights 1 and 3 give 4, even though their thresholds are
     * 0.25 and 1.0.
     */
    public float getTotalWeight() {
        if(!cumulativeBuilt) {
            rebuildCumulative();
            cumulativeBuilt = true;
        }
        float total = 0;
        for(double weight : weights)
            total += weight;
        return total;
    }

    private void rebuildCumulative() {
        // Clearing first matters because the superclass's thresholds list would otherwise keep
        // entries from earlier builds.
        thresholds.clear();
        double totalWeight = 0;

        // Stored weights are at least MIN_WEIGHT, so the total is positive whenever the list is
        // non-empty, and an empty list never reaches the division below.
        for (double weight : this.weights) {
            totalWeight += weight;
        }

        double accumulatedWeight = 0;
        for (double weight : this.weights) {
            // Each threshold is the running share of the total: weights 1, 1 and 2 give 0.25, 0.5
            // and 1.0, so the last threshold is always near 1.
            accumulatedWeight = accumulatedWeight + (weight / (double)totalWeight);
            thresholds.add(accumulatedWeight);
        }
    }
}
