/*
 * Checks that underbiome layout definitions made by the shared test server reach the client cache,
 * and that client-side lookups answer from it. Each test picks a definition from the spawn region
 * and makes a fresh client level with joinClient, which clears earlier client caches. Only then
 * does it log a player in, whose login sync fills the cache; the reverse order would wipe what was
 * sent. The biome lookup is called directly, and the two mixin handlers are invoked by reflection
 * with a fresh callback, where a cancelled callback means the handler replaced vanilla's value.
 */
package net.elrero.undermod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.List;

import net.elrero.undermod.m.UndermodMcClientCa;
import net.elrero.undermod.m.UndermodMcClientJ;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.FastColor;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ChunkWatchEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.registries.RegistryObject;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.minecraftforge.start.Start;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Underbiome definitions travel over the mod's channel to the client cache, whose biome lookup answers from
 * them; the caches follow the client level, the connection and the server.
 */
class SyncTest {
    /** A kind-10 definition of the shared world and a position below the sewer top that only it covers. */
    private record Site(LayoutCandidate definition, BlockPos inside) {
    }

    /**
     * Runs before each test so that a server started by another test, such as the seed 1 server
     * below, is not the one the sync range is read from.
     */
    @BeforeEach
    void serverRunning() {
        // the sync range is read from the running server (a dedicated one: view distance 10)
        ServerLifecycleHooks.setCurrentServer(TestHost.server());
    }

    @Test
    void playerLoggingInNearAnUnderbiomeGetsItsBiomeOnTheClient() {
        Site site = underbiomeNearSpawn();
        joinClient();
        // The fresh cache holds nothing yet, so the lookup at the chosen position finds no biome.
        assertNull(clientBiomeAt(site.inside()));

        Start.logIn(TestHost.server(), "SyncLogin", site.inside().m_123341_(), site.inside().m_123343_());

        RegistryObject<Biome> biome = clientBiomeAt(site.inside());
        assertTrue(List.of(UndergroundBiomes.SEWERS, UndergroundBiomes.SUBTERRANEAN_SEA_WARM,
                UndergroundBiomes.SUBTERRANEAN_SEA_DARK).contains(biome), "client biome " + biome);
        // The definition's data value "b" (default 0) picks the expected biome; the synced lookup
        // must return that very registry object.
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
        // The last sync position is still x = eastEdge + 310, the login spot, since this 100-block
        // move sent nothing; the next step is measured from there.
        assertNull(clientBiomeAt(site.inside()));

        // 130 blocks from the last sync position it is sent
        watchAfterMoving(player, eastEdge + 180, z);
        assertNotNull(clientBiomeAt(site.inside()));
    }

    /** The water tint (mixin UndermodMcClientCa on BiomeColors.getAverageWaterColor) at the centre of a sea tile the login sent. */
    @Test
    void waterAtTheCentreOfASyncedSeaTileTakesItsColour() {
        ClientLevel client = joinClient();
        LayoutCandidate tile = null;
        BlockPos centre = null;
        for (LayoutCandidate definition : spawnRegionDefinitions()) {
            DataStore data = definition.getData();
            // Kind 20 stores its centre under co1..co3, other kinds under c11..c13; each
            // coordinate defaults to 0 when missing.
            String key = definition.getKind() == 20 ? "co" : "c1";
            BlockPos at = new BlockPos(data.getInt(key + 1, 0), data.getInt(key + 2, 0), data.getInt(key + 3, 0));
            // Only kinds 20 and 21 with a centre at or below SEA_TOP_Y qualify, and the smallest
            // |x| + |z| wins: a centre at (30, y, -40) scores 70 and beats one at (-80, y, 10)
            // scoring 90.
            if ((definition.getKind() == 20 || definition.getKind() == 21) && at.m_123342_() <= UndergroundBiomes.SEA_TOP_Y
                    && (centre == null || Math.abs(at.m_123341_()) + Math.abs(at.m_123343_()) < Math.abs(centre.m_123341_()) + Math.abs(centre.m_123343_()))) {
                tile = definition;
                centre = at;
            }
        }
        assertNotNull(tile, "no sea tile in the spawn region");
        assertNull(waterColour(client, centre), "vanilla before the sync");

        Start.logIn(TestHost.server(), "SyncTint", centre.m_123341_(), centre.m_123343_());

        DataStore data = tile.getData();
        // The expected colour is built from alpha 0 and the tile's cc1..cc3 values, falling back
        // to 30, 100 and 200 when the tile lacks them.
        assertEquals(FastColor.ARGB32.m_13660_(0, data.getInt("cc1", 30), data.getInt("cc2", 100), data.getInt("cc3", 200)),
                waterColour(client, centre));
    }

    /** Underwater vision (mixin UndermodMcClientJ on LocalPlayer.getWaterVision) in an underbiome the login sent. */
    @Test
    void eyesInWaterOfASyncedUnderbiomeSeeNoFurther() {
        Site site = underbiomeNearSpawn();
        ClientLevel client = joinClient();
        Start.logIn(TestHost.server(), "SyncVision", site.inside().m_123341_(), site.inside().m_123343_());
        UndermodMcClientJ player = new UndermodMcClientJ(EntityType.f_20532_, client) {
        };
        // Feet at the site's y, centred in its block column, so the player's eye height decides
        // which block of that column the eyes are in.
        player.m_6034_(site.inside().m_123341_() + 0.5, site.inside().m_123342_(), site.inside().m_123343_() + 0.5);
        assertNull(waterVision(player), "vanilla with the eyes out of water");

        // The offset lifts the site position to the block at the floor of the eye y, in the same
        // column, and the block placed there puts the eyes in water.
        client.m_7731_(site.inside().m_7918_(0, (int) Math.floor(player.m_20188_()) - site.inside().m_123342_(), 0), Blocks.f_49990_.m_49966_(), 3);
        assertEquals(0f, waterVision(player));
    }

