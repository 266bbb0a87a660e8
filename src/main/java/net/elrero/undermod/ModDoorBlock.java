/*
 * A door block built from the given properties and block set type, whose only change to the parent
 * door is that every state renders as an ordinary block model.
 */
package net.elrero.undermod;

import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;

public class ModDoorBlock extends DoorBlock implements UndermodBlock {
        public ModDoorBlock(BlockBehaviour.Properties properties, BlockSetType blockSetType) {
            super(properties, blockSetType);
        }

        public RenderShape m_7514_(BlockState state) {
            return RenderShape.MODEL;
        }
    }
