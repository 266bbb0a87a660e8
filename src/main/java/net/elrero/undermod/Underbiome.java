/*
 * Defines the six underbiomes, each with the name used for serialization, command parsing and
 * messages, plus a numeric index from 1 to 6.
 */
package net.elrero.undermod;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.NotNull;

public enum Underbiome implements StringRepresentable {
    CRATER("crater", 1),
    SEWERS("sewers", 2),
    FOREST("forest", 3),
    /**
     * Its serialized name is "caverns", which is also the exact string UndermodConfig filters on.
     */
    CAVERN("caverns", 4),
    RIVER("river", 5),
    SEA("sea", 6);

    /**
     * The codec reads and writes constants by the name m_7912_ returns, so renaming an entry
     * changes the accepted command arguments.
     */
    public static final Codec<Underbiome> codec = StringRepresentable.m_216439_(Underbiome::values);
    private final String displayName;
    private final int index;

    private Underbiome(String displayName, int index) {
        this.displayName = displayName;
        this.index = index;
    }

    @NotNull
    public String m_7912_() {
        return this.displayName;
    }
}
