package net.elrero.undermod;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.SkullBlock;
import net.minecraft.world.level.block.WallSkullBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A skull hanging on a wall; the wall twin of StandingSkullBlock, with the same block entity.
 */
public class WallMountedSkullBlock extends WallSkullBlock implements UndermodBlock {
    public WallMountedSkullBlock(SkullBlock.Type type, BlockBehaviour.Properties properties) {
        super(type, properties);
    }

    /**
     * The same entity type as the standing skull, so the wall form and the floor form render and
     * store alike.
     */
    public BlockEntity m_142194_(BlockPos pPos, BlockState pState) {
        return new CustomSkullBlockEntity(pPos, pState);
    }
}
