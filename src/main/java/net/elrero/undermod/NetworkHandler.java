/*
 * Creates the mod's single network channel, undermod:netchannel. The channel accepts the other
 * side only when its protocol version string equals "1", on both client and server.
 * registerMessages gives each message type the next id from a counter that starts at 0. Ids
 * therefore follow the order of registration, and that order must be the same on client and
 * server.
 */
package net.elrero.undermod;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {
    public static final String protocolVersion = "1";

    public static final SimpleChannel channel = NetworkRegistry.ChannelBuilder.named(
            new ResourceLocation("undermod", "netchannel")
    )
            .networkProtocolVersion(() -> protocolVersion)
            .clientAcceptedVersions(protocolVersion::equals)
            .serverAcceptedVersions(protocolVersion::equals)
            .simpleChannel();

    /**
     * The counter is post-incremented, so ChunkPacket gets id 0 and a later registration would get
     * 1.
     */
    private static int nextMessageId = 0;

    public static void registerMessages() {
        channel.registerMessage(nextMessageId++,
                ChunkPacket.class,
                ChunkPacket::encode,
                ChunkPacket::decode,
                ChunkPacket::handle
                );
    }
}
