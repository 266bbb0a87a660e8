/*
 * A ModifierBase tied to an item key and a count. apply hands back the same instance, and evaluate
 * turns each stored modifier into an entry using the activation provider's value, dropping
 * modifiers whose entry is null.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.stream.Collectors;

public class ModifierList extends ModifierBase {

    public static final ModifierList EMPTY = new ModifierList(null, 0);
    private final ItemKey source;
    private final int count;

    public ModifierList(ItemKey token){
        // Defaults the count to 1.
        this(token, 1);
    }

    public ModifierList(ItemKey token, int max){
        source = token;
        count = max;
    }
    public ModifierList(ModifierList toClone){
        super(toClone);
        this.source = toClone.source;
        this.count = toClone.count;
    }


    public ItemKey getSource(){
        return source;
    }
    public int getCount(){
        return count;
    }

    @Override
    public ModifierList apply(RandomSource2 randomSource2, float alpha, String token, BlockVector pos){
        return this;
    }
    public ModifierList merge(ModifierBase other){
        return (ModifierList)super.mergeWith(other);
    }
    @Override
    public ModifierBase mergeWith(ModifierBase other){return merge(other);}

    /**
     * The cast holds because addModifier returns this.
     */
    public ModifierList addAmountModifier(EnchantmentEntry mod){return (ModifierList)super.addModifier(mod);}


    public Iterable<EnchantmentEntry> evaluate(RandomSource2 random, BlockVector pos){
        if(modifiers == null){
            return Collections.unmodifiableList(new ArrayList<>());
        }else{
            return Collections.unmodifiableList(
                    modifiers.stream().map((mod) -> {
                        // One activation value is drawn per modifier, in list order, from the
                        // shared random source.
                        float prob = getActivation().provideModifierActivation(random, mod ,pos);
                        return mod.toModifierEntry(prob);
                    }).filter(Objects::nonNull).collect(Collectors.toList()));
        }
    }
}
