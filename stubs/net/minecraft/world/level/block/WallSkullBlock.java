// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/** A skull hanging on a wall, facing away from it. */
public class WallSkullBlock extends AbstractSkullBlock {
    public static final EnumProperty<Direction> f_58097_ = BlockStateProperties.f_61374_;

    public WallSkullBlock(SkullBlock.Type type, Properties properties) {
        super(type, properties);
        this.m_49959_(this.m_49966_().m_61124_(f_58097_, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_58097_);
    }

    /** It faces out of the wall side that was clicked; it cannot hang from a floor or ceiling. */
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction face = context.m_43719_();
        // Minecraft instead tries the player's look directions and needs a non-replaceable block
        // behind.
        return face.m_122416_() < 0 ? null : m_49966_().m_61124_(f_58097_, face);
    }
}
