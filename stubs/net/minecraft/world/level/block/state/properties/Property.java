// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;

/** A named block-state property with a fixed set of values. Properties compare by identity. */
public abstract class Property<T extends Comparable<T>> {
    /**
     * Minecraft compares properties by name and value class, not identity.
     */
    private final String name;
    private final Class<T> valueClass;

    protected Property(String name, Class<T> valueClass) {
        this.name = name;
        this.valueClass = valueClass;
    }

    public String m_61708_() {
        return name;
    }

    public Class<T> m_61709_() {
        return valueClass;
    }

    public abstract Collection<T> m_6908_();

    /** The value's name as shown in a state's text form. */
    public abstract String m_6940_(T value);

    @Override
    public String toString() {
        return name;
    }
}
