// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

/** A block that falls once nothing holds it: placing it or changing a neighbour schedules a check. */
public class FallingBlock extends Block {
    public FallingBlock(Properties properties) {
        super(properties);
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        level.m_186460_(pos, this, 2);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
                              BlockPos pos, BlockPos neighborPos) {
        level.m_186460_(pos, this, 2);
        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (m_53241_(level.m_8055_(pos.m_7495_())) && pos.m_123342_() >= level.m_141937_())
            FallingBlockEntity.m_201971_(level, pos, state);
    }

    /** Whether a falling block can move into a space holding this state. */
    public static boolean m_53241_(BlockState state) {
        return state.m_60795_() || state.m_204336_(BlockTags.f_13076_) || !state.m_60819_().m_76178_()
                || state.m_60734_().properties().replaceable();
    }

    /** The colour of the dust particles under a hanging falling block. */
    public int m_6248_(BlockState state, BlockGetter level, BlockPos pos) {
        return 0xFF000000;
    }

    /** Called when the falling entity of this block lands at pos, hitting hitState. */
    public void m_48792_(Level level, BlockPos pos, BlockState state, BlockState hitState, FallingBlockEntity fallingBlock) {
    }
}
