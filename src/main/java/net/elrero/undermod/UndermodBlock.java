package net.elrero.undermod;

/**
 * Marks a block class as one of the mod's own blocks. It declares no members.
 */
public interface UndermodBlock {
}
