// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.server.dedicated;

import net.minecraft.server.MinecraftServer;

/** A server without a client of its own, configured by server.properties. */
public class DedicatedServer extends MinecraftServer {
    private final DedicatedServerProperties properties;

    public DedicatedServer(DedicatedServerProperties properties) {
        this.properties = properties;
    }

    public DedicatedServerProperties m_7913_() {
        return properties;
    }
}
