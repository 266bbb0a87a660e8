// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.biome;

import com.google.common.hash.Hashing;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;

/** Looks up the biome at a block position from a source of biomes per quart (4x4x4 blocks). */
public class BiomeManager {
    private final NoiseBiomeSource noiseBiomeSource;
    private final long biomeZoomSeed;

    public BiomeManager(NoiseBiomeSource noiseBiomeSource, long biomeZoomSeed) {
        this.noiseBiomeSource = noiseBiomeSource;
        this.biomeZoomSeed = biomeZoomSeed;
    }

    /** The seed hashed (SHA-256, first 8 bytes), as biome lookups and the mod use it. */
    public static long m_47877_(long seed) {
        return Hashing.sha256().hashLong(seed).asLong();
    }

    public Holder<Biome> m_204214_(BlockPos pos) {
        // The zoom seed is ignored here; vanilla jitters this lookup by it, which shifts biome
        // borders.
        return m_204210_(pos.m_123341_() >> 2, pos.m_123342_() >> 2, pos.m_123343_() >> 2);
    }

    public Holder<Biome> m_204210_(int quartX, int quartY, int quartZ) {
        return noiseBiomeSource.m_203495_(quartX, quartY, quartZ);
    }

    public interface NoiseBiomeSource {
        Holder<Biome> m_203495_(int quartX, int quartY, int quartZ);
    }
}
