// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.levelgen;

public class GenerationStep {
    /** The feature steps, in the order they run. */
    public enum Decoration {
        RAW_GENERATION,
        LAKES,
        LOCAL_MODIFICATIONS,
        UNDERGROUND_STRUCTURES,
        SURFACE_STRUCTURES,
        STRONGHOLDS,
        UNDERGROUND_ORES,
        UNDERGROUND_DECORATION,
        FLUID_SPRINGS,
        VEGETAL_DECORATION,
        TOP_LAYER_MODIFICATION
    }

    /** The carver steps. */
    public enum Carving {
        AIR,
        LIQUID
    }
}
