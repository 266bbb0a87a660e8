package net.elrero.undermod;

/**
 * Fixed-weight pool; whatever its choice yields is copied and then has this pool's own settings
 * merged over it.
 */
public class ItemPool extends WeightedChoice
{
    private final WeightedRandom<WeightedChoice> choices;

    @SafeVarargs
    public ItemPool(Pair2<Double, WeightedChoice>... choices)
    {
        this(new WeightedRandom<>(choices));
    }

    public ItemPool(WeightedRandom<WeightedChoice> choices)
    {
        this.choices = choices;
    }

    public ItemPool(ItemPool that)
    {
        super(that);
        // Copies the weight table so changes to one pool's choices do not show up in the other.
        this.choices = new WeightedRandom<>(that.choices);
    }

    @Override
    public ItemEntry apply(RandomSource2 rand, float p, String slot, BiomeContext forBiome)
    {
        WeightedChoice c = choices.lookup(p);

        if (c == null)
            return null;

        ItemEntry item = c.apply(rand, rand.nextFloat(), slot, forBiome);

        if (item == null)
            return null;

        // The returned item is copied before merging, so the child's result is not changed by this
        // pool's settings.
        return new ItemEntry(item).merge(this);
    }
}
