// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.client.server;

import net.minecraft.server.MinecraftServer;

/** The server running inside the client (single player). */
public class IntegratedServer extends MinecraftServer {}
