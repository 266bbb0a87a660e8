package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * stores datasets concerning a {@link Level}.
 */
public class UndermodLevelCache {

    /**
     * Unused within this class; sync ranges are taken from SYNC_RANGE and the server view distance
     * instead.
     */
    public static final int CHUNK_RANGE = 128;

    /**
     * default sync distance in blocks when the server type is unknown.
     */
    public static final int SYNC_RANGE = 512;

    /**
     * Server and client caches live in separate maps keyed by dimension, so an integrated server
     * and its client never share a cache for the same dimension.
     */
    private static final ConcurrentMap<ResourceKey<Level>, UndermodLevelCache> serverInstances = new ConcurrentHashMap<>();
    private static final ConcurrentMap<ResourceKey<Level>, UndermodLevelCache> clientInstances = new ConcurrentHashMap<>();

    /**
     * current level (client-side only).
     */
    private static Level currentLevel = null;

    /**
     * chunk provider. This holds the data of this level.
     */
    private WorldGenCache provider;

    /**
     * last synchronized position per player entity id.
     */
    private final ConcurrentMap<Integer, MutableVec3i> playerPositions;

    /**
     * position lists stored by name.
     */
    private final ConcurrentMap<String, List<MutableVec3i>> namedPositions;

    /**
     * check if a biome id refers to one of the special biome kinds.
     * @param biomeId  id to check.
     * @return true if the biome id is one of the special ids.
     */
    public static boolean isSpecialBiomeId(final int biomeId) {
        // Only these three kinds count as special; collectRangeChunks sends players nothing else.
        return biomeId == 10
                || biomeId == 20
                || biomeId == 21;
    }

    /**
     * check whether two levels are in the same dimension.
     * @param one      first level to compare; must not be null.
     * @param other    second level to compare; must not be null.
     * @return true if the two levels are in the same dimension.
     */
    public static boolean isSameDimension(@Nonnull final Level one, @Nonnull final Level other) {
        return one.m_46472_().equals(other.m_46472_());
    }

    /**
     * retrieve the client level currently in focus.
     * @return current level if existing, null otherwise.
     */
    public static synchronized Level getCurrentLevel() {
        return UndermodLevelCache.currentLevel;
    }

    /**
     * sets the client level in focus.
     * @param newCurrentLevel    new level to focus; may be null. must be a client level.
     */
    public static synchronized void setCurrentLevel(final Level newCurrentLevel) {
        // Only client levels may be focused; a server level here is reported and aborts with an
        // exception rather than being stored.
        if (newCurrentLevel != null && !newCurrentLevel.m_5776_()) {
            ModErrorReporter.reportError("WUP01", (LevelHolder) null);
            throw new RuntimeException("WUP01");
        }
        currentLevel = newCurrentLevel;
    }

    /**
     * get instance corresponding to the current level.
     * if non-existent {@link #getOrCreate(Level)} will take care.
     * @return found instance, null if there is no current level.
     */
    public static UndermodLevelCache getCurrentInstance() {
        // Reads the field without the lock held by setCurrentLevel, so a concurrent change may be
        // seen late; getOrCreate itself is synchronized.
        if (currentLevel == null)
            return null;
        return getOrCreate(currentLevel);
    }

    /**
     * get a game cache instance.
     * if it does not exist it is generated.
     * @param givenLevel    level to get corresponding cache for.
     * @return levelcache corresponding to that level if existing, newly created otherwise.
     */
    public static synchronized UndermodLevelCache getOrCreate(@Nonnull final Level givenLevel) {
        // The level's client flag picks the map; client caches get a fresh WorldGenCache, server
        // caches start with a null provider until setProviderForLevel supplies one.
        final ConcurrentMap<ResourceKey<Level>, UndermodLevelCache>
                levelInstances = givenLevel.m_5776_() ? clientInstances : serverInstances;
        if (!levelInstances.containsKey(givenLevel.m_46472_()))
            levelInstances.put(givenLevel.m_46472_(), new UndermodLevelCache(
                    givenLevel.m_5776_() ? new WorldGenCache(0L) : null
            ));
        return levelInstances.get(givenLevel.m_46472_());
    }