    /** What the woven handler returns, or null where it leaves vanilla's value. */
    private static Integer waterColour(ClientLevel client, BlockPos pos) {
        CallbackInfoReturnable<Integer> callback = new CallbackInfoReturnable<>();
        // The colour handler is called with no target object, as a static handler, and takes the
        // client level as its tint getter.
        invoke(UndermodMcClientCa.class, "conditionallyInjectUndermodWaterColorResolver", null,
                new Class<?>[] {BlockAndTintGetter.class, BlockPos.class, CallbackInfoReturnable.class}, client, pos, callback);
        return callback.isCancelled() ? callback.getReturnValue() : null;
    }

    private static Float waterVision(UndermodMcClientJ player) {
        CallbackInfoReturnable<Float> callback = new CallbackInfoReturnable<>();
        invoke(UndermodMcClientJ.class, "determineWaterBrightness", player, new Class<?>[] {CallbackInfoReturnable.class}, callback);
        return callback.isCancelled() ? callback.getReturnValue() : null;
    }

    private static void invoke(Class<?> mixin, String name, Object target, Class<?>[] types, Object... args) {
        try {
            // getDeclaredMethod finds the handler even when it is private, looking only in the
            // mixin class itself; setAccessible then permits the call.
            Method handler = mixin.getDeclaredMethod(name, types);
            handler.setAccessible(true);
            handler.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            // A missing method and an exception thrown inside the handler, which arrives wrapped
            // as InvocationTargetException, both surface as a test failure.
            throw new AssertionError(e);
        }
    }

    @Test
    void leavingTheWorldDropsTheClientCaches() {
        Site site = underbiomeNearSpawn();
        ClientLevel client = joinClient();
        Start.logIn(TestHost.server(), "SyncLeave", site.inside().m_123341_(), site.inside().m_123343_());
        Minecraft minecraft = Minecraft.m_91087_();
        try {
            // A non-null connection is what the client tick checks here: while it is set, the
            // cached definitions are kept.
            minecraft.connection = new ClientPacketListener();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent());
            assertNotNull(clientBiomeAt(site.inside()), "kept while connected");

            // a server level unloading leaves the client level current
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(TestHost.level()));
            assertSame(client, UndermodLevelCache.getCurrentLevel());
            // Unloading the client level clears the current instance, yet the Load below brings
            // back the same definitions without a new login.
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

            // After the stop, getOrCreate builds a new cache for the same level, and that new one
            // has no provider.
            assertNotSame(cache, UndermodLevelCache.getOrCreate(level));
            assertNull(UndermodLevelCache.getOrCreate(level).getProvider());
        } finally {
            ServerLifecycleHooks.setCurrentServer(TestHost.server());
        }
    }

    /** The client's view of the shared world: a fresh client level, made current as the game loads it. */
    private static ClientLevel joinClient() {
        // Clearing first keeps definitions synced by an earlier test from answering lookups in
        // this one.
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
        // The player is moved to the block centre at y 64 and a watch event for the chunk holding
        // x, z is posted; x = 1000 gives chunk x 62. This event is what may trigger a resend.
        player.m_6034_(x + 0.5, 64, z + 0.5);
        MinecraftForge.EVENT_BUS.post(new ChunkWatchEvent.Watch(player, new ChunkPos(x >> 4, z >> 4), TestHost.level()));
    }

    /** The definitions of the shared world's spawn region, with that region registered. */
    private static List<LayoutCandidate> spawnRegionDefinitions() {
        ServerLevel level = TestHost.level();
        WorldGenCache data = UnderWorldSavedData.getRegionsFor(level);
        MutableVec3i spawn = new MutableVec3i(0, 0);
        // Registers the spawn region at 0, 0 with the level's generator, so its definitions exist
        // before they are read from the chunk grid cell holding the origin.
        data.addRegion(spawn, UnderWorldSavedData.getInstance(level).getGenerator(level));
        return data.getLayouts(RegionGenerator.getChunkGridPos(ChunkView.chunkOf(spawn))).getAll();
    }

    /** The kind-10 definition nearest spawn in the server's data with a position that no other one covers. */
    private static Site underbiomeNearSpawn() {
        WorldGenCache data = UnderWorldSavedData.getRegionsFor(TestHost.level());
        Site nearest = null;
        long nearestDistance = Long.MAX_VALUE;
        for (LayoutCandidate definition : spawnRegionDefinitions()) {
            IntBoundingBox box = definition.bounds();
            BlockVector center = box.centerBlock();
            // The probe takes the box centre in x and z, and a y of SEWER_TOP_Y or the box top,
            // whichever is lower, but never below the box bottom; a box from y -40 to 30 with
            // SEWER_TOP_Y at 10 would probe y 10.
            BlockPos inside = new BlockPos(center.getBlockX(),
                    Math.max(box.minBlock().getBlockY(), Math.min(UndergroundBiomes.SEWER_TOP_Y, box.getMaxBlock().getBlockY())),
                    center.getBlockZ());
            // Squared distance from the origin in x and z, computed in long because an int square
            // overflows beyond 46340 blocks.
            long distance = (long) inside.m_123341_() * inside.m_123341_() + (long) inside.m_123343_() * inside.m_123343_();
            // A box whose bottom lies above SEWER_TOP_Y fails the y check, since the clamp then
            // returns its bottom; requiring exactly one candidate at the probe keeps positions
            // shared with another definition out.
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
