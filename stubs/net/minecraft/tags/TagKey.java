// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.tags;

import java.util.Set;

/** A named group of registry values (blocks, fluids); the stand-in fixes each tag's members when it is made. */
public final class TagKey<T> {
    private final String name;
    private final Set<T> members;

    TagKey(String name, Set<T> members) {
        this.name = name;
        this.members = Set.copyOf(members);
    }

    public boolean contains(Object value) {
        return members.contains(value);
    }

    @Override
    public String toString() {
        return "TagKey[minecraft:" + name + "]";
    }
}
