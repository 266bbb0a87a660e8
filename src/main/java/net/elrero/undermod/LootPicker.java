package net.elrero.undermod;

import javax.annotation.Nullable;

/**
 * Rolls its source with a fresh float from rand on each call.
 */
public class LootPicker extends Callback2
{
    private final WeightedChoice source;

    public LootPicker(WeightedChoice source)
    {
        this.source = source;
    }

    @Override
    public ItemEntry roll(RandomSource2 rand, @Nullable String slot, @Nullable BiomeContext forBiome)
    {
        // May return null, for example when an EntryPool source is given no biome.
        return source.apply(rand, rand.nextFloat(), slot, forBiome);
    }
}
