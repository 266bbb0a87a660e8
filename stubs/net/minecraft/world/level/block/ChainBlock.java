// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A thin chain along its axis (the axis property comes from RotatedPillarBlock). */
public class ChainBlock extends RotatedPillarBlock {
    private static final VoxelShape Y_SHAPE = Block.m_49796_(6.5D, 0.0D, 6.5D, 9.5D, 16.0D, 9.5D);
    private static final VoxelShape Z_SHAPE = Block.m_49796_(6.5D, 6.5D, 0.0D, 9.5D, 9.5D, 16.0D);
    private static final VoxelShape X_SHAPE = Block.m_49796_(0.0D, 6.5D, 6.5D, 16.0D, 9.5D, 9.5D);

    /**
     * Minecraft's chain also has a waterlogged property; this stub has none.
     */
    public ChainBlock(Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.m_61143_(f_55923_)) {
            case X -> X_SHAPE;
            case Y -> Y_SHAPE;
            case Z -> Z_SHAPE;
        };
    }
}
