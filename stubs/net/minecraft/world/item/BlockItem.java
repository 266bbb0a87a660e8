// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.item;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** An item that places a block. */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block m_40614_() { return block; }

    /** place: puts the block where the context says, if the space there may be replaced and the block can stand there. */
    public InteractionResult m_40576_(BlockPlaceContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        BlockState there = level.m_8055_(pos);
        if (!there.m_60795_() && !there.m_60734_().m_6864_(there, context))
            return InteractionResult.FAIL;
        BlockState state = m_5965_(context);
        if (state == null || !level.m_7731_(pos, state, 11))
            return InteractionResult.FAIL;
        state.m_60734_().m_6402_(level, pos, state, context.m_43723_(), context.m_43722_());
        // Always takes one item; Minecraft leaves the stack alone for a creative player.
        context.m_43722_().m_41774_(1);
        return InteractionResult.SUCCESS;
    }

    /** getPlacementState: the block's state for the context, or null where it cannot stand. */
    @Nullable
    protected BlockState m_5965_(BlockPlaceContext context) {
        BlockState state = block.m_5573_(context);
        return state != null && state.m_60710_(context.m_43725_(), context.m_8083_()) ? state : null;
    }
}
