/*
 * Base for loot rollers: subclasses define a single roll, and rollMany calls it amount times in
 * order with the same arguments, so one random source feeds every roll.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public abstract class Callback2
{
    public abstract ModifierList roll(RandomSource2 rand, @Nullable String slot, @Nullable BlockVector forBiome);

    public List<ModifierList> rollMany(RandomSource2 rand, @Nullable String slot, @Nullable BlockVector forBiome, int amount)
    {
        List<ModifierList> list = new ArrayList<ModifierList>();

        // A zero or negative amount skips the loop and returns an empty list.
        for (int i = 0; i < amount; i++)
            list.add(roll(rand, slot, forBiome));

        return list;
    }
}
