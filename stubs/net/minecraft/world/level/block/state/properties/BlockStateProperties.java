// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import net.minecraft.core.Direction;

/** The shared block-state properties. */
public class BlockStateProperties {
    public static final BooleanProperty f_61362_ = BooleanProperty.m_61465_("waterlogged");
    public static final EnumProperty<Direction> f_61372_ = EnumProperty.m_61587_("facing", Direction.class);
    public static final EnumProperty<Direction> f_61374_ = EnumProperty.m_61598_("facing", Direction.class,
            List.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST));
    public static final EnumProperty<SlabType> f_61397_ = EnumProperty.m_61587_("type", SlabType.class);
    public static final EnumProperty<Half> f_61402_ = EnumProperty.m_61587_("half", Half.class);
}
