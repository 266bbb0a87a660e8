// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.block.state.properties;

/** The family a door or trapdoor belongs to, known by its name. */
public record BlockSetType(String name) {
}
