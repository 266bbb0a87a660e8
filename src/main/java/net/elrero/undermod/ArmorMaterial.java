/*
 * Lists eight armor materials as a fixed set of enum constants.
 */
package net.elrero.undermod;

public enum ArmorMaterial {
    WOOD,
    LEATHER,
    STONE,
    CHAINMAIL,
    IRON,
    GOLD,
    DIAMOND,
    BLACK;
}
