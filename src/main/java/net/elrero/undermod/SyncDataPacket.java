/*
 * Carries region data from server to client for a chunk-grid origin: the origin itself, a set of
 * positions and a list of Agent entries read from a structures tag. The server builds it with the
 * public constructor, which keeps the level and its WorldGenCache. On the client, decode rebuilds
 * origin, positions and entries through the private constructor. handle accepts it only on the
 * client side and queues applyOnClient. applyOnClient passes the entries to the current
 * UndermodLevelCache and stores the positions under a key made from "v_" and the origin.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.network.NetworkEvent;

public class SyncDataPacket {

    /**
     * The key of the list inside the decoded compound tag that readStructures turns into entries.
     */
    public static final String dataTagKey="u";

    /**
     * Prefix of the cache key for a region's positions, followed by the origin's string form.
     */
    public static final String cacheKeyPrefix = "v_";

    /**
     * Server-side instance: it keeps the origin, the level and that level's WorldGenCache from
     * UnderWorldSavedData.getRegionsFor.
     */
    public SyncDataPacket(ServerLevel serverLevel, MutableVec3i origin) {
        this.level = serverLevel;
        this.origin = origin;
        this.manager = UnderWorldSavedData.getRegionsFor(serverLevel);
    }

    /**
     * Client-side instance built by decode; its level and manager stay null.
     */
    private SyncDataPacket(MutableVec3i origin, List<Agent> entries, Set<MutableVec3i> positionsSet) {
        this.origin = origin;
        this.entries = entries;
        this.positions = positionsSet;
    }

    private ServerLevel level;
    private WorldGenCache manager;

    private MutableVec3i origin;
    private List<Agent> entries;

    private Set<MutableVec3i> positions;

    public void encode(FriendlyByteBuf buffer) {

    }

    /**
     * Reads, in this order: two ints for the origin, an int count, that many pairs of ints for
     * positions, then a boolean. If the boolean is true, a compound tag follows. A count of 0
     * gives an empty set, and a false flag leaves the entry list empty.
     */
    public static SyncDataPacket decode(FriendlyByteBuf buffer) {
        MutableVec3i origin = new MutableVec3i(
                buffer.readInt(),
                buffer.readInt());
        Set<MutableVec3i> set = new HashSet<>();
        int size = buffer.readInt();
        for (int i = 0; i < size; ++i) {
            set.add(new MutableVec3i(
                    buffer.readInt(),
                    buffer.readInt()
            ));
        }

        List<Agent> positionList = new ArrayList<>();
        if(buffer.readBoolean()){
            CompoundTag posTag = buffer.m_130260_();
            // A null tag still yields a packet with the decoded origin and positions, but with an
            // empty entry list.
            if (posTag == null)
                return new SyncDataPacket(origin,new ArrayList<>(),set);
            // 10 is the compound tag type id
            positionList = UnderWorldSavedData.readStructures(posTag.m_128437_(dataTagKey, 10),origin).getAll();
        }

        return new SyncDataPacket(origin,positionList,set);
    }

    public static void handle(SyncDataPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();

        // Packets received on the server side are dropped and are not marked handled.
        if (!context.getDirection().getReceptionSide().isClient())
            return;

        context.enqueueWork(() -> applyOnClient(packet));
        context.setPacketHandled(true);
    }

    /**
     * Has no effect when no UndermodLevelCache instance is current. The positions are copied into
     * a new ArrayList, so the cache does not hold the packet's own set.
     */
    public static void applyOnClient(SyncDataPacket packet){
        UndermodLevelCache cache = UndermodLevelCache.getCurrentInstance();
        if (cache == null)
            return;

        cache.handleBlockEvents(packet.origin, packet.entries);
        cache.putNamedPositions(cacheKeyPrefix+packet.origin,new ArrayList<>(packet.positions));
    }
}
