package net.elrero.undermod;

/**
 * Five ruin styles; reordering them changes their ordinals.
 */
enum RuinType {
    DESERT,
    TERRACOTA,
    MOSSY,
    GOTHIC,
    STRANGE;
}
