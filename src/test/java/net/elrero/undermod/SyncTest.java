package net.elrero.undermod;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ChunkWatchEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.registries.RegistryObject;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.minecraftforge.start.Start;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * G1-G3: underbiome definitions travel over the mod's channel to the client cache, whose biome lookup answers from
 * them; the caches follow the client level, the connection and the server.
 */
class SyncTest {
    /** A kind-10 definition of the shared world and a position below the sewer top that only it covers. */
    private record Site(LayoutCandidate definition, BlockPos inside) {
    }

    @BeforeEach
    void serverRunning() {
        // the sync range is read from the running server (a dedicated one: view distance 10)
        ServerLifecycleHooks.setCurrentServer(TestHost.server());
    }

    @Test
    void playerLoggingInNearAnUnderbiomeGetsItsBiomeOnTheClient() {
        Site site = underbiomeNearSpawn();
        joinClient();
        assertNull(clientBiomeAt(site.inside()));

        Start.logIn(TestHost.server(), "SyncLogin", site.inside().m_123341_(), site.inside().m_123343_());

        RegistryObject<Biome> biome = clientBiomeAt(site.inside());
        assertTrue(List.of(UndergroundBiomes.SEWERS, UndergroundBiomes.SUBTERRANEAN_SEA_WARM,
                UndergroundBiomes.SUBTERRANEAN_SEA_DARK).contains(biome), "client biome " + biome);
        assertSame(UndergroundBiomes.getBiomeByKey(site.definition().getData().getInt("b", 0)), biome);
    }

    @Test
    void definitionsAreSentWithinViewDistancePlus144AndAgainAfterMoving128Blocks() {
        Site site = underbiomeNearSpawn();
        joinClient();
        int eastEdge = site.definition().bounds().getMaxBlock().getBlockX();
        int z = site.inside().m_123343_();

        // view distance 10 chunks + 144 = 304 blocks around the player: logging in 300 blocks east it is received
        Start.logIn(TestHost.server(), "SyncRangeNear", eastEdge + 300, z);
        assertNotNull(clientBiomeAt(site.inside()));

        // 310 blocks east it is out of range
        joinClient();
        ServerPlayer player = Start.logIn(TestHost.server(), "SyncRange", eastEdge + 310, z);
        assertNull(clientBiomeAt(site.inside()));

        // 100 blocks west the definition is in range, but under 128 blocks nothing is sent again
        watchAfterMoving(player, eastEdge + 210, z);
        assertNull(clientBiomeAt(site.inside()));

        // 130 blocks from the last sync position it is sent
        watchAfterMoving(player, eastEdge + 180, z);
        assertNotNull(clientBiomeAt(site.inside()));
    }

    @Test
    void leavingTheWorldDropsTheClientCaches() {
        Site site = underbiomeNearSpawn();
        ClientLevel client = joinClient();
        Start.logIn(TestHost.server(), "SyncLeave", site.inside().m_123341_(), site.inside().m_123343_());
        Minecraft minecraft = Minecraft.m_91087_();
        try {
            minecraft.connection = new ClientPacketListener();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent());
            assertNotNull(clientBiomeAt(site.inside()), "kept while connected");

            // a server level unloading leaves the client level current
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(TestHost.level()));
            assertSame(client, UndermodLevelCache.getCurrentLevel());
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(client));
            assertNull(UndermodLevelCache.getCurrentInstance());
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(client));
            assertNotNull(clientBiomeAt(site.inside()), "unloading unfocuses, the cache stays");

            minecraft.connection = null;
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent());
            assertNull(clientBiomeAt(site.inside()), "cleared once disconnected");
        } finally {
            minecraft.connection = null;
        }
    }

    @Test
    void stoppingTheServerDropsItsCaches() {
        MinecraftServer server = Start.startServer(1L, 0);
        try {
            ServerLevel level = server.m_129783_();
            UndermodLevelCache cache = UndermodLevelCache.getOrCreate(level);
            assertNotNull(cache.getProvider());

            Start.stopServer(server);

            assertNotSame(cache, UndermodLevelCache.getOrCreate(level));
            assertNull(UndermodLevelCache.getOrCreate(level).getProvider());
        } finally {
            ServerLifecycleHooks.setCurrentServer(TestHost.server());
        }
    }

    /** The client's view of the shared world: a fresh client level, made current as the game loads it. */
    private static ClientLevel joinClient() {
        UndermodLevelCache.clearClientInstances();
        ClientLevel client = new ClientLevel(Level.f_46428_, 0L, Start.plains);
        Minecraft.m_91087_().f_91073_ = client;
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(client));
        return client;
    }

    /** The lookup the client's BiomeManager mixin makes. */
    private static RegistryObject<Biome> clientBiomeAt(BlockPos pos) {
        return UndergroundBiomes.findBiomeAt(UndermodLevelCache.getCurrentInstance(), pos);
    }

    private static void watchAfterMoving(ServerPlayer player, int x, int z) {
        player.m_6034_(x + 0.5, 64, z + 0.5);
        MinecraftForge.EVENT_BUS.post(new ChunkWatchEvent.Watch(player, new ChunkPos(x >> 4, z >> 4), TestHost.level()));
    }

    /** The kind-10 definition nearest spawn in the server's data with a position that no other one covers. */
    private static Site underbiomeNearSpawn() {
        ServerLevel level = TestHost.level();
        WorldGenCache data = UnderWorldSavedData.getRegionsFor(level);
        MutableVec3i spawn = new MutableVec3i(0, 0);
        data.addRegion(spawn, UnderWorldSavedData.getInstance(level).getGenerator(level));
        Site nearest = null;
        long nearestDistance = Long.MAX_VALUE;
        for (LayoutCandidate definition : data.getLayouts(RegionGenerator.getChunkGridPos(ChunkView.chunkOf(spawn))).getAll()) {
            IntBoundingBox box = definition.bounds();
            BlockVector center = box.centerBlock();
            BlockPos inside = new BlockPos(center.getBlockX(),
                    Math.max(box.getMinBlock().getBlockY(), Math.min(UndergroundBiomes.SEWER_TOP_Y, box.getMaxBlock().getBlockY())),
                    center.getBlockZ());
            long distance = (long) inside.m_123341_() * inside.m_123341_() + (long) inside.m_123343_() * inside.m_123343_();
            if (definition.getKind() == 10 && distance < nearestDistance && inside.m_123342_() <= UndergroundBiomes.SEWER_TOP_Y
                    && data.findCandidates(new BlockVector(inside.m_123341_(), inside.m_123342_(), inside.m_123343_()), 10).size() == 1) {
                nearest = new Site(definition, inside);
                nearestDistance = distance;
            }
        }
        assertNotNull(nearest, "no underbiome in the spawn region");
        return nearest;
    }
}
