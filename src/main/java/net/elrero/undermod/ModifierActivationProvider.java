/*
 * Supplies the activation value a modifier is evaluated with at a position.
 */
package net.elrero.undermod;

public interface ModifierActivationProvider {

    float provideModifierActivation(RandomSource2 random, Modifier2 baseModifier, BlockVector position);
}
