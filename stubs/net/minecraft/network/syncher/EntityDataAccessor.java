// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.network.syncher;

/** Key of one synced entity data slot. */
public class EntityDataAccessor<T> {
    private final int id;

    EntityDataAccessor(int id) {
        this.id = id;
    }

    public int m_135015_() { return id; }
}
