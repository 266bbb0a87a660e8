// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.server.level;

/**
 * Loads and saves a level's chunks. The mod reads its private fields through the accessor mixin
 * UndermodMcCommonAac: storageName (the dimension's save folder) and level.
 */
public class ChunkMap {
    private final ServerLevel level;
    private final String storageName;

    public ChunkMap(ServerLevel level, String storageName) {
        this.level = level;
        this.storageName = storageName;
    }
}
