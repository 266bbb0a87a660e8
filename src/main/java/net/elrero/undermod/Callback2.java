package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Rolls single items; rollMany repeats roll with the same slot and biome.
 */
public abstract class Callback2
{
    public abstract ItemEntry roll(RandomSource2 rand, @Nullable String slot, @Nullable BiomeContext forBiome);

    /**
     * Zero or a negative amount gives an empty list; null rolls are kept in the list, so its size
     * always equals a positive amount.
     */
    public List<ItemEntry> rollMany(RandomSource2 rand, @Nullable String slot, @Nullable BiomeContext forBiome, int amount)
    {
        List<ItemEntry> list = new ArrayList<ItemEntry>();

        for (int i = 0; i < amount; i++)
            list.add(roll(rand, slot, forBiome));

        return list;
    }
}
