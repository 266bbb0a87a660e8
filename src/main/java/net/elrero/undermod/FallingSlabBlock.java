/*
 * A slab-shaped block that falls under gravity, stacks with a second slab of its own kind into a
 * double slab, can hold water only while single, and carries a block entity ticked on the server
 * by SpawnerBlockEntity2. Its state has two properties, a slab type and a waterlogged flag, and
 * placement, neighbour updates, ticks and landing all read and rewrite the two together. A single
 * slab is marked TOP just before it starts falling, and on landing it either merges with a bottom
 * slab it hits or turns back into BOTTOM. An entity landing on it triggers a sound, server-side
 * particles and fall damage with a 0.4 multiplier.
 */
package net.elrero.undermod;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

public class FallingSlabBlock extends FallingBlock implements EntityBlock, SimpleWaterloggedBlock, UndermodBlock {
    /**
     * Assigned in the static block; here TOP only marks a single slab that is falling (set in
     * m_213897_, undone in m_48792_), and every value other than DOUBLE gets the lower-half shape.
     */
    public static final EnumProperty<SlabType> SLAB_TYPE;
    public static final BooleanProperty WATERLOGGED;
    /**
     * FULL_SHAPE and BOTTOM_SHAPE are built in the static block at the end of the class, in
     * sixteenths of a block.
     */
    protected static final VoxelShape FULL_SHAPE;
    protected static final VoxelShape BOTTOM_SHAPE;

    /**
     * Returns the given ticker only when the requested type is the same instance as the spawner
     * type, so the unchecked cast is reached only when the two types are identical; any other type
     * gets null and no ticker.
     */
    @Nullable
    private static <T extends BlockEntity, E extends BlockEntity> BlockEntityTicker<T> createTickerHelper(BlockEntityType<T> service, BlockEntityType<E> filthSpawnerType, BlockEntityTicker<? super E> tickerHelper) {
        return service == filthSpawnerType ? (BlockEntityTicker<T>) tickerHelper : null;
    }

