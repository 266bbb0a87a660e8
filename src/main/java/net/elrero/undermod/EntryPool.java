package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Weighted pool whose entry weights are sampled per biome from each entry's ChanceList at roll
 * time, not fixed when the entry is added.
 */
public class EntryPool extends WeightedChoice
{
    private final List<Pair2<WeightedChoice, ChanceList>> entries = new ArrayList<>();

    public static ChanceList ironBonus(RandomSource2 rand, float desperation)
    {
        return ironBonus( rand.nextLong(),  desperation);
    }

    /**
     * The seeded overloads give the same curve for the same seed and desperation; the
     * RandomSource2 overloads draw one long from rand first.
     */
    public static ChanceList ironBonus( long seed, float desperation)
    {
        // Desperation is doubled before it reaches the blend factory, so desperation 0.5 passes
        // 1.0.
        return SourceFactory.createBlended(1.0f, 1, 15.0f, 0.7f, 2f * desperation, seed);
    }

    public static ChanceList goldBonus(RandomSource2 rand, float desperation)
    {
        return goldBonus(rand.nextLong(),  desperation);
    }

    public static ChanceList goldBonus(long seed, float desperation)
    {
        return SourceFactory.createBlended(1.0f, 1, 24.0f, 0.65f, 2f * desperation, seed);
    }

    public static ChanceList diamondBonus(RandomSource2 rand, float desperation)
    {
        return diamondBonus(rand.nextLong(),  desperation);
    }

    public static ChanceList diamondBonus(long seed, float desperation)
    {
        return SourceFactory.createBlended(1.0f, 1, 62.0f, 0.6f, 2f * desperation, seed);
    }

    public static ChanceList emeraldBonus(RandomSource2 rand, float desperation)
    {
        return emeraldBonus(rand.nextLong(), desperation);
    }

    public static ChanceList emeraldBonus(long seed, float desperation)
    {
        return SourceFactory.createBlended(1.0f, 1, 10.0f, 0.84f, 2f * desperation, seed);
    }

    public static ChanceList netherBonus(RandomSource2 rand, float desperation)
    {
        return netherBonus( rand.nextLong(), desperation);
    }

    public static ChanceList netherBonus(long seed, float desperation)
    {
        return SourceFactory.createBlended(1.0f, 1, 31.0f, 0.7f, 2f * desperation, seed);
    }

    /**
     * Unlike the other bonuses this has no seeded overload; it always consumes one long from rand.
     */
    public static ChanceList quartzBonus(RandomSource2 rand, float desperation)
    {
        return SourceFactory.createBlended(1.0f, 1, 82.0f, 0.67f, 2f * desperation, rand.nextLong());
    }

    public static ChanceList endBonus(RandomSource2 rand, float desperation)
    {
        return endBonus( rand.nextLong(), desperation);
    }

    public static ChanceList endBonus( long seed, float desperation)
    {
        return SourceFactory.createBlended(1.0f, 2, 9.0f, 0.87f, 2f * desperation, seed);
    }

    public static ChanceList ancientBonus(RandomSource2 rand, float desperation)
    {
        return ancientBonus( rand.nextLong(),  desperation);
    }

    public static ChanceList ancientBonus( long seed, float desperation)
    {
        // The only bonus that starts at 0.3 and scales desperation by 1.15 rather than 2, so
        // desperation 1.0 passes 1.15.
        return SourceFactory.createBlended(0.3f, 1, 4.0f, 0.3f, 1.15f * desperation, seed);
    }

    public static ChanceList constantBonus(float value)
    {
        return new ChanceFeature(value);
    }

    public EntryPool addEntry(WeightedChoice e, ChanceList p)
    {
        entries.add(new Pair2<>(e, p));
        return this;
    }

    /**
     * Shares the other pool's pair objects rather than copying them; its ChanceList instances are
     * reused here.
     */
    public EntryPool addAllEntries(EntryPool pool)
    {
        entries.addAll(pool.entries);
        return this;
    }

    /**
     * Each copied entry gets a new group multiplying the original chance by a constant, so scale
     * 0.5 halves every sampled weight; the WeightedChoice itself is shared.
     */
    public EntryPool addScaledEntries(EntryPool pool, float scale)
    {
        for (Pair2<WeightedChoice, ChanceList> pair : pool.entries)
        {
            FeatureGroup group = new FeatureGroup();
            group.multiply(pair.getSecond());
            group.multiply(new ChanceFeature(scale));
            entries.add(new Pair2<>(pair.getFirst(), group));
        }

        return this;
    }

    @Override
    public ItemEntry apply(RandomSource2 rand, float p, @Nullable String slot, @Nullable BiomeContext forBiome)
    {
        // A pool cannot be rolled without a biome, because every weight is sampled from it.
        if (forBiome == null)
            return null;

        WeightedRandom<WeightedChoice> weighted = new WeightedRandom<>();

        for (Pair2<WeightedChoice, ChanceList> pair : entries)
        {
            double feature = pair.getSecond().sampleAt(forBiome);
            // Weights are floored at 2e-5 so a zero or negative sample leaves the entry rare but
            // still selectable and never a negative weight.
            weighted.insertKey(Math.max(feature, 2e-5), pair.getFirst());
        }

        WeightedChoice e = weighted.lookup(p);

        if (e == null)
            return null;

        // The nested choice gets a fresh roll from rand, so p picks only the entry at this level.
        return e.apply(rand, rand.nextFloat(), slot, forBiome);
    }
}
