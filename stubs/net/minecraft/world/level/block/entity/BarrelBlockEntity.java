// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;

/** A barrel's 27 slots. */
public class BarrelBlockEntity extends ChestBlockEntity {
    /**
     * Unlike Minecraft, a barrel here is a ChestBlockEntity.
     */
    public BarrelBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.BARREL, pos, state);
    }

    @Override
    protected Component m_6820_() {
        return Component.m_237115_("container.barrel");
    }
}
