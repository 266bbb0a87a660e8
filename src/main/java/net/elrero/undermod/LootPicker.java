/*
 * Callback2 over one ModifierBase: each roll uses one rand.nextFloat() as the selection value and
 * returns the source's result, null included.
 */
package net.elrero.undermod;

import javax.annotation.Nullable;

public class LootPicker extends Callback2
{
    private final ModifierBase source;

    public LootPicker(ModifierBase source)
    {
        this.source = source;
    }

    @Override
    public ModifierList roll(RandomSource2 rand, @Nullable String slot, @Nullable BlockVector forBiome)
    {
        return source.apply(rand, rand.nextFloat(), slot, forBiome);
    }
}
