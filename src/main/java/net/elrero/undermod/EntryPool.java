/*
 * Pairs each modifier with a DensitySource and picks one per call: apply samples every source at
 * the given position, fills a WeightedList, selects with p and rolls the winner with a fresh
 * random float. The static helpers build weight sources from fixed SourceFactory.createBlended
 * settings scaled by desperation, taking either an explicit seed or one rand.nextLong() draw.
 * Other pools can be merged in as shared or scaled entries, and the builder methods return this
 * for chaining.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Weighted pool whose entry weights are sampled per biome from each entry's DensitySource at roll
 * time, not fixed when the entry is added.
 */
public class EntryPool extends ModifierBase
{
    /**
     * Kept in insertion order, which is the order entries enter the weighted list; the same
     * modifier added twice stays as two entries.
     */
    private final List<Pair2<ModifierBase, DensitySource>> entries = new ArrayList<>();

    /**
     * Each helper taking rand draws exactly one long and uses it as the seed, so each call
     * advances rand by one long; randomPeakBonus does this inline and has no seeded twin.
     */
    public static DensitySource randomBonus(RandomSource2 rand, float desperation)
    {
        return seededBonus( rand.nextLong(),  desperation);
    }

    public static DensitySource seededBonus( long seed, float desperation)
    {
        // Except endBonus (second argument 2) and ancientBonus (first 0.3f, last 1.15f *
        // desperation), presets pass 1.0f, 1 and 2f * desperation and differ only in the third and
        // fourth arguments; e.g. desperation 0.5 passes 1.0 last.
        return SourceFactory.createBlended(1.0f, 1, 15.0f, 0.7f, 2f * desperation, seed);
    }

    public static DensitySource randomLowBonus(RandomSource2 rand, float desperation)
    {
        return seededLowBonus(rand.nextLong(),  desperation);
    }

    public static DensitySource seededLowBonus( long seed, float desperation)
    {
        return SourceFactory.createBlended(1.0f, 1, 24.0f, 0.65f, 2f * desperation, seed);
    }

    public static DensitySource randomMidBonus(RandomSource2 rand, float desperation)
    {
        return seededMidBonus(rand.nextLong(),  desperation);
    }

    public static DensitySource seededMidBonus( long seed, float desperation)
    {
        return SourceFactory.createBlended(1.0f, 1, 62.0f, 0.6f, 2f * desperation, seed);
    }

    public static DensitySource randomHighBonus(RandomSource2 rand, float desperation)
    {
        return seededHighBonus(rand.nextLong(), desperation);
    }

    public static DensitySource seededHighBonus( long seed, float desperation)
    {
        return SourceFactory.createBlended(1.0f, 1, 10.0f, 0.84f, 2f * desperation, seed);
    }

    public static DensitySource randomTopBonus(RandomSource2 rand, float desperation)
    {
        return seededTopBonus( rand.nextLong(), desperation);
    }

    public static DensitySource seededTopBonus( long seed, float desperation)
    {
        return SourceFactory.createBlended(1.0f, 1, 31.0f, 0.7f, 2f * desperation, seed);
    }

    public static DensitySource randomPeakBonus(RandomSource2 rand, float desperation)
    {
        return SourceFactory.createBlended(1.0f, 1, 82.0f, 0.67f, 2f * desperation, rand.nextLong());
    }

    public static DensitySource endBonus(RandomSource2 rand, float desperation)
    {
        return endBonus( rand.nextLong(), desperation);
    }

    public static DensitySource endBonus( long seed, float desperation)
    {
        return SourceFactory.createBlended(1.0f, 2, 9.0f, 0.87f, 2f * desperation, seed);
    }

    public static DensitySource ancientBonus(RandomSource2 rand, float desperation)
    {
        return ancientBonus( rand.nextLong(),  desperation);
    }

    public static DensitySource ancientBonus( long seed, float desperation)
    {
        return SourceFactory.createBlended(0.3f, 1, 4.0f, 0.3f, 1.15f * desperation, seed);
    }

    /**
     * Same weight at every position, so this entry's share changes only with the other entries'
     * sampled weights.
     */
    public static DensitySource constantBonus(float value)
    {
        return new ConstantField(value);
    }

    public EntryPool addEntry(ModifierBase e, DensitySource p)
    {
        entries.add(new Pair2<>(e, p));
        return this;
    }

    /**
     * Shares the other pool's pair objects rather than copying them; its DensitySource instances are
     * reused here.
     */
    public EntryPool addAllEntries(EntryPool pool)
    {
        entries.addAll(pool.entries);
        return this;
    }

    public EntryPool addScaledEntries(EntryPool pool, float scale)
    {
        // Each copied entry keeps the other pool's modifier and wraps its source in a new
        // ProductField with a ConstantField(scale); the other pool itself is left unchanged.
        for (Pair2<ModifierBase, DensitySource> pair : pool.entries)
        {
            ProductField group = new ProductField();
            group.multiply(pair.getSecond());
            group.multiply(new ConstantField(scale));
            entries.add(new Pair2<>(pair.getFirst(), group));
        }

        return this;
    }

    @Override
    public ModifierList apply(RandomSource2 rand, float p, @Nullable String slot, @Nullable BlockVector forBiome)
    {
        // Without a position nothing can be sampled, so the call yields null.
        if (forBiome == null)
            return null;

        // Rebuilt on every call, so entries added later and changing source values take effect on
        // the next roll.
        WeightedList<ModifierBase> weighted = new WeightedList<>();

        for (Pair2<ModifierBase, DensitySource> pair : entries)
        {
            double feature = pair.getSecond().sampleAt(forBiome);
            // Floored at 2e-5, so an entry sampling zero or less keeps a tiny share; e.g. a sample
            // of -3.0 becomes 2e-5.
            weighted.insertKey(Math.max(feature, 2e-5), pair.getFirst());
        }

        // p picks the entry and a fresh rand.nextFloat() drives the chosen modifier, so the nested
        // roll is independent of the value that chose it.
        ModifierBase e = weighted.lookup(p);

        if (e == null)
            return null;

        return e.apply(rand, rand.nextFloat(), slot, forBiome);
    }
}
