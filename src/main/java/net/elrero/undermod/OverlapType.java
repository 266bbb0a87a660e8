package net.elrero.undermod;

/**
 * Controls which other agents this agent may overlap, according to their Origin.
 */
public enum OverlapType
{
    /**
     * May overlap agents of any origin.
     */
	ANY_OVERLAP,

    /**
     * May only overlap agents of natural origin.
     */
    ONLY_NATURAL_OVERLAP,

    /**
     * May only overlap agents of artificial origin.
     */
    ONLY_ARTIFICIAL_OVERLAP,

    /**
     * Never overlaps an agent of another type.
     */
    EXCLUSIVE
}
