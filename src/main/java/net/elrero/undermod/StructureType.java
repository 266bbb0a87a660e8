package net.elrero.undermod;

/**
 * Identifies a kind of generated structure.
 */
public enum StructureType {
    /**
     * Only the constant names are defined here.
     */
    VILLAGE,
    MINESHAFT,
    STRONGHOLD
}
