// Stand-in for Forge: only what Undermod calls, written from its callers.
package net.minecraftforge.fluids;

/** The kind of a fluid (water, lava), as entities test which one their eyes are in. */
public class FluidType {
    private final String descriptionId;

    public FluidType(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    public String getDescriptionId() {
        return descriptionId;
    }
}
