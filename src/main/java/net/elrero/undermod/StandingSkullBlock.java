package net.elrero.undermod;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.SkullBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A skull standing on the floor. Its block entity is the mod's skull entity, so the mod's skull
 * renderer draws it.
 */
public class StandingSkullBlock extends SkullBlock implements UndermodBlock {
    /**
     * Passes type and properties straight to the vanilla skull; only the block entity it creates
     * differs.
     */
    public StandingSkullBlock(SkullBlock.Type type, BlockBehaviour.Properties properties) {
        super(type, properties);
    }

    /**
     * Gives the mod's skull entity instead of the vanilla one, so the renderer bound to that
     * entity type draws this block.
     */
    public BlockEntity m_142194_(BlockPos pPos, BlockState pState) {
        return new CustomSkullBlockEntity(pPos, pState);
    }
}
