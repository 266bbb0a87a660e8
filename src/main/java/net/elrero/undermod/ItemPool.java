/*
 * Weighted choice among modifiers: apply picks one with p, rolls it with a fresh rand.nextFloat(),
 * and returns a new ModifierList built from the result and merged with this pool; a missing choice
 * or a null result gives null.
 */
package net.elrero.undermod;

public class ItemPool extends ModifierBase
{
    private final WeightedList<ModifierBase> choices;

    @SafeVarargs
    public ItemPool(Pair2<Double, ModifierBase>... choices)
    {
        this(new WeightedList<>(choices));
    }

    public ItemPool(WeightedList<ModifierBase> choices)
    {
        this.choices = choices;
    }

    public ItemPool(ItemPool that)
    {
        // Builds a new WeightedList from the other pool's, after copying the base part.
        super(that);
        this.choices = new WeightedList<>(that.choices);
    }

    @Override
    public ModifierList apply(RandomSource2 rand, float p, String slot, BlockVector forBiome)
    {
        ModifierBase c = choices.lookup(p);

        if (c == null)
            return null;

        ModifierList item = c.apply(rand, rand.nextFloat(), slot, forBiome);

        if (item == null)
            return null;

        return new ModifierList(item).merge(this);
    }
}
