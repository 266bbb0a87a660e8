// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.item;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Places the standing block, or the wall block against a side. */
public class StandingAndWallBlockItem extends BlockItem {
    private final Block wallBlock;
    private final Direction attachmentDirection;

    public StandingAndWallBlockItem(Block block, Block wallBlock, Item.Properties properties, Direction attachmentDirection) {
        super(block, properties);
        this.wallBlock = wallBlock;
        BY_BLOCK.put(wallBlock, this);
        this.attachmentDirection = attachmentDirection;
    }

    /** Clicking a side of a block hangs the wall block there; clicking the side the standing block attaches to stands it. */
    @Override
    protected BlockState m_5965_(BlockPlaceContext context) {
        if (context.m_43719_() == attachmentDirection.m_122424_())
            return super.m_5965_(context);
        if (context.m_43719_().m_122416_() < 0)
            return null;
        BlockState state = wallBlock.m_5573_(context);
        return state != null && state.m_60710_(context.m_43725_(), context.m_8083_()) ? state : null;
    }
}
