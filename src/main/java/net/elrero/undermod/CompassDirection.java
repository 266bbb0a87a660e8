/*
 * An eight-point compass direction that can be used as a block state value. Each constant carries
 * its lowercase full name, which toString, getName and m_7912_ all return.
 */
package net.elrero.undermod;

import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.NotNull;

public enum CompassDirection implements StringRepresentable {
    N("north"), NE("northeast"), E("east"), SE("southeast"), S("south"), SW("southwest"), W("west"), NW("northwest");

    private final String name;

    CompassDirection(String name){
        this.name = name;
    }

    @Override
    public String toString(){
        return this.name;
    }

    public String getName(){
        return this.name;
    }

    public @NotNull String m_7912_(){
        return this.toString();
    }
}
