package net.elrero.undermod;

import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.NotNull;

/**
 * The four horizontal orientations of a panel; the four-valued sibling of CompassDirection.
 */
public enum CardinalDirection implements StringRepresentable {
    /**
     * The lower-case names given here are what toString and m_7912_ return.
     */
    N("north"), E("east"), S("south"), W("west");

    private final String name;

    CardinalDirection(String name){
        this.name = name;
    }

    @Override
    public String toString(){
        return this.name;
    }

    public @NotNull String m_7912_(){
        return this.toString();
    }
}
