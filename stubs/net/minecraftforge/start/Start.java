// Stand-in for the host that loads Undermod (FML's loader and the game's integrated server): not part of the mod.
// It builds the mod as FML does, fires the registry and lifecycle events, makes a server with an overworld from a
// seed, loads the mod's world-gen data files, generates the chunks around spawn and runs console commands.
package net.minecraftforge.start;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.elrero.undermod.UndermodMod;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.server.dedicated.DedicatedServerProperties;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.BiomeSpecialEffects;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.carver.CarverConfiguration;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.BuiltinStructureSets;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType;
import net.minecraft.world.phys.Vec2;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.common.world.ModifiableBiomeInfo;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.level.ChunkTicketLevelUpdatedEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.javafmlmod.FMLModContainer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.GameData;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class Start {
    /** The client registration events as the mod filled them (what a renderer would read). */
    public static EntityRenderersEvent.RegisterLayerDefinitions layers;
    public static EntityRenderersEvent.RegisterRenderers renderers;
    public static EntityRenderersEvent.CreateSkullModels skullModels;
    public static RegisterParticleProvidersEvent particles;
    public static Holder<Biome> plains;
    private static boolean loaded;

    private Start() {
    }

    public static void main(String[] args) throws IOException {
        // log4j-api alone: its simple logger, warnings and errors only, without the "no provider" notice
        System.setProperty("log4j.provider", "org.apache.logging.log4j.simple.internal.SimpleProvider");
        System.setProperty("log4j2.simplelogLevel", "WARN");
        long seed = Long.getLong("undermod.seed", 0L);
        MinecraftServer server = startServer(seed, Integer.getInteger("undermod.radius", 2));
        ServerPlayer player = logIn(server, "Dev", 0, 0);
        System.out.println("Ready: seed " + seed + ". Type commands (e.g. /locate-underbiome sewers), 'stop' to quit.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); )
            if (!line.isBlank()) {
                System.out.println("> " + line.trim());
                CommandSourceStack source = runCommand(player, line.trim(), 4);
                if (source.getSuccesses().isEmpty() && source.getFailures().isEmpty())
                    System.out.println("(no feedback)");
            }
        stopServer(server);
    }

    /** Builds the mod as FML does and fires the registry and lifecycle events; once per run. */
    public static synchronized void loadMod() {
        if (loaded)
            return;
        loaded = true;
        new FMLModContainer(UndermodMod.class).constructMod(Dist.CLIENT);
        GameData.postRegisterEvents();
        System.out.println("Fired RegisterEvent for each of " + ForgeRegistry.all().size() + " registries");
        post(new EntityAttributeCreationEvent());
        post(new FMLCommonSetupEvent());
        post(new FMLClientSetupEvent());
        layers = post(new EntityRenderersEvent.RegisterLayerDefinitions());
        Map<net.minecraft.client.model.geom.ModelLayerLocation, net.minecraft.client.model.geom.builders.LayerDefinition> baked = new java.util.HashMap<>();
        layers.getLayers().forEach((location, definition) -> baked.put(location, definition.get()));
        Minecraft.m_91087_().entityModels = new EntityModelSet(baked);
        renderers = post(new EntityRenderersEvent.RegisterRenderers());
        skullModels = post(new EntityRenderersEvent.CreateSkullModels());
        post(new EntityRenderersEvent.AddLayers());
        particles = post(new RegisterParticleProvidersEvent());
        post(new FMLLoadCompleteEvent());
        for (ForgeRegistry<?> registry : ForgeRegistry.all()) {
            long count = registry.getValues().stream()
                    .filter(value -> UndermodMod.MOD_ID.equals(((ForgeRegistry<Object>) registry).getKey(value).getNamespace())).count();
            if (count > 0)
                System.out.println("Registry " + registry.getRegistryKey().m_135782_() + ": " + count + " undermod entries");
        }
    }

    /**
     * A server with an overworld from the seed whose spawn chunks (radius in chunks around 0,0) are generated. Its
     * surface is plains, or the named vanilla biomes in 64-block squares taken in turn along x and z (two make a
     * checkerboard). Each biome is registered on first use; only plains gets the mod's features.
     */
    public static MinecraftServer startServer(long seed, int radius, String... surface) {
        loadMod();
        MinecraftServer server = new DedicatedServer(new DedicatedServerProperties(10));
        ServerLifecycleHooks.setCurrentServer(server);
        loadWorldgenData();
        List<Holder<Biome>> squares = Stream.of(surface).map(Start::biome).toList();
        ServerLevel level = server.createLevel(Level.f_46428_, seed, new ChunkGenerator(squares.isEmpty() ? new FixedBiomeSource(plains)
                : new BiomeSource() {
                    @Override
                    public Holder<Biome> m_203407_(int quartX, int quartY, int quartZ, Climate.Sampler sampler) {
                        return squares.get(Math.floorMod((quartX >> 4) + (quartZ >> 4), squares.size()));
                    }
                }));
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(level));
        for (int x = -radius; x <= radius; x++)
            for (int z = -radius; z <= radius; z++)
                MinecraftForge.EVENT_BUS.post(new ChunkTicketLevelUpdatedEvent(level, ChunkPos.m_45589_(x, z), 46, 33));
        for (int x = -radius; x <= radius; x++)
            for (int z = -radius; z <= radius; z++)
                level.m_6325_(x, z);
        System.out.println("Generated " + (2 * radius + 1) * (2 * radius + 1) + " chunks around spawn");
        return server;
    }

    public static void stopServer(MinecraftServer server) {
        // Only ServerStoppingEvent and the level unloads are posted; a Forge server also posts
        // ServerStoppedEvent once it has stopped.
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.server.ServerStoppingEvent(server));
        for (ServerLevel level : server.m_129785_())
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        ServerLifecycleHooks.setCurrentServer(null);
    }

    /** The integrated server's player joins the overworld at x, z (on the surface) and logs in. */
    public static ServerPlayer logIn(MinecraftServer server, String name, double x, double z) {
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        player.m_6034_(x, 64, z);
        server.m_129783_().m_47205_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** Runs one console line as the player, with the given permission level (4: an operator). */
    public static CommandSourceStack runCommand(ServerPlayer player, String line, int permission) {
        MinecraftServer server = player.m_20194_();
        CommandSourceStack source = new CommandSourceStack(server, player.m_20182_(), new Vec2(0, 0), player.m_284548_(),
                permission, player.m_7755_().getString(), player.m_7755_(), server, player);
        server.m_129892_().m_230957_(source, line.startsWith("/") ? line.substring(1) : line);
        return source;
    }

    private static <E extends Event> E post(E event) {
        ModLoader.get().postEvent(event);
        System.out.println("Fired " + event.getClass().getName().substring(event.getClass().getPackageName().length() + 1).replace('$', '.'));
        return event;
    }

    /** The vanilla biome of that name, registered on first use. */
    private static Holder<Biome> biome(String name) {
        // Any name gets the same fixed builder values, so every biome made here shares one
        // climate, colours and generation settings, whereas the game loads each vanilla biome from
        // its own data.
        ResourceLocation id = new ResourceLocation(name);
        if (!registry(Registries.f_256952_).containsKey(id))
            registry(Registries.f_256952_).register(id, new Biome.BiomeBuilder().m_47609_(0.8F).m_47611_(0.4F)
                    .m_47605_(new MobSpawnSettings.Builder().m_48381_()).m_47601_(BiomeGenerationSettings.f_47777_)
                    .m_47603_(new BiomeSpecialEffects.Builder().m_48019_(12638463).m_48034_(4159204).m_48037_(329011).m_48040_(7907327).m_48018_())
                    .m_47592_());
        return registry(Registries.f_256952_).m_246971_(ResourceKey.m_135785_(Registries.f_256952_, id));
    }

    /**
     * The vanilla data the mod reads (the plains biome and the village structure set), then the mod's own data
     * files: configured carvers and features, placed features, and the biome modifiers applied to the biome.
     */
    private static void loadWorldgenData() {
        if (plains != null)
            return;
        plains = biome("plains");
        Biome biome = plains.get();
        // The village set holds one structure whose only biome is plains, unlike the game's
        // village set, which has one structure per village kind.
        registry(Registries.f_256998_).register(BuiltinStructureSets.f_209820_.m_135782_(), new StructureSet(
                List.of(new StructureSet.StructureSelectionEntry(Holder.m_205709_(new Structure(HolderSet.m_205800_(List.of(plains)))), 1)),
                new RandomSpreadStructurePlacement(34, 8, RandomSpreadType.LINEAR, 10387312)));
        Map<String, Map<String, Object>> carvers = dataFiles("worldgen/configured_carver");
        // Only the type and config.probability are read from a configured carver file; the game's
        // codec reads the carver's whole configuration.
        carvers.forEach((id, json) -> registry(Registries.f_257003_).register(new ResourceLocation(id), new ConfiguredWorldCarver<>(
                Start.<net.minecraft.world.level.levelgen.carver.WorldCarver<CarverConfiguration>>cast(ForgeRegistries.WORLD_CARVERS.getValue(new ResourceLocation((String) json.get("type")))),
                new CarverConfiguration(((Number) ((Map<?, ?>) json.get("config")).get("probability")).floatValue()))));
        // The config is parsed with NoneFeatureConfiguration's codec whatever the feature type,
        // where the game uses the codec of the named feature.
        dataFiles("worldgen/configured_feature").forEach((id, json) -> registry(Registries.f_256911_).register(new ResourceLocation(id),
                new ConfiguredFeature<>(Start.<net.minecraft.world.level.levelgen.feature.Feature<NoneFeatureConfiguration>>cast(
                        ForgeRegistries.FEATURES.getValue(new ResourceLocation((String) json.get("type")))),
                        NoneFeatureConfiguration.f_67815_.parse(json.get("config")))));
        // Only the feature field is read, so a placement list in the file is ignored, while the
        // game applies a placed feature's placement modifiers.
        dataFiles("worldgen/placed_feature").forEach((id, json) -> registry(Registries.f_256988_).register(new ResourceLocation(id),
                new PlacedFeature(registry(Registries.f_256911_).m_246971_(ResourceKey.m_135785_(Registries.f_256911_,
                        new ResourceLocation((String) json.get("feature")))))));
        List<BiomeModifier> modifiers = new ArrayList<>();
        BiomeGenerationSettings.PlainBuilder settings = new BiomeGenerationSettings.PlainBuilder(biome.m_47536_());
        dataFiles("forge/biome_modifier").forEach((id, json) -> {
            modifiers.add(registry(ForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS).getValue(new ResourceLocation((String) json.get("type"))).parse(json));
        });
        ModifiableBiomeInfo info = new ModifiableBiomeInfo();
        // Modifiers are applied to plains alone, whereas Forge runs them for every biome in the
        // registry.
        info.applyBiomeModifiers(plains, modifiers);
        for (GenerationStep.Decoration step : GenerationStep.Decoration.values())
            for (Holder<PlacedFeature> feature : info.get().generationSettings().getFeatures(step))
                settings.m_255419_(step, feature);
        biome.setGenerationSettings(settings.m_255380_());
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(Object value) {
        return (T) value;
    }

    @SuppressWarnings("unchecked")
    private static <T> ForgeRegistry<T> registry(ResourceKey<? extends Registry<T>> key) {
        return ForgeRegistry.of(key);
    }

    /** The JSON files under data/NAMESPACE/FOLDER on the class path, by id NAMESPACE:NAME. */
    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> dataFiles(String folder) {
        Map<String, Map<String, Object>> files = new java.util.TreeMap<>();
        try {
            for (URL root : java.util.Collections.list(Start.class.getClassLoader().getResources("data"))) {
                Path data = Paths.get(root.toURI());
                try (Stream<Path> namespaces = Files.list(data)) {
                    for (Path namespace : namespaces.toList()) {
                        // Only JSON files lying directly in the folder are read; the game also
                        // reads subfolders, giving ids such as namespace:sub/name.
                        Path dir = namespace.resolve(folder);
                        if (!Files.isDirectory(dir))
                            continue;
                        try (Stream<Path> jsons = Files.list(dir)) {
                            for (Path json : jsons.filter(p -> p.toString().endsWith(".json")).toList()) {
                                String name = json.getFileName().toString();
                                files.put(namespace.getFileName() + ":" + name.substring(0, name.length() - 5),
                                        (Map<String, Object>) Json.parse(Files.readString(json)));
                            }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("reading data/*/" + folder, e);
        }
        return files;
    }
}
