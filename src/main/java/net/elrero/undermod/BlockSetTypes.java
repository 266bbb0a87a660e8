package net.elrero.undermod;

import net.minecraft.world.level.block.state.properties.BlockSetType;

/**
 * The block set types of the understeel door and trapdoor. A set type is passed beside the
 * block properties when a door or trapdoor is made.
 */
public class BlockSetTypes {
    /**
     * Each name carries the mod's namespace, so it does not clash with the game's own set types.
     */
    public static final BlockSetType UNDERSTEEL_DOOR_BARS = new BlockSetType("undermod:understeel_door_bars");
    public static final BlockSetType UNDERSTEEL_TRAPDOOR = new BlockSetType("undermod:understeel_trapdoor");
}
