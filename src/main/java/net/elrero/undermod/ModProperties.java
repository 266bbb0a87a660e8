package net.elrero.undermod;

import java.util.List;

import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * The mod's own block-state properties. Properties need no registry entry; they only have to
 * exist before the first block builds its state definition.
 */
public class ModProperties {
    private static List<EnumProperty<?>> properties;

    /**
     * Called before the blocks are registered. Reading the fields creates the properties of
     * OrientationProperties now.
     */
    public static void registerAll() {
        // Only the field reads matter here. Calling this again just rebuilds the list from the
        // same properties.
        properties = List.of(OrientationProperties.xOrientation, OrientationProperties.directionOrientation);
    }
}
