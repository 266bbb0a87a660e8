// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.effect;

/** A status effect kind. */
public class MobEffect {
    private final String descriptionId;

    public MobEffect(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    @Override
    public String toString() { return descriptionId; }
}
