// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.client.multiplayer;

/** The client's side of a connection to a server. */
public class ClientPacketListener {}
