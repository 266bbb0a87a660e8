// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.server.level;

/**
 * Loads and saves a level's chunks. The mod reads its private fields through the accessor mixin
 * UndermodMcCommonAac: storageName (the dimension's save folder) and level. The stand-in weaves no
 * mixins, so it implements that accessor here as the woven class would.
 */
public class ChunkMap implements net.elrero.undermod.m.UndermodMcCommonAac {
    private final ServerLevel level;
    private final String storageName;

    public ChunkMap(ServerLevel level, String storageName) {
        this.level = level;
        this.storageName = storageName;
    }

    @Override
    public String getDimensionDirectoryPath() {
        return storageName;
    }

    @Override
    public ServerLevel getWorld() {
        return level;
    }
}
