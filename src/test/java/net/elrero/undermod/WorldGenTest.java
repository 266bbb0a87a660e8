package net.elrero.undermod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.common.world.ModifiableBiomeInfo;
import net.minecraftforge.event.level.ChunkTicketLevelUpdatedEvent;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.minecraftforge.start.Start;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.simple.SimpleLogger;
import org.junit.jupiter.api.Test;

/**
 * World generation from the start: the region plan, the carver and features that write it into chunks, the biome
 * modifier that adds the features, region registration, and the plan's save file.
 */
class WorldGenTest {
    private static final MutableVec3i REGION = new MutableVec3i(0, 0, 0);
    private static MinecraftServer other;

    /** A second server, seed 1, with only its spawn chunk generated. */
    private static synchronized MinecraftServer other() {
        if (other == null)
            other = Start.startServer(1L, 0);
        return other;
    }

    /** The level's live plan, with region 0 (around spawn) registered. */
    private static WorldGenCache plan(ServerLevel level) {
        UnderWorldSavedData data = UnderWorldSavedData.getInstance(level);
        data.getData().addRegion(new MutableVec3i(0, 0), data.getGenerator(level));
        return data.getData();
    }

    /** Everything the plan holds for region 0, in a fixed order. */
    private static String summary(WorldGenCache cache) {
        Set<String> agents = new TreeSet<>();
        for (Agent agent : cache.getAgents(REGION).getAll())
            agents.add(agent.getClass().getSimpleName() + " " + agent.getId() + " " + agent.getBounds() + " "
                    + agent.getAnchor().getX() + "," + agent.getAnchor().getY() + " " + agent.getEntries2().size());
        Set<String> layouts = new TreeSet<>();
        for (LayoutCandidate layout : cache.getLayouts(REGION).getAll()) {
            StringBuilder line = new StringBuilder(layout.getKind() + " " + layout.bounds() + " " + layout.getScore());
            layout.getData().intEntries().forEach(entry -> line.append(' ').append(entry.getFirst()).append('=').append(entry.getSecond()));
            layouts.add(line.toString());
        }
        Grid<Boolean> flags = cache.getFlags(REGION);
        return cache.getRegionKeys() + "\n" + cache.getRegionCount(REGION) + " " + java.util.Arrays.toString(cache.getRegionSizes(REGION))
                + "\n" + (flags == null ? "no mask" : flags.getCells().stream().map(b -> b ? "1" : "0").collect(Collectors.joining()))
                + "\n" + String.join("\n", agents) + "\n" + String.join("\n", layouts);
    }

    private static BlockState flat(int y) {
        return y < 0 ? Blocks.f_152550_.m_49966_() : y < 60 ? Blocks.f_50069_.m_49966_()
                : y < 63 ? Blocks.f_50493_.m_49966_() : y == 63 ? Blocks.f_50440_.m_49966_() : Blocks.f_50016_.m_49966_();
    }