    /**
     * clear all client-side instances.
     */
    public static synchronized void clearClientInstances() {
        if (!clientInstances.isEmpty())
            clientInstances.clear();
    }

    /**
     * clear all server-side instances.
     */
    public static synchronized void clearServerInstances() {
        if (!serverInstances.isEmpty())
            serverInstances.clear();
    }

    /**
     * set the current provider for a level.
     * @param givenLevel      level of the cache to set provider for; must not be a client level.
     * @param givenProvider    provider to set.
     */
    public static synchronized void setProviderForLevel(final Level givenLevel, final WorldGenCache givenProvider) {
        // A null level passes this check but then fails inside getOrCreate, which dereferences it.
        if (givenLevel != null && givenLevel.m_5776_()) {
            ModErrorReporter.reportError("WUP02", (LevelHolder) null);
            throw new RuntimeException("WUP02");
        }
        getOrCreate(givenLevel).provider = givenProvider;
    }

    public UndermodLevelCache(final WorldGenCache newProvider) {
        provider = newProvider;
        playerPositions = new ConcurrentHashMap<>();
        namedPositions = new ConcurrentHashMap<>();
    }

    /**
     * get the provider, probably to extract info from.
     * @return provider that holds the data.
     */
    public WorldGenCache getProvider() {
        return provider;
    }

    /**
     * clear the player-position dataset.
     */
    public void clearPlayerPositions() {
        playerPositions.clear();
    }

    /**
     * inform the local cache that particular chunks have changed.
     * updates the regions.
     * @param chunks    biome definitions that have been changed.
     *                  null entries are ignored.
     */
    public void distributeChunks(final List<LayoutCandidate> chunks) {
        // A server cache with no provider yet silently drops all updates.
        if (provider == null || chunks == null)
            return;
        final Map<MutableVec3i, SpatialContainer> updatedChunks = new HashMap<>();

        // group new chunks by regions.
        chunks.forEach((final LayoutCandidate newChunk) -> {
            if (newChunk == null)
                return;
            final BlockVector biomeCenter = newChunk.bounds().centerBlock();
            // Each chunk is filed under the grid region holding its bounds' centre block, so a
            // definition spanning regions is stored only in the centre's region.
            final MutableVec3i pos = RegionGenerator.getChunkGridPos(
                    ChunkView.chunkPosAt(biomeCenter.getBlockX(), biomeCenter.getBlockZ(), 0));
            if (!updatedChunks.containsKey(pos))
                updatedChunks.put(pos, RegionGenerator.createRegistry(pos));
            updatedChunks.get(pos).add2(newChunk);
        });

        // transfer new chunks to provider.
        for (final MutableVec3i reg : updatedChunks.keySet())
            provider.putLayouts(reg, updatedChunks.get(reg));
    }

    /**
     * does nothing.
     * @param block    position of the event.
     * @param added    {@link Agent} definitions.
     */
    public void handleBlockEvents(final MutableVec3i block, final List<Agent> added) {
    }

    /**
     * store a list of positions under a name.
     * @param position    name of the list to set; may not yet exist.
     * @param picked      values to set; must not be null.
     */
    public void putNamedPositions(final String position, final List<MutableVec3i> picked) {
        namedPositions.put(position, picked);
    }

    /**
     * get named positions to further use them.
     * @param position    identifier of the field entry to return.
     * @return    an empty list if it does not exist, an unmodifiable view otherwise.
     */
    public List<MutableVec3i> getNamedPositions(final String position) {
        if (!namedPositions.containsKey(position))
            return new ArrayList<>();
        return Collections.unmodifiableList(namedPositions.get(position));
    }

