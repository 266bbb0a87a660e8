// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.core;

import java.util.List;

/** A set of registry entries, e.g. the biomes a structure may start in. */
public interface HolderSet<T> {
    /** contains: the holder's value is one of this set's values. */
    boolean m_203333_(Holder<T> holder);

    /** direct: a set of the given holders. */
    static <T> HolderSet<T> m_205800_(List<? extends Holder<T>> holders) {
        List<? extends Holder<T>> copy = List.copyOf(holders);
        return holder -> copy.stream().anyMatch(h -> h.get() == holder.get());
    }
}
