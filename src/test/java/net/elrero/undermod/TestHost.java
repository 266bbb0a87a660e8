package net.elrero.undermod;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.start.Start;

/**
 * The mod loaded once per test run, as the start loads it, with one shared server (seed 0, spawn chunks generated).
 */
final class TestHost {
    private static MinecraftServer server;

    private TestHost() {
    }

    /**
     * synchronized so that test classes running in parallel still start only one server.
     */
    static synchronized MinecraftServer server() {
        // The server is started lazily on first use and then kept for the whole run.
        if (server == null)
            server = Start.startServer(0L, 2);
        return server;
    }

    static ServerLevel level() {
        return server().m_129783_();
    }
}
