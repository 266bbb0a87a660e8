// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.client.multiplayer;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

/** The level as the client sees it: blocks as the server sent them (empty chunks until then), no generator. */
public class ClientLevel extends Level {
    private final Holder<Biome> plains;

    /** plains: the biome reported where the client knows no better (vanilla uses plains). */
    public ClientLevel(ResourceKey<Level> dimension, long biomeZoomSeed, Holder<Biome> plains) {
        super(dimension, true, biomeZoomSeed, null);
        this.plains = plains;
    }

    @Override
    public RegistryAccess m_9598_() {
        // Built fresh each call; Minecraft returns the connection's registries.
        return new RegistryAccess() {};
    }

    @Override
    public Holder<Biome> m_203675_(int quartX, int quartY, int quartZ) {
        return plains;
    }
}
