// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block in free fall. On landing it places its block where it stopped if that space can be
 * replaced (and tells a FallingBlock through m_48792_), otherwise it drops as an item.
 */
public class FallingBlockEntity extends Entity {
    private BlockState blockState;
    private int time;

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    /** fall: takes the block out of the level and lets it fall from the centre of its space. */
    public static FallingBlockEntity m_201971_(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity entity = new FallingBlockEntity(EntityType.f_20450_, level);
        entity.blockState = state;
        entity.m_6034_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D);
        // Always air here; Minecraft leaves the state's fluid, so waterlogged blocks leave water.
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        level.m_7967_(entity);
        return entity;
    }

    public BlockState m_31980_() { return blockState; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        time++;
        m_20256_(m_20184_().m_82520_(0.0D, -0.04D, 0.0D));
        m_6478_(MoverType.SELF, m_20184_());
        m_20256_(m_20184_().m_82490_(0.98D));
        if (m_9236_().m_5776_() || m_213877_())
            return;
        BlockPos pos = m_20183_();
        if (m_20096_()) {
            BlockState hit = m_9236_().m_8055_(pos);
            Block block = blockState.m_60734_();
            boolean replaceable = hit.m_60795_() || hit.m_60734_().m_6864_(hit,
                    new BlockPlaceContext(m_9236_(), null, InteractionHand.MAIN_HAND, ItemStack.f_41583_, pos));
            m_146870_();
            if (replaceable) {
                m_9236_().m_7731_(pos, blockState, 3);
                if (block instanceof FallingBlock fallingBlock)
                    fallingBlock.m_48792_(m_9236_(), pos, blockState, hit, this);
            } else {
                // The drop here ignores the doEntityDrops game rule, unlike Minecraft.
                m_19983_(new ItemStack(block));
            }
        } else if (time > 600) {
            m_146870_();
            m_19983_(new ItemStack(blockState.m_60734_()));
        }
    }
}
