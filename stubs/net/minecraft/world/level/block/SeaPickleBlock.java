// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/** Sea pickles; they sit in water by default. */
public class SeaPickleBlock extends Block implements SimpleWaterloggedBlock {
    public static final BooleanProperty f_56075_ = BlockStateProperties.f_61362_;

    public SeaPickleBlock(Properties properties) {
        super(properties);
        this.m_49959_(this.m_49966_().m_61124_(f_56075_, true));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Only the waterlogged property is registered; Minecraft's sea pickle also has a pickles
        // count from 1 to 4.
        builder.m_61104_(f_56075_);
    }

    @Override
    public FluidState m_5888_(BlockState state) {
        return state.m_61143_(f_56075_) ? Fluids.f_76193_.m_76145_() : super.m_5888_(state);
    }
}
