// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;

/** Read access to a level: blocks, biomes, light, registries. */
public interface LevelReader extends BlockAndTintGetter, BiomeManager.NoiseBiomeSource {
    boolean m_5776_();

    RegistryAccess m_9598_();

    BiomeManager m_7062_();

    /** The biome at quart (4-block) coordinates, straight from the level's biome source. */
    Holder<Biome> m_203675_(int quartX, int quartY, int quartZ);

    @Override
    default Holder<Biome> m_203495_(int quartX, int quartY, int quartZ) {
        // Always asks the uncached source; vanilla first reads the stored biomes of a loaded
        // chunk.
        return m_203675_(quartX, quartY, quartZ);
    }

    default Holder<Biome> m_204166_(BlockPos pos) {
        return m_7062_().m_204214_(pos);
    }

    default boolean m_46859_(BlockPos pos) {
        return m_8055_(pos).m_60795_();
    }

    /**
     * Light level at pos with the sky light reduced by amount. The stand-in has no light engine:
     * sky light is 15 where nothing but air is above, else 0, and blocks give no light.
     */
    default int m_45524_(BlockPos pos, int amount) {
        BlockPos.MutableBlockPos above = new BlockPos.MutableBlockPos();
        for (int y = pos.m_123342_() + 1; y < m_151558_(); y++)
            if (!m_8055_(above.m_122178_(pos.m_123341_(), y, pos.m_123343_())).m_60795_())
                return 0;
        return Math.max(0, 15 - amount);
    }
}
