package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Carries layout tiles from the server to a client, which files them into its level cache.
 */
public class ChunkPacket {

    /**
     * encode and decode must both use this key to find the tile list.
     */
    public static final String chunksKey = "c";

    private final List<LayoutCandidate> chunks;

    public ChunkPacket(List<LayoutCandidate> chunks) {
        // The list is kept as given, not copied.
        this.chunks = chunks;
    }

    public List<LayoutCandidate> getChunks() {
        return chunks;
    }

    /**
     * Tiles are written with the same tags as in the saved data.
     */
    public static void encode(ChunkPacket packet, FriendlyByteBuf buffer) {
        ListTag tiles = new ListTag();
        for (LayoutCandidate tile : packet.chunks)
            tiles.add(UnderWorldSavedData.writeTile(tile, new CompoundTag()));
        CompoundTag tag = new CompoundTag();
        tag.m_128365_(chunksKey, tiles);
        // All tiles go into one compound tag, so the packet grows with the tile count.
        buffer.m_130079_(tag);
    }

    /**
     * Tiles are read back with dimension index 0, the index the client cache files them under.
     */
    public static ChunkPacket decode(FriendlyByteBuf buffer) {
        List<LayoutCandidate> chunks = new ArrayList<>();
        CompoundTag tag = buffer.m_130260_();
        // A missing tag gives a packet with no tiles rather than failing.
        if (tag != null) {
            // 10 is the compound tag type id
            ListTag tiles = tag.m_128437_(chunksKey, 10);
            for (int i = 0; i < tiles.size(); ++i)
                chunks.add(UnderWorldSavedData.readTile(new MutableVec3i(0, 0, 0), tiles.m_128728_(i)));
        }
        return new ChunkPacket(chunks);
    }

    public static void handle(ChunkPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();

        // On the server side the packet is dropped and not marked handled.
        if (!context.getDirection().getReceptionSide().isClient())
            return;

        // The tiles are filed later on the client's main thread, not on the network thread.
        context.enqueueWork(() -> ClientSpawnPacketHandler.handleSpawnMessage(packet));
        context.setPacketHandled(true);
    }
}
