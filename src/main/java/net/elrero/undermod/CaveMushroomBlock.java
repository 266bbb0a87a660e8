package net.elrero.undermod;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A small mushroom of the caves. It needs no light, only a solid floor; its glow, sound and lack
 * of collision come from the properties ModBlocks gives.
 */
public class CaveMushroomBlock extends Block implements UndermodBlock {
    // 6x6 pixels wide and 6 tall, centred on the floor of the block.
    protected static final VoxelShape SHAPE = Block.m_49796_(5.0D, 0.0D, 5.0D, 11.0D, 6.0D, 11.0D);

    public CaveMushroomBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public VoxelShape m_5940_(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
        return SHAPE;
    }

    /**
     * It stands only on a block whose top face is solid.
     */
    public boolean m_7898_(BlockState pState, LevelReader pLevel, BlockPos pPos) {
        // Only the block below is looked at, and only its upward face, so walls and ceilings never
        // hold the mushroom.
        BlockPos below = pPos.m_7495_();
        return pLevel.m_8055_(below).m_60783_(pLevel, below, Direction.UP);
    }

    /**
     * Pops off (turns to air) as soon as its floor is gone.
     */
    public BlockState m_7417_(BlockState pState, Direction pDirection, BlockState pNeighborState, LevelAccessor pLevel, BlockPos pCurrentPos, BlockPos pNeighborPos) {
        // Every neighbour update re-runs the survival test. While the floor still holds, the
        // parent's answer is kept unchanged.
        return !pState.m_60710_(pLevel, pCurrentPos) ? Blocks.f_50016_.m_49966_() : super.m_7417_(pState, pDirection, pNeighborState, pLevel, pCurrentPos, pNeighborPos);
    }
}
