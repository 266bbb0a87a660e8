/*
 * An empty client request answered with an empty SyncResponsePacket, sent back to the same player.
 * handle returns early when received on the client, when there is no sender or server, or when the
 * sender fails m_20310_ at the level from the server's m_7034_. Only after those checks does it
 * queue sendSyncResponse and mark the packet handled.
 */
package net.elrero.undermod;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SyncRequestPacket {
    public void encode(FriendlyByteBuf buffer) {
        //no data to send
    }

    public static SyncRequestPacket decode(FriendlyByteBuf buffer) {
        return new SyncRequestPacket();
    }

    public static void handle(SyncRequestPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();

        if (context.getDirection().getReceptionSide().isClient())
            return;

        if (context.getSender() == null || context.getSender().m_20194_() == null) {
            return;
        }

        if (!(context.getSender().m_20310_(context.getSender().m_20194_().m_7034_())))
            return;

        context.enqueueWork(
                () -> sendSyncResponse(
                        context.getSender()
                )
        );
        context.setPacketHandled(true);
    }

    /**
     * PacketDistributor.PLAYER limits delivery to this one player.
     */
    public static void sendSyncResponse(ServerPlayer player) {
        NetworkHandler.channel.send(
                PacketDistributor.PLAYER.with(()->player),
                new SyncResponsePacket());
    }
}
