// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.entity.ai.attributes;

/** An entity attribute with its default value. */
public class Attribute {
    private final String descriptionId;
    private final double defaultValue;

    public Attribute(String descriptionId, double defaultValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
    }

    public double m_22082_() { return defaultValue; }
}
