/*
 * Enchantment entry that is already concrete: it holds a key plus either a fixed amount or a
 * function of biome and level that computes the amount, and resolves to itself.
 */
package net.elrero.undermod;

import java.util.function.BiFunction;

import javax.annotation.Nullable;

public class EnchantmentEntry extends Modifier2
{
    private final BiFunction<BlockVector, Integer, Integer> amountFunction;
    private final int baseAmount;
    private final EnchantmentKey source;

    public EnchantmentEntry(EnchantmentKey source)
    {
        this(source, 1);
    }

    public EnchantmentEntry(EnchantmentKey source, int baseAmount)
    {
        this.source = source;
        this.amountFunction = null;
        this.baseAmount = baseAmount;
    }

    /**
     * min is stored as baseAmount: getBaseAmount reports it, but amountFor ignores it whenever a
     * function is set.
     */
    public EnchantmentEntry(EnchantmentKey source, BiFunction<BlockVector, Integer, Integer> amountFunction, int min)
    {
        this.source = source;
        this.amountFunction = amountFunction;
        this.baseAmount = min;
    }

    /**
     * Shares the key and the function object with the source entry.
     */
    public EnchantmentEntry(EnchantmentEntry that)
    {
        this.source = that.source;
        this.amountFunction = that.amountFunction;
        this.baseAmount = that.baseAmount;
    }

    public int getBaseAmount()
    {
        return baseAmount;
    }

    /**
     * Example: with no function and baseAmount 3, any biome and level give 3; with a function,
     * biome is passed through as is, null included.
     */
    public int amountFor(@Nullable BlockVector biome, int level)
    {
        return amountFunction != null ? amountFunction.apply(biome, level) : getBaseAmount();
    }

    public EnchantmentKey getSource()
    {
        return source;
    }

    /**
     * Ignores p and returns itself; WeightedAmount copies the result before handing it out.
     */
    @Override
    public EnchantmentEntry toModifierEntry(float p)
    {
        return this;
    }

    @Override
    public Modifier2 copy()
    {
        return new EnchantmentEntry(this);
    }
}
