/*
 * Holds a lazily created list of modifiers and an optional activation provider. Every add,
 * including those made by the copy constructor, stores the result of the modifier's copy().
 * getActivation falls back to a shared default that draws one float from the random source.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

public abstract class ModifierBase {

    /**
     * Ignores the modifier and position; only the random draw matters.
     */
    protected static ModifierActivationProvider DEFAULT_ACTIVATION = (random, mod, a) ->  random.nextFloat();
    protected List<Modifier2> modifiers;
    private ModifierActivationProvider activation;

    public ModifierBase(){}
    public ModifierBase(ModifierActivationProvider activation){
        this.activation = activation;
    }

    public ModifierBase(ModifierBase other){
        // When the source has no modifiers, the list stays null until the first add.
        if(other.hasModifiers()){
            for(Modifier2 mod : other.getModifiers()){
                addModifier(mod.copy());
            }
        }
        this.activation = other.activation;
    }

    public abstract ModifierList apply(RandomSource2 randomSource2, float alpha, @Nullable String token, @Nullable BlockVector pos);

    public boolean hasModifiers(){
        return ((modifiers != null) && !modifiers.isEmpty());
    }
    public ModifierBase mergeWith(ModifierBase other){
        // Changes and returns this object rather than building a new one.
        if(!other.hasModifiers()){
            return this;
        }
        for(Modifier2 mod : other.getModifiers()){
            addModifier(mod);
        }

        return this;
    }
    public ModifierBase addModifiers(Modifier2... mods){
        for(Modifier2 mod : mods){
            addModifier(mod);
        }
        return this;
    }
    public ModifierBase addModifier(Modifier2 mod){
        if(modifiers == null){
            modifiers = new ArrayList<>();
        }
        modifiers.add(mod.copy());
        return this;
    }

    public Iterable<Modifier2> getModifiers(){
        // Both branches return read-only views, so callers can't change the list through them.
        if(modifiers == null){
            return Collections.unmodifiableList(new ArrayList<>());
        }
        return Collections.unmodifiableList(modifiers);
    }

    protected ModifierActivationProvider getActivation(){
        return (activation != null) ? activation : DEFAULT_ACTIVATION;
    }

    /**
     * The loot tables' name for addModifiers: the recipes, then the damage range, each copied in.
     */
    public ModifierBase withRecipe(Modifier2... mods){
        return addModifiers(mods);
    }
}
