// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.item.alchemy;

/** A potion kind, known by its name. */
public class Potion {
    private final String name;

    public Potion(String name) {
        this.name = name;
    }

    /** getName: the id a stack stores under "Potion". */
    public String m_43492_(String prefix) { return prefix + name; }
}
