/*
 * Picks one of several amount modifiers by weight and turns it into a concrete EnchantmentEntry.
 */
package net.elrero.undermod;

public class WeightedAmount extends Modifier2
{
    private final WeightedList<Modifier2> choices;

    @SafeVarargs
    public WeightedAmount(Pair2<Double, Modifier2>... choices)
    {
        this(new WeightedList<>(choices));
    }

    public WeightedAmount(WeightedList<Modifier2> choices)
    {
        this.choices = choices;
    }

    @Override
    public EnchantmentEntry toModifierEntry(float p)
    {
        if (choices.isEmpty())
            return null;

        Modifier2 c = choices.lookup(p);

        if (c == null)
            return null;

        // The same p that chose this entry is passed down, unlike ItemPool, so nested
        // WeightedAmounts select with one value.
        EnchantmentEntry e = c.toModifierEntry(p);

        if (e == null)
            return null;

        // Returns a copy, so an entry that returns itself is not handed out shared.
        return new EnchantmentEntry(e);
    }

    @Override
    public Modifier2 copy()
    {
        return new WeightedAmount(new WeightedList<>(choices));
    }
}
