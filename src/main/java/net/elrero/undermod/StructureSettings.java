/*
 * Holds a primary block, a list of secondary blocks and a fallback, all set once; the list is kept
 * as passed, so changes the caller makes to it show through getSecondaries.
 */
package net.elrero.undermod;

import java.util.List;

public class StructureSettings
{
    private final Block2 primary;
    private final List<Block2> secondaries;
    private final Block2 fallback;

    public StructureSettings(final Block2 primary, final List<Block2> secondaries, final Block2 fallback) {
        this.primary = primary;
        this.secondaries = secondaries;
        this.fallback = fallback;
    }

    public Block2 getPrimary() {
        return this.primary;
    }

    public List<Block2> getSecondaries() {
        return this.secondaries;
    }

    public Block2 getFallback() {
        return this.fallback;
    }
}