    /** Counts the blocks of chunk (cx, cz) that differ from the stand-in's flat terrain: [air below y 60, solid]. */
    private static int[] changedBlocks(Function<BlockPos, BlockState> blocks, int cx, int cz) {
        int[] counts = new int[2];
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = 0; x < 16; x++)
            for (int z = 0; z < 16; z++)
                for (int y = -64; y < 200; y++) {
                    BlockState state = blocks.apply(pos.m_122178_(cx * 16 + x, y, cz * 16 + z));
                    if (state == flat(y))
                        continue;
                    if (state.m_60795_())
                        counts[0] += y < 60 ? 1 : 0;
                    else
                        counts[1]++;
                }
        return counts;
    }

    @Test
    void twoSeedsGiveTwoPlansEachWithTheUnderbiomes() {
        WorldGenCache seed0 = plan(TestHost.level());
        String plan0 = summary(seed0);
        ServerLevel level1 = other().m_129783_();
        WorldGenCache seed1 = plan(level1);
        String plan1 = summary(seed1);
        assertNotEquals(plan0, plan1);

        // The plan is made again the same from the seed.
        WorldGenCache again = new WorldGenCache(seed1.getSeed());
        again.addRegion(new MutableVec3i(0, 0), new BlockStateUtil(again, level1));
        assertEquals(plan1, summary(again));

        // Crater, sewers, river, sea and caverns each get areas (the plains world's surface kind allows no forest).
        Set<Class<?>> kinds = seed0.getAgents(REGION).getAll().stream().map(Object::getClass).collect(Collectors.toSet());
        for (Class<?> kind : List.of(ClimateBiome.class, TownGenerator.class, TunnelStructure.class, CavernStructure.class, TerrainBranchGenerator.class))
            assertTrue(kinds.contains(kind), kind.getSimpleName());
    }

    @Test
    void forestReachesUnderRiversWhileRiversAreNeutral() {
        // Forest and river in 64-block squares: a forest square alone is too small for the forest underbiome, and
        // a forest area wider than a square reaches under a river.
        MinecraftServer server = Start.startServer(0L, 0, "forest", "river");
        Predicate<Agent> crossing = agent -> agent instanceof UndergrowthTree && agent.getBounds().sizeX() > 64;
        List<? extends String> neutral = UndermodConfig.CONFIG.neutralBiomeKinds.get();
        try {
            ServerLevel level = server.m_129783_();
            WorldGenCache cache = plan(level);
            assertTrue(cache.getAgents(REGION).getAll().stream().anyMatch(crossing));

            UndermodConfig.CONFIG.neutralBiomeKinds.set(List.of());
            UndermodConfig.syncConfig();
            WorldGenCache again = new WorldGenCache(cache.getSeed());
            again.addRegion(new MutableVec3i(0, 0), new BlockStateUtil(again, level));
            assertTrue(again.getAgents(REGION).getAll().stream().noneMatch(crossing));
        } finally {
            UndermodConfig.CONFIG.neutralBiomeKinds.set(neutral);
            UndermodConfig.syncConfig();
            Start.stopServer(server);
            ServerLifecycleHooks.setCurrentServer(TestHost.server());
        }
    }

    /** The main pass of the plan for chunk (cx, cz) over the flat terrain: the blocks it writes inside the chunk. */
    private static Map<BlockPos, Block2> mainPass(WorldGenCache cache, WorldView view, int cx, int cz) {
        Map<BlockPos, Block2> written = new HashMap<>();
        MutableVec3i chunk = new MutableVec3i(cx, cz, 0);
        cache.generate(writtenView(cache, chunk, GenerationPhase.MAIN_GENERATION, written, y -> BlockKeyRegistry.keyOf(flat(y))), view, GenerationPhase.MAIN_GENERATION);
        written.keySet().removeIf(pos -> pos.m_123341_() >> 4 != cx || pos.m_123343_() >> 4 != cz);
        return written;
    }

    /** A view of chunk over the blocks written so far, and the ground for the height where none is written. */
    private static ChunkView writtenView(WorldGenCache cache, MutableVec3i chunk, GenerationPhase phase, Map<BlockPos, Block2> written, IntFunction<Block2> ground) {
        return new ChunkView(cache, RegionGenerator.getChunkGridPos(chunk), chunk, 0, phase) {
            @Override
            public Block2 loadState(BlockVector pos) {
                Block2 block = written.get(new BlockPos(pos.getBlockX(), pos.getBlockY(), pos.getBlockZ()));
                return block != null ? block : ground.apply(pos.getBlockY());
            }

            @Override
            public void saveState(BlockVector pos, Block2 block) {
                if (BlockKeyRegistry.stateOf(block) != null)
                    written.put(new BlockPos(pos.getBlockX(), pos.getBlockY(), pos.getBlockZ()), block);
            }

            @Override
            public boolean fillItems(BlockVector pos, List<ModifierList> items, boolean overwrite) {
                return false;
            }

            @Override
            public boolean isNamed(BlockVector pos, String content) {
                return false;
            }
        };
    }

    @Test
    void aChunkInsideAnUnderbiomeHoldsItsBlocks() {
        ServerLevel level = other().m_129783_();
        Agent crater = plan(level).getAgents(REGION).getAll().stream().filter(ClimateBiome.class::isInstance).findFirst().orElseThrow();
        IntBoundingBox box = crater.getBounds();
        int cx = Math.floorDiv((box.minX + box.maxX) / 2, 16), cz = Math.floorDiv((box.minZ + box.maxZ) / 2, 16);

        // No data file adds the carver to a biome; where a data pack does, it is called for each carver-start chunk
        // within 8 chunks, and what it writes is the plan of the chunk being generated: the same blocks the main pass
        // gives for that chunk on its own.
        Biome biome = Start.plains.get();
        BiomeGenerationSettings before = biome.m_47536_();
        biome.setGenerationSettings(new BiomeGenerationSettings.PlainBuilder(before).m_255308_(GenerationStep.Carving.AIR,
                ForgeRegistry.of(Registries.f_257003_).m_246971_(UndermodMod.umwgXCarverKey)).m_255380_());
        int cx2 = cx + 1; // not yet generated: the full chunk below needs its neighbours carved
        ProtoChunkHolder.consume(); // with no carver in the biomes so far, the first capture (another server's) is pending
        Map<BlockPos, Block2> planned = mainPass(plan(level), UnderWorldSavedData.getInstance(level).getGenerator(level), cx2, cz);
        long same;
        try {
            ChunkAccess next = level.m_7726_().m_7587_(cx2, cz, ChunkStatus.f_62320_, true);
            same = planned.entrySet().stream().filter(entry -> next.m_8055_(entry.getKey()) == BlockKeyRegistry.stateOf(entry.getValue())).count();
        } finally {
            biome.setGenerationSettings(before);
        }
        assertTrue(planned.size() > 256 && same > planned.size() * 0.95, same + " of " + planned.size());

        // The finished chunk keeps a hollow below the surface and the crater's own blocks (the main feature's pass).
        level.m_6325_(cx, cz);
        int[] full = changedBlocks(level::m_8055_, cx, cz);
        assertTrue(full[0] > 256 && full[1] > 256, java.util.Arrays.toString(full));

        // The sewers' entrance trail spans its own areas, not the whole town: its decorators visit every block it spans.
        Agent town = plan(level).getAgents(REGION).getAll().stream().filter(TownGenerator.class::isInstance).findFirst().orElseThrow();
        mainPass(plan(level), UnderWorldSavedData.getInstance(level).getGenerator(level), (town.getBounds().minX + town.getBounds().maxX) >> 5, (town.getBounds().minZ + town.getBounds().maxZ) >> 5);
        assertTrue(town.getChildren().get(0).getBounds().sizeX() < 64, town.getChildren().get(0).getBounds().toString());
        // Rooms grow from the trail's openings, and a room's chunk gets the room's blocks.
        IntBoundingBox room = town.getChildren().stream().filter(child -> child instanceof InertPlant && !(child instanceof TrailPathfinder)).findFirst().orElseThrow().getBounds();
        assertTrue(mainPass(plan(level), UnderWorldSavedData.getInstance(level).getGenerator(level), (room.minX + room.maxX) >> 5, (room.minZ + room.maxZ) >> 5)
                .keySet().stream().filter(pos -> room.containsBlockXYZ(pos.m_123341_(), pos.m_123342_(), pos.m_123343_())).count() > 256, room.toString());
        // ...the room is hollowed out (cave air, not the fill stone, takes its inside), and sewer rooms and tunnels grow too.
        assertTrue(town.getChildren().stream().filter(child -> child instanceof TrailPathfinder || child instanceof FeatureHandle).count() > 2 && mainPass(plan(level), UnderWorldSavedData.getInstance(level).getGenerator(level), (room.minX + room.maxX) >> 5, (room.minZ + room.maxZ) >> 5)
                .entrySet().stream().filter(entry -> entry.getValue() == Block2.CAVE_AIR && room.containsBlockXYZ(entry.getKey().m_123341_(), entry.getKey().m_123342_(), entry.getKey().m_123343_())).count() > 256, room.toString());

        // A chunk inside the caverns is carved: their chains write cave air, not only stone.
        Agent caverns = plan(level).getAgents(REGION).getAll().stream().filter(TerrainBranchGenerator.class::isInstance).findFirst().orElseThrow();
        IntBoundingBox area = caverns.getBounds();
        Map<BlockPos, Block2> carved = mainPass(plan(level), UnderWorldSavedData.getInstance(level).getGenerator(level),
                Math.floorDiv((area.minX + area.maxX) / 2, 16), Math.floorDiv((area.minZ + area.maxZ) / 2, 16));
        assertTrue(carved.values().stream().filter(block -> BlockKeyRegistry.stateOf(block).m_60795_()).count() > 256, carved.size() + " written");
    }

    /** The blocks of chunk (cx, cz) between the two heights, counted by block. */
    private static Map<net.minecraft.world.level.block.Block, Long> counts(Function<BlockPos, BlockState> blocks, int cx, int cz, int minY, int maxY) {
        Map<net.minecraft.world.level.block.Block, Long> counts = new HashMap<>();
        for (int x = 0; x < 16; x++)
            for (int z = 0; z < 16; z++)
                for (int y = minY; y <= maxY; y++)
                    counts.merge(blocks.apply(new BlockPos(cx * 16 + x, y, cz * 16 + z)).m_60734_(), 1L, Long::sum);
        return counts;
    }

    @Test
    void theSeaKeepsWaterAndTheForestIsHollowedUnderTheSurface() {
        // The sea's post pass relays its water: no sea mob is spawned for each water block under its level.
        ServerLevel level = TestHost.level();
        MutableVec3i origin = plan(level).getAgents(REGION).getAll().stream().filter(CavernStructure.class::isInstance).findFirst().orElseThrow().getAnchor();
        int sx = origin.getX() >> 4, sz = origin.getY() >> 4;
        long water = counts(level.m_6325_(sx, sz)::m_8055_, sx, sz, -64, 100).getOrDefault(Blocks.f_49990_, 0L);
        long mobs = level.getAllEntities().stream().filter(entity -> Math.floorDiv((int) entity.m_20185_(), 16) == sx && Math.floorDiv((int) entity.m_20189_(), 16) == sz).count();
        assertTrue(water > 1000 && mobs == 0, water + " water, " + mobs + " mobs");

        // A forest underbiome (the forest given the plains' features) carves cave air below the surface, not logs.
        MinecraftServer server = Start.startServer(0L, 0, "forest");
        Biome forest = ForgeRegistry.of(Registries.f_256952_).getValue(new net.minecraft.resources.ResourceLocation("forest"));
        BiomeGenerationSettings before = forest.m_47536_();
        forest.setGenerationSettings(Start.plains.get().m_47536_());
        try {
            ServerLevel forestLevel = server.m_129783_();
            Agent tree = plan(forestLevel).getAgents(REGION).getAll().stream().filter(UndergrowthTree.class::isInstance).findFirst().orElseThrow();
            IntBoundingBox box = tree.getBounds();
            int cx = (box.minX + box.maxX) >> 5, cz = (box.minZ + box.maxZ) >> 5;
            ChunkAccess chunk = forestLevel.m_6325_(cx, cz);
            Map<net.minecraft.world.level.block.Block, Long> below = counts(chunk::m_8055_, cx, cz, 0, 62);
            long logs = counts(chunk::m_8055_, cx, cz, 0, 120).getOrDefault(Blocks.f_50003_, 0L);
            assertTrue(below.getOrDefault(Blocks.f_50627_, 0L) > 256 && logs == 0, below + ", " + logs + " logs");
            // Its chambers (segment chains) stay under its roof, the surface (first free block at y 64).
            int top = tree.getChildren().stream().filter(SegmentChain.class::isInstance).mapToInt(c -> c.getBounds().maxY).max().orElseThrow();
            assertTrue(top <= 64, "chambers reach y " + top);
        } finally {
            forest.setGenerationSettings(before);
            Start.stopServer(server);
            ServerLifecycleHooks.setCurrentServer(TestHost.server());
        }
    }

    @Test
    void aSewerDungeonsChunksHoldContainersWithItems() {
        // Sewer towns' archive rooms (the dungeon's sparse caves): once their chunks are generated, their spawner
        // pieces have stacked containers on the floor and filled them; a data room's chest ring holds items too.
        ServerLevel level = TestHost.level();
        List<LevelHolder> nodes = new ArrayList<>(plan(level).getAgents(REGION).getAll().stream().filter(TownGenerator.class::isInstance).toList());
        nodes.forEach(town -> level.m_6325_((town.getBounds().minX + town.getBounds().maxX) >> 5, (town.getBounds().minZ + town.getBounds().maxZ) >> 5));
        int rooms = 0, filled = 0, data = 0;
        for (int i = 0; i < nodes.size() && (filled == 0 || data == 0); i++) {
            LevelHolder node = nodes.get(i);
            if (node.children != null)
                nodes.addAll(node.children);
            boolean archive = node.getTags().getString("pp.ts", "").equals(DungeonBuilder.ARCHIVE_KEY);
            if (!node.hasLabel("nt.d") || !archive && !node.getTags().getString("pp.ts", "").equals(DungeonBuilder.DATA_KEY))
                continue;
            rooms++;
            IntBoundingBox box = node.getBounds();
            for (int cx = box.minX >> 4; cx <= box.maxX >> 4; cx++)
                for (int cz = box.minZ >> 4; cz <= box.maxZ >> 4; cz++)
                    level.m_6325_(cx, cz);
            for (int x = box.minX; x <= box.maxX; x++)
                for (int z = box.minZ; z <= box.maxZ; z++)
                    for (int y = box.minY; y <= box.maxY; y++)
                        if (level.m_7702_(new BlockPos(x, y, z)) instanceof net.minecraft.world.Container container
                                && java.util.stream.IntStream.range(0, container.m_6643_()).anyMatch(slot -> !container.m_8020_(slot).m_41619_()))
                            if (archive)
                                filled++;
                            else
                                data++;
        }
        assertTrue(rooms > 0 && filled > 0 && data > 0, rooms + " archive and data rooms, " + data + " in data rooms");
    }

    @Test
    void regionsAreRegisteredOnChunkTicketsAndLogin() {
        MinecraftServer server = other();
        ServerLevel level = server.m_129783_();
        WorldGenCache cache = UnderWorldSavedData.getInstance(level).getData();
        MutableVec3i west = new MutableVec3i(-1, 0, 0);
        MutableVec3i east = new MutableVec3i(1, 0, 0);
        assertNull(cache.getAgents(west));
        assertNull(cache.getAgents(east));

        // Chunk -600 (block -9600) lies in region -1; the ticket handler passes the chunk's block coordinates.
        MinecraftForge.EVENT_BUS.post(new ChunkTicketLevelUpdatedEvent(level, ChunkPos.m_45589_(-600, 3), 46, 33));
        assertNotNull(cache.getAgents(west));

        // Block 9000 lies in region 1; the login handler passes the player's block position.
        Start.logIn(server, "Planner", 9000, 0);
        assertNotNull(cache.getAgents(east));
    }

    @Test
    void biomeModifierAddsBothFeaturesOnceAndNeedsAServer() {
        ModifiableBiomeInfo info = new ModifiableBiomeInfo();
        info.applyBiomeModifiers(Start.plains, List.of(new UndermodBiomeModifier()));
        List<PlacedFeature> lakes = new ArrayList<>(), top = new ArrayList<>();
        int total = 0;
        for (GenerationStep.Decoration step : GenerationStep.Decoration.values())
            total += info.get().generationSettings().getFeatures(step).size();
        info.get().generationSettings().getFeatures(GenerationStep.Decoration.LAKES).forEach(holder -> lakes.add(holder.get()));
        info.get().generationSettings().getFeatures(GenerationStep.Decoration.TOP_LAYER_MODIFICATION).forEach(holder -> top.add(holder.get()));
        assertEquals(2, total);
        assertSame(UndermodMod.umwgXFeature.get(), lakes.get(0).feature().get().feature());
        assertSame(UndermodMod.umwgCFeature.get(), top.get(0).feature().get().feature());

        MinecraftServer current = ServerLifecycleHooks.getCurrentServer();
        ServerLifecycleHooks.setCurrentServer(null);
        try {
            assertTrue(logOf(() -> assertEquals("UG01", assertThrows(RuntimeException.class, () -> new UndermodBiomeModifier()
                    .modify(Start.plains, BiomeModifier.Phase.ADD, new ModifiableBiomeInfo.BiomeInfo.Builder())).getMessage()))
                    .contains("Error UG01"));
        } finally {
            ServerLifecycleHooks.setCurrentServer(current);
        }
    }

    /** Saves the level's data and gives back the plan's saved tag. */
    private static CompoundTag savePlan(ServerLevel level) {
        UnderWorldSavedData.getInstance(level).m_77762_();
        level.m_8895_().m_78151_();
        return level.m_8895_().savedTag("undermod_world").m_128469_("data");
    }

    @Test
    void thePlanIsSavedAndLoadedBack() {
        ServerLevel level = other().m_129783_();
        UnderWorldSavedData data = UnderWorldSavedData.getInstance(level);
        String before = summary(plan(level));
        assertEquals(2, savePlan(level).m_128451_("dv"));

        // As after a restart: the data is no longer in memory and the level's instance is gone, so it is loaded.
        level.m_8895_().clearCache();
        UnderWorldSavedData.getInstance(TestHost.level());
        UnderWorldSavedData loaded = UnderWorldSavedData.getInstance(level);
        assertNotSame(data, loaded);
        WorldGenCache cache = loaded.getData();
        assertEquals(before, summary(cache));

        // Registering the region again keeps the loaded plan (same count and heights) instead of planning anew.
        Agent first = cache.getAgents(REGION).getAll().get(0);
        cache.addRegion(new MutableVec3i(0, 0), loaded.getGenerator(level));
        assertSame(first, cache.getAgents(REGION).getAll().get(0));
    }

    /** Runs the action with the mod's log going to a buffer, and gives back what was logged. */
    private static String logOf(Runnable action) {
        SimpleLogger logger = (SimpleLogger) LogManager.getLogger(UndermodMod.MOD_ID);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        org.apache.logging.log4j.Level level = logger.getLevel();
        logger.setStream(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        logger.setLevel(org.apache.logging.log4j.Level.WARN);
        try {
            action.run();
        } finally {
            logger.setStream(System.err);
            logger.setLevel(level);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    @Test
    void saveVersionsAreReportedAndUnknownStructuresAbort() {
        CompoundTag saved = savePlan(other().m_129783_());
        assertEquals("", logOf(() -> UnderWorldSavedData.load(saved.m_6426_())));

        CompoundTag newer = saved.m_6426_();
        newer.m_128405_("dv", 3);
        newer.m_128359_("v", "9.9.9");
        assertTrue(logOf(() -> assertNotNull(UnderWorldSavedData.load(newer))).contains("was 9.9.9, which is too much ahead"));

        CompoundTag older = saved.m_6426_();
        older.m_128405_("dv", 1);
        assertTrue(logOf(() -> UnderWorldSavedData.load(older)).contains("Updating your Undermod world"));

        CompoundTag corrupt = saved.m_6426_();
        CompoundTag region = corrupt.m_128469_("r").m_128469_("0_0_0");
        region.m_128437_("u", 10).m_128728_(0).m_128376_("a", (short) 999);
        String report = logOf(() -> assertEquals("HDM1", assertThrows(RuntimeException.class, () -> UnderWorldSavedData.load(corrupt)).getMessage()));
        assertTrue(report.contains("Undermod world is corrupted! (999)"), report);
    }

    @Test
    void weightedTablesPickByWeightAndEqualBands() {
        TestHost.server();
        // The sewer layer tables are filled entry by entry with insertKey(weight, value).
        WeightedList<Integer> layers = new WeightedList<>();
        layers.insertKey(1.0, 0);
        layers.insertKey(3.0, 1);
        assertEquals(List.of(0, 1), layers.getValues());
        assertEquals(0, layers.lookup(0.2));
        assertEquals(1, layers.lookup(0.3));

        // A weighted block set splits the range into equal bands, one per set.
        RandomProvider sets = RandomProvider.weighted(Block2.STONE, Block2.COBBLESTONE, Block2.GRAVEL, Block2.DIRT);
        assertSame(Block2.GRAVEL, sets.resolve(new ModifierData(0.65), null));
        assertSame(Block2.DIRT, sets.resolve(new ModifierData(0.8), null));
    }

    @Test
    void anUndergrowthCapReplacesItsSphereInEachChunkItSpans() {
        TestHost.server();
        // A cap of radius 4 on the edge between chunks 0 and 1, placed over primers one chunk after the other.
        AreaEffect template = AreaEffect.builder(1L, new MutableVec3i(0, 0)).withBlockState(Block2.specialLeafPrimerAKey, Block2.BROWN_MUSHROOM_BLOCK).withRadius(4).build();
        AreaEffect cap = (AreaEffect) template.create(null, new MutableVec3i(0, 0), new BlockVector(15, 40, 8), null, (byte) 0, (byte) 0);
        Map<BlockPos, Block2> written = new HashMap<>();
        for (int cx = 0; cx <= 1; cx++) {
            ChunkView view = writtenView(null, new MutableVec3i(cx, 0, 0), GenerationPhase.POST_GENERATION, written, y -> Block2.specialLeafPrimerAKey);
            cap.placeSecondPass(view, view.getInnerBox(), new ComparisonChecker(view, new ChunkData(cx, 0, 0)), null, null, (byte) 1);
        }
        // Chunk 1 holds the sphere's blocks 1 to 3 east of the center, the side beyond half the radius included.
        List<BlockPos> missed = new ArrayList<>();
        for (BlockPos pos : BlockPos.m_121976_(16, 36, 4, 18, 44, 12))
            if (Math.pow(pos.m_123341_() - 15, 2) + Math.pow(pos.m_123342_() - 40, 2) + Math.pow(pos.m_123343_() - 8, 2) <= 16 && written.get(pos) != Block2.BROWN_MUSHROOM_BLOCK)
                missed.add(pos.m_7949_());
        assertTrue(missed.isEmpty(), missed.size() + " left, e.g. " + missed.stream().findFirst());
    }
}
