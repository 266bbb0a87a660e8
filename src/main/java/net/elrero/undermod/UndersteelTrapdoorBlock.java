package net.elrero.undermod;

import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

/**
 * The understeel trapdoor. Which mobs may spawn on it is set by the properties ModBlocks gives.
 */
public class UndersteelTrapdoorBlock extends TrapDoorBlock implements UndermodBlock {
    /**
     * Passes both arguments through unchanged; the block set type is where the trapdoor's open and
     * close sounds come from.
     */
    public UndersteelTrapdoorBlock(BlockBehaviour.Properties properties, BlockSetType blockSetType) {
        super(properties, blockSetType);
    }
}
