// Stand-in for Forge: only what Undermod calls, written from its callers.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * A message channel whose two ends are in this process: sending encodes the message into a
 * FriendlyByteBuf with its registered encoder, decodes a new message from those bytes with the
 * decoder (prefixed by the message id, as on the wire) and calls the handler with a Context. Sending a
 * message of a class that was never registered fails, as it does in Forge.
 */
public class SimpleChannel {
    private final ResourceLocation name;
    private final String protocolVersion;
    private final Map<Class<?>, Codec<?>> byClass = new HashMap<>();
    private final Map<Integer, Codec<?>> byIndex = new HashMap<>();
    private Supplier<ServerPlayer> clientPlayer = () -> null;

    private record Codec<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    public SimpleChannel(ResourceLocation name, String protocolVersion) {
        this.name = name;
        this.protocolVersion = protocolVersion;
    }

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                      Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        Codec<MSG> codec = new Codec<>(index, encoder, decoder, messageConsumer);
        byClass.put(messageType, codec);
        byIndex.put(index, codec);
    }

    /** Server to client: the target's client receives it (there is one client end here). */
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        // The target is ignored: every message goes to the one client end, while Forge sends only
        // to the target's connection.
        deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
    }

    /** Client to server: the server handles it as sent by the player set with setClientPlayer. */
    public <MSG> void sendToServer(MSG message) {
        deliver(message, NetworkDirection.PLAY_TO_SERVER, clientPlayer.get());
    }

    /** The server-side player that stands for the in-process client. */
    public void setClientPlayer(Supplier<ServerPlayer> player) {
        this.clientPlayer = player;
    }

    @SuppressWarnings("unchecked")
    private <MSG> void deliver(MSG message, NetworkDirection direction, ServerPlayer sender) {
        Codec<MSG> codec = (Codec<MSG>) byClass.get(message.getClass());
        if (codec == null)
            throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on channel " + name);
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        buffer.writeByte(codec.index());
        codec.encoder().accept(message, buffer);

        Codec<Object> receiver = (Codec<Object>) byIndex.get((int) buffer.readUnsignedByte());
        Object received = receiver.decoder().apply(buffer);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        // The handler runs on the sender's thread before send returns, while Forge handles the
        // message later on the receiving side.
        receiver.handler().accept(received, () -> context);
    }
}
