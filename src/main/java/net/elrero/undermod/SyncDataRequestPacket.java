/*
 * An empty client request asking the server for region data around the sender. handle ignores it
 * when received on the client, when there is no sender or server, or when the sender fails
 * m_20310_ at the level given by the server's m_7034_. Otherwise it queues sendSyncData, which
 * works out a chunk-grid origin from the player through ChunkView.chunkOf and
 * RegionGenerator.getChunkGridPos. It then sends a SyncDataPacket for that origin to that player
 * only.
 */
package net.elrero.undermod;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SyncDataRequestPacket {
    public void encode(FriendlyByteBuf buffer) {
        //no data to send
    }

    public static SyncDataRequestPacket decode(FriendlyByteBuf buffer) {
        return new SyncDataRequestPacket();
    }

    public static void handle(SyncDataRequestPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();

        if (context.getDirection().getReceptionSide().isClient())
            return;

        if (context.getSender() == null || context.getSender().m_20194_() == null) {
            return;
        }

        // Any packet rejected by these checks is never marked handled, because setPacketHandled is
        // reached only after all of them pass.
        if (!(context.getSender().m_20310_(context.getSender().m_20194_().m_7034_())))
            return;

        context.enqueueWork(
                () -> sendSyncData(
                        context.getSender()
                )
        );
        context.setPacketHandled(true);
    }

    public static void sendSyncData(ServerPlayer player) {
        // The origin is built from two coordinates of the player's m_20182_ value, turned into a
        // chunk and then into that chunk's grid position.
        MutableVec3i origin = RegionGenerator.getChunkGridPos(ChunkView.chunkOf(new MutableVec3i(player.m_20182_().m_7096_(),player.m_20182_().m_7094_())));

        NetworkHandler.channel.send(
                PacketDistributor.PLAYER.with(()->player),
                new SyncDataPacket(player.m_284548_(),origin));
    }
}
