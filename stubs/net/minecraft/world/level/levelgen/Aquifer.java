// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.levelgen;

/** Decides what fills carved space (air, water, lava); the stand-in's terrain has no aquifers. */
public interface Aquifer {
    static Aquifer disabled() {
        return new Aquifer() {
        };
    }
}
