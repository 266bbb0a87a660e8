// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level;

/** The level a feature writes into while chunks generate. */
public interface WorldGenLevel extends ServerLevelAccessor {
    long m_7328_();
}
