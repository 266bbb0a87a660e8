// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.biome;

/** Which mobs a biome spawns. The stand-in spawns no mobs from biomes, so the settings hold none. */
public class MobSpawnSettings {
    public static class Builder {
        public MobSpawnSettings m_48381_() {
            return new MobSpawnSettings();
        }
    }
}