    /**
     * send nearby special biome definitions to every server player of a level.
     *
     * @param forLevel    level to perform synchronization of player biomes for.
     */
    public void syncPlayerPositions(@Nonnull final Level forLevel) {
        if (forLevel.m_5776_()) {
            return;
        }
        for (final Player next : forLevel.m_6907_()) {
            if (!(next instanceof ServerPlayer))
                continue;
            updatePlayerPosition((ServerPlayer) next);
        }
    }

    public void updatePlayerPosition(final ServerPlayer player) {
        if (player == null)
            return;
        MutableVec3i oldPos = null;
        // Copies the stored coordinate so later comparison does not depend on the map entry.
        if (playerPositions.containsKey(player.m_19879_()))
            oldPos = new MutableVec3i(playerPositions.get(player.m_19879_()));
         final int newDimId = UnderWorldSavedData.dimensionIndexOf(player.m_9236_().m_46472_());
        final MutableVec3i newPos = new MutableVec3i(
                player.m_20183_().m_123341_(),
                player.m_20183_().m_123343_(),
                newDimId);
        // The third coordinate holds the dimension index. A move within the same dimension under
        // 128 blocks (squared 16384) skips sync. A dimension change also returns early, leaving
        // the old position stored.
        if (oldPos != null
                && (oldPos.getZ() != newPos.getZ() || (oldPos.distanceSquaredTo(newPos) < 128 * 128)))
            return;
        // Recorded before the send, so a failed send still suppresses resends until the player
        // moves another 128 blocks.
        playerPositions.put(player.m_19879_(), newPos);

        // determine the sync radius from the server's view distance.
        final MinecraftServer currentServer = ServerLifecycleHooks.getCurrentServer();
        int reachableDistance = SYNC_RANGE;
        if (currentServer instanceof DedicatedServer) {
            // View distance in chunks times 16 gives blocks; e.g. 10 chunks gives 160.
            reachableDistance = 16 * ((DedicatedServer) currentServer).m_7913_().f_139714_;
        } else if (currentServer instanceof IntegratedServer) {
            // Integrated servers use the client render distance minus one, at least 2 chunks; e.g.
            // 12 gives 176 blocks.
            reachableDistance = 16 * Math.max(2,
                    Minecraft.m_91087_().f_91066_.m_231984_().m_231551_() - 1);
        }
        // chunks somewhat further away than the view distance will be transmitted too.
        reachableDistance = Math.min(reachableDistance + 12 * 12, 512 * 16);
        final List<LayoutCandidate> reachable = collectRangeChunks(newPos, reachableDistance);

        // send these to the client.
        if (!reachable.isEmpty())
            NetworkHandler.channel.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new ChunkPacket(reachable)
            );
    }

    /**
     * collect all special biome definitions in a range around a position.
     * @param playerBlock    block the player is located in.
     * @param reachableDistance    maximum distance to collect biomes from. in blocks.
     * @return points.
     */
    private List<LayoutCandidate> collectRangeChunks(final MutableVec3i playerBlock, final int reachableDistance) {
        final List<LayoutCandidate> reachable = new ArrayList<>();
        if (provider == null)
            return reachable;
        // determine what regions are in radius
        final List<MutableVec3i> areas = RegionGenerator.getNearbyRegions(playerBlock, reachableDistance);
        // get all biomes that may affect
        for (final MutableVec3i area : areas) {
            // The box is the same for every region, so each region view is queried with the full
            // player-centred range.
            final IntBoundingBox areaBounds = IntBoundingBox.fromColumnRadius(playerBlock, reachableDistance, reachableDistance);
            final ReadOnlyContainer view = provider.getLayouts(area);
            if (view != null) {
                final List<LayoutCandidate> picked = view.query(areaBounds);
                // keep special biome kinds only.
                reachable.addAll(picked.stream()
                        .filter((final LayoutCandidate area2) -> isSpecialBiomeId(area2.getKind()))
                        .toList());
            }
        }
        return reachable;
    }

}
