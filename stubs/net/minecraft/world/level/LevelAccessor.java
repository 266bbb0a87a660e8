// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.ticks.LevelTicks;
import net.minecraft.world.ticks.ScheduledTick;

/** Read and write access to a level, with scheduled ticks. */
public interface LevelAccessor extends LevelReader {
    /** Sets the state; flags as in vanilla (1 notify neighbours, 2 send to clients, 16 no shape updates). */
    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    LevelTicks<Block> m_183326_();

    LevelTicks<Fluid> m_183324_();

    long m_46467_();

    RandomSource m_213780_();

    @Nullable
    MinecraftServer m_7654_();

    Difficulty m_46791_();

    DifficultyInstance m_6436_(BlockPos pos);

    default void m_186460_(BlockPos pos, Block block, int delay) {
        // Sub-tick order is always 0 here, as in the fluid version below; vanilla counts it up per
        // scheduled tick.
        m_183326_().m_183393_(new ScheduledTick<>(block, pos, m_46467_() + delay, 0L));
    }

    default void m_186469_(BlockPos pos, Fluid fluid, int delay) {
        m_183324_().m_183393_(new ScheduledTick<>(fluid, pos, m_46467_() + delay, 0L));
    }
}
