/*
 * Builds an upright panel block that can hold water. The orientation property, chosen from the
 * player's facing when the block is placed, picks one of four 3-pixel slabs as its outline. The
 * waterlogged property decides whether the block reports a water fluid and keeps that water
 * flowing after a neighbour changes. Placement sets both properties together, so the state
 * definition must declare both before any state is built from them.
 */
package net.elrero.undermod;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A thin upright panel that stands against one side of its block, given by the orientation
 * property, and can hold water. It is 3 pixels thick, like a trapdoor; the block-key table uses it
 * as the side pieces of the grating family whose top and bottom pieces are the trapdoor.
 */
public class WaterloggedPanelBlock extends Block implements SimpleWaterloggedBlock, UndermodBlock {
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;
    /**
     * Boxes are given in sixteenths of a block. Each slab spans the full width and height and is 3
     * deep against its own side; for example, EAST_SHAPE runs x 13 to 16.
     */
    protected static final VoxelShape NORTH_SHAPE = Block.m_49796_(0.0D, 0.0D, 0.0D, 16.0D, 16.0D, 3.0D);
    protected static final VoxelShape SOUTH_SHAPE = Block.m_49796_(0.0D, 0.0D, 13.0D, 16.0D, 16.0D, 16.0D);
    protected static final VoxelShape EAST_SHAPE = Block.m_49796_(13.0D, 0.0D, 0.0D, 16.0D, 16.0D, 16.0D);
    protected static final VoxelShape WEST_SHAPE = Block.m_49796_(0.0D, 0.0D, 0.0D, 3.0D, 16.0D, 16.0D);

    public WaterloggedPanelBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Only the water flag is set here; the orientation keeps the value the default state
        // already holds.
        this.m_49959_(this.m_49966_().m_61124_(WATERLOGGED, false));
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> pBuilder) {
        // Both properties must be declared here, because the constructor and placement set them
        // and setting an undeclared property on a state fails.
        pBuilder.m_61104_(new Property[]{OrientationProperties.xOrientation, WATERLOGGED});
    }

    public VoxelShape m_5940_(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
        // Any value other than E, S or W, that is N, falls through to the north slab.
        switch (pState.m_61143_(OrientationProperties.xOrientation)) {
            case E:
                return EAST_SHAPE;
            case S:
                return SOUTH_SHAPE;
            case W:
                return WEST_SHAPE;
            default:
                return NORTH_SHAPE;
        }
    }

    /**
     * The panel goes to the side of the block that the player faces, and takes in water already
     * standing there.
     */
    @Nullable
    public BlockState m_5573_(BlockPlaceContext pContext) {
        CardinalDirection orientation;
        // The player's horizontal facing picks the side. A player looking east (yaw -90) gets E
        // and the slab from x 13 to 16, which the block tests check as a box starting at 13/16.
        switch (pContext.m_8125_()) {
            case EAST:
                orientation = CardinalDirection.E;
                break;
            case SOUTH:
                orientation = CardinalDirection.S;
                break;
            case WEST:
                orientation = CardinalDirection.W;
                break;
            default:
                orientation = CardinalDirection.N;
        }
        // Reads the fluid at the position being placed into. Only a fluid of the still water type
        // marks the panel as waterlogged.
        FluidState fluidstate = pContext.m_43725_().m_6425_(pContext.m_8083_());
        return this.m_49966_()
            .m_61124_(OrientationProperties.xOrientation, orientation)
            .m_61124_(WATERLOGGED, fluidstate.m_76152_() == Fluids.f_76193_);
    }

    public FluidState m_5888_(BlockState pState) {
        // A waterlogged panel reports a water source, so the water stays present inside it.
        return pState.m_61143_(WATERLOGGED) ? Fluids.f_76193_.m_76145_() : super.m_5888_(pState);
    }

    public BlockState m_7417_(BlockState pState, Direction pDirection, BlockState pNeighborState, LevelAccessor pLevel, BlockPos pCurrentPos, BlockPos pNeighborPos) {
        // Schedules a water tick after water's own delay, so the held water can spread to a
        // neighbour that has just changed.
        if (pState.m_61143_(WATERLOGGED)) pLevel.m_186469_(pCurrentPos, Fluids.f_76193_, Fluids.f_76193_.m_6718_(pLevel));
        return super.m_7417_(pState, pDirection, pNeighborState, pLevel, pCurrentPos, pNeighborPos);
    }
}
