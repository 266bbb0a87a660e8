// Stand-in for Forge: only what Undermod calls, written from its callers.
package net.minecraftforge.common.capabilities;

/** A named kind of attachable data; one instance per type name (see CapabilityManager). */
public class Capability<T> {
    private final String name;

    Capability(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Capability[" + name + "]";
    }
}
