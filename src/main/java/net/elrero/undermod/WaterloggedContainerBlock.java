package net.elrero.undermod;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The small barrel: a container block that can hold water. Using it opens the menu of its
 * SmallBarrelBlockEntity; the block entity's openers counter plays the open and close sounds and
 * sets the open property, as a barrel does.
 */
public class WaterloggedContainerBlock extends Block implements EntityBlock, SimpleWaterloggedBlock, UndermodBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.f_61372_;
    // The block entity writes this same property when the barrel opens or closes.
    public static final BooleanProperty OPEN = BarrelBlock.f_49043_;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;

    public WaterloggedContainerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Facing north, shut and dry by default; placement sets facing and water, and only the
        // block entity changes OPEN.
        this.m_49959_(this.m_49966_().m_61124_(FACING, Direction.NORTH).m_61124_(OPEN, false).m_61124_(WATERLOGGED, false));
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> pBuilder) {
        // All three properties must be listed here; setting a property that is not listed, in the
        // constructor or at placement, throws.
        pBuilder.m_61104_(new Property[]{FACING, OPEN, WATERLOGGED});
    }

    public BlockEntity m_142194_(BlockPos pPos, BlockState pState) {
        return new SmallBarrelBlockEntity(pPos, pState);
    }

    /**
     * The opening faces the player, and water already standing there is kept.
     */
    @Nullable
    public BlockState m_5573_(BlockPlaceContext pContext) {
        // Read before the barrel replaces the block. It compares by fluid type, so only the fluid
        // m_5888_ reports when waterlogged makes it wet.
        FluidState fluidstate = pContext.m_43725_().m_6425_(pContext.m_8083_());
        // Opposite of the look direction: a player looking south gets an opening facing north,
        // back at them.
        return this.m_49966_()
            .m_61124_(FACING, pContext.m_7820_().m_122424_())
            .m_61124_(WATERLOGGED, fluidstate.m_76152_() == Fluids.f_76193_);
    }

    /**
     * The server opens the barrel's menu; the client only reports success.
     */
    public InteractionResult m_6227_(BlockState pState, Level pLevel, BlockPos pPos, Player pPlayer, InteractionHand pHand, BlockHitResult pHit) {
        // The client returns at once; only the server opens the menu, so the client never builds
        // one on its own.
        if (pLevel.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        BlockEntity blockEntity = pLevel.m_7702_(pPos);
        // Another or a missing block entity opens nothing, but the use is still consumed.
        if (blockEntity instanceof SmallBarrelBlockEntity barrel) {
            pPlayer.m_5893_(barrel);
        }
        return InteractionResult.CONSUME;
    }

    /**
     * The openers counter schedules this tick; it recounts the viewers so the barrel closes when
     * nobody looks in any more.
     */
    public void m_213897_(BlockState pState, ServerLevel pLevel, BlockPos pPos, RandomSource pRandom) {
        // If the block entity is gone by the time the tick runs, nothing happens.
        BlockEntity blockEntity = pLevel.m_7702_(pPos);
        if (blockEntity instanceof SmallBarrelBlockEntity barrel) {
            barrel.tickOpeners();
        }
    }

    /**
     * When the barrel is replaced by another block, its items drop.
     */
    public void m_6810_(BlockState pState, Level pLevel, BlockPos pPos, BlockState pNewState, boolean pIsMoving) {
        // Only a change to a different block drops the items; a state change of this same block,
        // such as OPEN flipping, keeps them.
        if (!pState.m_60713_(pNewState.m_60734_())) {
            BlockEntity blockEntity = pLevel.m_7702_(pPos);
            if (blockEntity instanceof Container container) {
                Containers.m_19002_(pLevel, pPos, container);
            }
        }
        // Called after the drop, because super removes the block entity the items are read from.
        super.m_6810_(pState, pLevel, pPos, pNewState, pIsMoving);
    }

    public FluidState m_5888_(BlockState pState) {
        // This must agree with WATERLOGGED, or a wet barrel would show and spread no water.
        return pState.m_61143_(WATERLOGGED) ? Fluids.f_76193_.m_76145_() : super.m_5888_(pState);
    }

    public BlockState m_7417_(BlockState pState, Direction pDirection, BlockState pNeighborState, LevelAccessor pLevel, BlockPos pCurrentPos, BlockPos pNeighborPos) {
        // A wet barrel schedules a water tick on every neighbour change, so the water it holds can
        // flow into the changed space.
        if (pState.m_61143_(WATERLOGGED)) pLevel.m_186469_(pCurrentPos, Fluids.f_76193_, Fluids.f_76193_.m_6718_(pLevel));
        return super.m_7417_(pState, pDirection, pNeighborState, pLevel, pCurrentPos, pNeighborPos);
    }
}