    public FallingSlabBlock(Properties properties) {
        super(properties);
        // Only the waterlogged flag is fixed here; the slab type is left as it is, so m_5573_
        // always sets it explicitly.
        this.m_49959_((BlockState)this.m_49966_().m_61124_(WATERLOGGED, false));
    }

    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level pLevel, @NotNull BlockState pState, @NotNull BlockEntityType<T> pBlockEntityType) {
        // When pLevel.f_46443_ is set no ticker is returned; otherwise each tick goes to
        // SpawnerBlockEntity2.tick with the block entity cast, a cast that createTickerHelper only
        // lets through for ModBlockEntities.filthSpawnerType.
        return pLevel.f_46443_ ? null : createTickerHelper(pBlockEntityType, (BlockEntityType<SpawnerBlockEntity2>) ModBlockEntities.filthSpawnerType.get(), (l, p, s, b) -> SpawnerBlockEntity2.tick(l, p, s, (SpawnerBlockEntity2)b));
    }

    /**
     * Every state gets a fresh SpawnerBlockEntity2, whatever its slab type or water flag.
     */
    public BlockEntity m_142194_(BlockPos pPos, BlockState pState) {
        return new SpawnerBlockEntity2(pPos, pState);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public int m_6248_(BlockState pState, BlockGetter pLevel, BlockPos pPos) {
        return 0xFF807C7B;
    }

    public boolean m_6104_(BlockState pState, @NotNull BlockState pAdjacentBlockState, Direction pSide) {
        return false;
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> pBuilder) {
        // Both properties must be registered here, or every m_61124_ call on SLAB_TYPE or
        // WATERLOGGED in this class would throw for states of this block.
        pBuilder.m_61104_(new Property[]{SLAB_TYPE, WATERLOGGED});
    }

    public RenderShape m_7514_(BlockState pState) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5939_(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
        // A double slab collides as a full cube; BOTTOM and TOP both use the lower-half box.
        return (SlabType)pState.m_61143_(SLAB_TYPE) == SlabType.DOUBLE ? FULL_SHAPE : BOTTOM_SHAPE;
    }

    public VoxelShape m_5940_(BlockState pState, BlockGetter pReader, BlockPos pPos, CollisionContext pContext) {
        // Same split as the collision shape, except that the full case uses the shared full-block
        // shape from Shapes instead of FULL_SHAPE.
        return (SlabType)pState.m_61143_(SLAB_TYPE) == SlabType.DOUBLE ? Shapes.m_83144_() : BOTTOM_SHAPE;
    }

    /**
     * Picks the state for a slab being placed. If the clicked position already holds this block, a
     * water tick is scheduled there and the result is a double slab with waterlogging cleared;
     * otherwise it is a bottom slab that is waterlogged exactly when the fluid already at the
     * position is Fluids.f_76193_.
     */
    @Nullable
    public BlockState m_5573_(BlockPlaceContext pContext) {
        BlockPos blockpos = pContext.m_8083_();
        Level level = pContext.m_43725_();
        BlockState blockstate = level.m_8055_(blockpos);
        if (blockstate.m_60713_(this)) {
            level.m_186469_(blockpos, Fluids.f_76193_, Fluids.f_76193_.m_6718_(level));
            return blockstate.m_61124_(SLAB_TYPE, SlabType.DOUBLE).m_61124_(WATERLOGGED, Boolean.valueOf(false));
        } else {
            FluidState fluidstate = level.m_6425_(blockpos);
            BlockState blockstate1 = (BlockState)
                    ((BlockState)
                            m_49966_().m_61124_(SLAB_TYPE, SlabType.BOTTOM))
                            .m_61124_(WATERLOGGED, fluidstate.m_76152_() == Fluids.f_76193_);
            return blockstate1;
        }
    }

    /**
     * Tests whether the block carried by the falling entity is this block; it serves as the entity
     * filter in m_6864_.
     */
    private boolean isOnSlab(FallingBlockEntity fallingBlockEntity) {
        return fallingBlockEntity.m_31980_().m_60713_(this);
    }

    /**
     * Decides whether this slab may be replaced. A double slab never is. With an empty item stack,
     * the answer is true only while at least one falling entity carrying this block overlaps the
     * one-block box at the clicked position; with an item, only when it is this block's own item.
     * Example: a clicked position of (4, 10, -2) gives the box from (4, 10, -2) to (5, 11, -1).
     */
    public boolean m_6864_(BlockState pState, BlockPlaceContext pUseContext) {
        if(pState.m_61143_(SLAB_TYPE) == SlabType.DOUBLE) return false;
        ItemStack itemstack = pUseContext.m_43722_();
        if(itemstack.m_41619_()) {
            BlockPos blockpos = pUseContext.m_8083_();
            AABB aabb = new AABB(blockpos.m_123341_(), blockpos.m_123342_(), blockpos.m_123343_(), blockpos.m_123341_() + 1, blockpos.m_123342_() + 1, blockpos.m_123343_() + 1);
            List<FallingBlockEntity> fallingblockentities = pUseContext.m_43725_().m_142425_(EntityType.f_20450_, aabb, this::isOnSlab);
            return !fallingblockentities.isEmpty();
        } else {
            return itemstack.m_41720_() == this.m_5456_();
        }
    }

    @Override
    public FluidState m_5888_(BlockState pState) {
        return pState.m_61143_(WATERLOGGED) ? Fluids.f_76193_.m_76145_() : super.m_5888_(pState);
    }

    /**
     * Only a single slab can take in liquid: a double slab answers false before the default
     * waterlogging rule is consulted, and m_6044_ below applies the same rule.
     */
    @Override
    public boolean m_7361_(LevelAccessor pLevel, BlockPos pPos, BlockState pState, FluidState pFluidState) {
        return pState.m_61143_(SLAB_TYPE) != SlabType.DOUBLE && SimpleWaterloggedBlock.super.m_7361_(pLevel, pPos, pState, pFluidState);
    }

    @Override
    public boolean m_6044_(BlockGetter pLevel, BlockPos pPos, BlockState pState, Fluid pFluid) {
        return pState.m_61143_(SLAB_TYPE) != SlabType.DOUBLE && SimpleWaterloggedBlock.super.m_6044_(pLevel, pPos, pState, pFluid);
    }

    @Override
    public BlockState m_7417_(BlockState pState, Direction pDirection, BlockState pNeighborState, LevelAccessor pLevel, BlockPos pCurrentPos, BlockPos pNeighborPos) {
        // On every neighbour update a waterlogged slab schedules a water tick at its own position;
        // the parent's result is then returned unchanged.
        if(pState.m_61143_(WATERLOGGED)) pLevel.m_186469_(pCurrentPos, Fluids.f_76193_, Fluids.f_76193_.m_6718_(pLevel));
        return super.m_7417_(pState, pDirection, pNeighborState, pLevel, pCurrentPos, pNeighborPos);
    }

    /**
     * Land and air pathing are always refused; water pathing is allowed only when the fluid at the
     * position carries the water tag.
     */
    public boolean m_7357_(BlockState pState, BlockGetter pLevel, BlockPos pPos, PathComputationType pType) {
        switch(pType) {
            case LAND:
            case AIR:
                return false;
            case WATER:
                return pLevel.m_6425_(pPos).m_205070_(FluidTags.f_13131_);
            default:
                throw new IncompatibleClassChangeError();
        }
    }

    /**
     * Runs when a falling slab comes to rest at pPos after striking pHitState. Hitting a resting
     * bottom slab of this block merges: a falling single turns pPos into a double, and a falling
     * double instead puts a bottom slab at pPos.m_7494_() and schedules a water tick at pPos. Any
     * other landing only turns the TOP marker back into BOTTOM; a falling double that lands
     * elsewhere is left as it is.
     */
    public void m_48792_(Level pLevel, BlockPos pPos, BlockState pState, BlockState pHitState, FallingBlockEntity pFallingBlock) {
        if(pHitState.m_60713_(this) && pHitState.m_61143_(SLAB_TYPE) == SlabType.BOTTOM) {
            if(pState.m_61143_(SLAB_TYPE) == SlabType.DOUBLE) {
                // The new upper slab is waterlogged only if the fluid already at that spot is
                // Fluids.f_76193_.
                boolean waterlogged = pLevel.m_8055_(pPos.m_7494_()).m_60819_().m_76152_() == Fluids.f_76193_;
                pLevel.m_7731_(pPos.m_7494_(), this.m_49966_().m_61124_(SLAB_TYPE, SlabType.BOTTOM).m_61124_(WATERLOGGED, waterlogged), 3);
                pLevel.m_186469_(pPos, Fluids.f_76193_, Fluids.f_76193_.m_6718_(pLevel));
            } else pLevel.m_7731_(pPos, pState.m_61124_(SLAB_TYPE, SlabType.DOUBLE).m_61124_(WATERLOGGED, Boolean.valueOf(false)), 3);
        } else if(pState.m_61143_(SLAB_TYPE) == SlabType.TOP) pLevel.m_7731_(pPos, pState.m_61124_(SLAB_TYPE, SlabType.BOTTOM), 3);
    }

    /**
     * After placement, looks at pPos.m_7495_(); if it holds a single slab of this block, that slab
     * becomes a double and the new slab's halves move down into it. Example: a single placed above
     * a bottom slab leaves a double below and empties pPos; a double placed there leaves a double
     * below and a bottom slab at pPos, three halves in all.
     */
    public void m_6402_(Level pLevel, BlockPos pPos, BlockState pState, @Nullable LivingEntity pPlacer, ItemStack pStack) {
        BlockState blockstate = pLevel.m_8055_(pPos.m_7495_());
        if(blockstate.m_60713_(this) && blockstate.m_61143_(SLAB_TYPE) != SlabType.DOUBLE) {
            pLevel.m_7731_(pPos.m_7495_(), blockstate.m_61124_(SLAB_TYPE, SlabType.DOUBLE).m_61124_(WATERLOGGED, Boolean.valueOf(false)), 3);
            if(pState.m_61143_(SLAB_TYPE) == SlabType.DOUBLE) pLevel.m_7731_(pPos, pState.m_61124_(SLAB_TYPE, SlabType.BOTTOM), 3);
            else {
                // The emptied spot becomes Blocks.f_49990_ when the placed slab was waterlogged,
                // otherwise Blocks.f_50016_, and a water tick follows in either case.
                pLevel.m_7731_(pPos, pState.m_61143_(WATERLOGGED)? Blocks.f_49990_.m_49966_() : Blocks.f_50016_.m_49966_(), 3);
                pLevel.m_186469_(pPos, Fluids.f_76193_, Fluids.f_76193_.m_6718_(pLevel));
            }
        }
    }

    /**
     * Starts a fall when the position below is empty or passes the parent's m_53241_ test, and
     * only while pPos.m_123342_() is at least 0. A single slab is switched to TOP first, so that
     * m_48792_ can tell a falling single from a double.
     */
    public void m_213897_(BlockState pState, ServerLevel pLevel, BlockPos pPos, RandomSource pRandom) {
        if((pLevel.m_46859_(pPos.m_7495_()) || m_53241_(pLevel.m_8055_(pPos.m_7495_()))) && pPos.m_123342_() >= 0) {
            BlockState newState = pLevel.m_8055_(pPos);
            if(newState.m_61143_(SLAB_TYPE) != SlabType.DOUBLE)
                newState = pLevel.m_8055_(pPos).m_61124_(SLAB_TYPE, SlabType.TOP);
            FallingBlockEntity.m_201971_(pLevel, pPos, newState);
        }
    }

    /**
     * One of two sounds is chosen at random with even odds. On the server the particle count is
     * the fall distance times 5, clamped to 6..30 and floored: a 3-block fall gives 15, a
     * 0.5-block fall 6 and a 10-block fall 30. Each particle starts at the entity's position minus
     * 10 times a small random step and is sent with count 0, so that step becomes its motion back
     * toward the entity.
     */
    public void m_142072_(Level pLevel, BlockState pState, BlockPos pPos, Entity pEntity, float pFallDistance) {
        if(pLevel.m_213780_().m_188499_()) pEntity.m_5496_(SoundEvents.f_12391_, 0.5F, 0.9F);
        else pEntity.m_5496_(SoundEvents.f_12389_, 0.4F, 0.9F);
        if(!pLevel.m_5776_() && pLevel instanceof ServerLevel serverLevel) {
            int i = MathUtils.floorToInt((double) MathUtils.clampFloat(pFallDistance * 5.0F, 6.0F, 30.0F));

            for(int j = 0; j < i; ++j) {
                double d0 = (double)serverLevel.m_213780_().m_188583_() * 0.02D;
                double d1 = (double)serverLevel.m_213780_().m_188583_() * 0.02D;
                double d2 = (double)serverLevel.m_213780_().m_188583_() * 0.02D;
                Vec3 vec3 = pEntity.m_20182_();
                serverLevel.m_8767_(
                        new BlockParticleOption(ParticleTypes.f_123794_, ModBlocks.filthBlock.get().m_49966_()),
                        vec3.f_82479_ - d0 * 10.0D, vec3.f_82480_ - d1 * 10.0D, vec3.f_82481_ - d2 * 10.0D, 0, d0, d1, d2, 1.0D);
            }
        }
        // Fall damage with the 0.4 multiplier is applied outside the server-only branch, after the
        // sound and particles.
        pEntity.m_142535_(pFallDistance, 0.4F, pLevel.m_269111_().m_268989_());
    }

    static {
        SLAB_TYPE = BlockStateProperties.f_61397_;
        WATERLOGGED = BlockStateProperties.f_61362_;
        // The bottom box stops at 8 of 16, exactly half a block high.
        FULL_SHAPE = Block.m_49796_(0.0D, 0.0D, 0.0D, 16.0D, 16.0D, 16.0D);
        BOTTOM_SHAPE = Block.m_49796_(0.0D, 0.0D, 0.0D, 16.0D, 8.0D, 16.0D);
    }
}
