/*
 * A skull block entity whose m_58903_ returns ModBlockEntities.skullType in place of the inherited
 * type. That type is registered for the standing and wall leech skull blocks.
 */
package net.elrero.undermod;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.SkullBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

public class CustomSkullBlockEntity extends SkullBlockEntity {
    public CustomSkullBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    @Override
    public @NotNull BlockEntityType<?> m_58903_() {
        return ModBlockEntities.skullType.get();
    }
}
