/*
 * Forge entry point for the mod. The constructor, run once when Forge loads the mod, binds every
 * deferred register to the mod event bus, has the helper classes add their entries, registers the
 * common config and attaches game-event listeners. Mod-bus lifecycle handlers later run common
 * setup and add the client fog hook. Most game-event handlers only forward to other classes. The
 * level, chunk, tick and login handlers keep UndermodLevelCache and UnderWorldSavedData in step
 * with loaded levels, ticketed chunks and player positions, adding regions to saved data as chunks
 * get tickets or players join.
 */
package net.elrero.undermod;

import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.arguments.StringRepresentableArgument;
import net.minecraft.commands.synchronization.ArgumentTypeInfo;
import net.minecraft.commands.synchronization.ArgumentTypeInfos;
import net.minecraft.commands.synchronization.SingletonArgumentInfo;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.carver.WorldCarver;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.ChunkTicketLevelUpdatedEvent;
import net.minecraftforge.event.level.ChunkWatchEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.event.village.WandererTradesEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(UndermodMod.MOD_ID)
public class UndermodMod {
    public static final String MOD_ID = "undermod";
    /**
     * Together with MOD_NAME and ISSUES_URL, these constants are written into every report
     * ModErrorReporter builds.
     */
    public static final String MOD_VERSION = "0.2.1";
    public static final String GAME_VERSION = "1.20.1";
    public static final String MOD_NAME = "Undermod";
    public static final String ISSUES_URL = "https://bugs.example/undermod/issues";

    /**
     * Every deferred register here is also passed to register(modEventBus) in the constructor; a
     * register left out of that list never adds its entries to the game.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.f_256747_, MOD_ID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, MOD_ID);
    public static final DeferredRegister<MenuType<?>> MENU_TYPES = DeferredRegister.create(ForgeRegistries.MENU_TYPES, MOD_ID);
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MOD_ID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(BuiltInRegistries.f_279662_.m_123023_(), MOD_ID);
    public static final DeferredRegister<Enchantment> ENCHANTMENTS = DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, MOD_ID);
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(Registries.f_256890_, MOD_ID);
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, MOD_ID);
    public static final DeferredRegister<WorldCarver<?>> WORLD_CARVERS = DeferredRegister.create(ForgeRegistries.WORLD_CARVERS, MOD_ID);
    public static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(ForgeRegistries.FEATURES, MOD_ID);
    public static final DeferredRegister<Codec<? extends BiomeModifier>> BIOME_MODIFIER_SERIALIZERS = DeferredRegister.create(ForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS, MOD_ID);
    public static final DeferredRegister<Biome> BIOMES = DeferredRegister.create(ForgeRegistries.BIOMES, MOD_ID);
    public static final DeferredRegister<ArgumentTypeInfo<?, ?>> COMMAND_ARGUMENT_TYPES = DeferredRegister.create(ForgeRegistries.COMMAND_ARGUMENT_TYPES, MOD_ID);

    /**
     * Adds a command argument entry named underbiome; registerByClass also records the info
     * against BiomeArgument's class, so it can be found from an argument's class.
     */
    public static final RegistryObject<ArgumentTypeInfo<StringRepresentableArgument<Underbiome>, ?>> UNDERBIOME_ARGUMENT = COMMAND_ARGUMENT_TYPES.register("underbiome", () -> ArgumentTypeInfos.registerByClass(BiomeArgument.class, SingletonArgumentInfo.m_235451_(BiomeArgument::biomeArgument)));

    /**
     * Path ids shared between registrations and keys: umwg-x names the carver, a feature, the
     * configured carver and the configured and placed feature keys, while umwg-c names the second
     * feature and its keys.
     */
    private static final String UMWG_X_ID = "umwg-x";
    private static final String UMWG_C_ID = "umwg-c";


    /// Features
    // World Carvers
    public static RegistryObject<UmwgCarver> umwgCarver = WORLD_CARVERS.register(UMWG_X_ID, UmwgCarver::new);
    // Features
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> umwgXFeature = FEATURES.register(UMWG_X_ID, UmwgXFeature::new);
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> umwgCFeature = FEATURES.register(UMWG_C_ID, UmwgCFeature::new);
    // Configured Carvers
    public static final ResourceKey<ConfiguredWorldCarver<?>> umwgXCarverKey = ResourceKey.m_135785_(Registries.f_257003_, new ResourceLocation(MOD_ID, UMWG_X_ID));
    // Configured Features
    public static final ResourceKey<ConfiguredFeature<?,?>> umwgXConfiguredFeatureKey = ResourceKey.m_135785_(Registries.f_256911_, new ResourceLocation(MOD_ID, UMWG_X_ID));
    /**
     * These ResourceKeys create nothing themselves; they only name configured and placed entries
     * under the mod id, so those entries must exist under these exact paths to be found.
     */
    public static final ResourceKey<ConfiguredFeature<?,?>> umwgCConfiguredFeatureKey = ResourceKey.m_135785_(Registries.f_256911_, new ResourceLocation(MOD_ID, UMWG_C_ID));
    // Placed Features
    public static final ResourceKey<PlacedFeature> umwgXPlacedFeatureKey = ResourceKey.m_135785_(Registries.f_256988_, new ResourceLocation(MOD_ID, UMWG_X_ID));
    public static final ResourceKey<PlacedFeature> umwgCPlacedFeatureKey = ResourceKey.m_135785_(Registries.f_256988_, new ResourceLocation(MOD_ID, UMWG_C_ID));

    // Biome Modifiers
    public static final RegistryObject<Codec<UndermodBiomeModifier>> umbmgCodec = BIOME_MODIFIER_SERIALIZERS.register("umbmg", () -> UndermodBiomeModifier.CODEC);


    /**
     * Runs once when Forge constructs the mod. Listeners and register bindings are set up first,
     * then the helper classes add their entries. All of this must finish during construction,
     * before the registry events fire and the deferred registers create their objects. The biome
     * modifier codec is registered under umbmg, so biome modifier data naming that type decodes
     * with UndermodBiomeModifier.CODEC.
     */
    public UndermodMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        modEventBus.addListener(this::onCommonSetup);
        modEventBus.addListener(this::onClientSetup);
        modEventBus.addListener(this::onLoadComplete);
        modEventBus.addListener(ModEntities::onAttributeCreation);

        // Register the deferred registers on the mod event bus.
        BLOCKS.register(modEventBus);
        BLOCK_ENTITY_TYPES.register(modEventBus);
        MENU_TYPES.register(modEventBus);
        ENTITY_TYPES.register(modEventBus);
        ITEMS.register(modEventBus);
        CREATIVE_TABS.register(modEventBus);
        PARTICLE_TYPES.register(modEventBus);
        SOUND_EVENTS.register(modEventBus);
        ENCHANTMENTS.register(modEventBus);
        WORLD_CARVERS.register(modEventBus);
        FEATURES.register(modEventBus);
        BIOME_MODIFIER_SERIALIZERS.register(modEventBus);
        BIOMES.register(modEventBus);
        COMMAND_ARGUMENT_TYPES.register(modEventBus);

        // Register all objects in each deferred register.
        ModProperties.registerAll();
        // Helpers may run after the bindings above because deferred registers only create entries
        // when their registry event fires later.
        ModBlocks.registerBlocks();
        ModBlockEntities.registerBlockEntities();
        ModMenuTypes.register();
        ModEntities.registerEntities();
        ModItems.registerItems();
        DirtyWaterParticles.registerParticles();
        CreativeTabRegistry.registerTab();
        ModSounds.registerSounds();
        LeechEnchantments.registerAll();
        UndergroundBiomes.registerBiomes();

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, UndermodConfig.CONFIG_SPEC);

        // Priority decides order among all listeners for an event. HIGHEST and HIGH handlers run
        // before most others, so container open, level load and living attack are seen early. The
        // LOW handlers for chunk watch and login run after normal-priority ones.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, UndermodMod::onContainerOpen);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, UndermodMod::onLevelLoad);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, UndermodMod::onLivingAttack);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGH, UndermodMod::onAnvilUpdate);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGH, UndermodMod::onVillagerTrades);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGH, UndermodMod::onWandererTrades);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGH, UndermodMod::onLevelUnload);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGH, UndermodMod::onClientTick);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGH, UndermodMod::onServerStopping);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGH, UndermodMod::onChunkTicketUpdated);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOW, UndermodMod::onChunkWatch);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOW, UndermodMod::onPlayerLoggedIn);
    }

    /**
     * Runs on the mod bus after registration. Only network message registration goes through
     * enqueueWork, which defers it to the main thread; the other calls run directly on the setup
     * event's thread. Registering WeaponCapabilityHandler by class subscribes only its static
     * event methods.
     */
    private void onCommonSetup(final FMLCommonSetupEvent event) {
        EntityRegistry.registerDefaults();
        UndermodConfig.syncConfig();
        event.enqueueWork(NetworkHandler::registerMessages);
        BlockKeyRegistry.registerAll();
        ModItemMappings.init();

        // Event Bus
        MinecraftForge.EVENT_BUS.register(WeaponCapabilityHandler.class);
    }

    /**
     * The fog listener is attached here rather than in the constructor, so it exists only where
     * client setup runs.
     */
    private void onClientSetup(final FMLClientSetupEvent event) {
        UndergroundBiomes.clientSetup();

        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGH, UndermodMod::onRenderFog);
    }

    /** Called once after all mods have finished loading. */
    private void onLoadComplete(final FMLLoadCompleteEvent event) {

    }

    /**
     * Exits unless the opener's level is a ServerLevel with m_5776_() false. Otherwise it scans
     * every slot and hands each ScrollMapItem stack, with its slot index j and the container, to
     * ScrollMapItem.exchangeScroll.
     */
    public static void onContainerOpen(final PlayerContainerEvent.Open openEvent) {
        if (openEvent.getEntity().m_9236_().m_5776_() || !(openEvent.getEntity().m_9236_() instanceof ServerLevel serverLevel))
            return;

        List<ItemStack> inventoryItems = openEvent.getContainer().m_38927_();

        // The index j is needed as well as the stack, since exchangeScroll is told which slot of
        // the container to use.
        for (int j = 0; j < inventoryItems.size(); ++j) {
            ItemStack itemStack = inventoryItems.get(j);
            if (itemStack.m_41720_() instanceof ScrollMapItem) {
                ScrollMapItem.exchangeScroll(serverLevel, openEvent.getContainer(), j, itemStack);
            }
        }
    }

    /**
     * Changes fog only for a LocalPlayer camera. The camera's fluid state decides the branch:
     * inWater needs fluid Fluids.f_76193_ with submerged true, while outOfWater covers
     * Fluids.f_76191_, or f_76193_ with submerged false. Any other fluid, or a biome not listed,
     * leaves the event untouched, so default fog is used.
     */
    @OnlyIn(Dist.CLIENT)
    private static void onRenderFog(final ViewportEvent.RenderFog fogEvent) {
        if (fogEvent.getCamera().m_90592_() instanceof LocalPlayer player) {
            player.m_146892_();

            FluidState cameraFluid = fogEvent.getCamera().m_90592_().m_9236_().m_6425_(fogEvent.getCamera().m_90588_());
            // submerged compares f_82480_ of the camera's m_90583_() against the camera block's
            // m_123342_() plus the fluid's m_76155_ result at that block, so being inside a fluid
            // block is not enough on its own.
            boolean submerged = fogEvent.getCamera().m_90583_().f_82480_ < (fogEvent.getCamera().m_90588_().m_123342_() + cameraFluid.m_76155_(fogEvent.getCamera().m_90592_().m_9236_(), fogEvent.getCamera().m_90588_()));
            boolean inWater = cameraFluid.m_192917_(Fluids.f_76193_) && submerged;
            boolean outOfWater = cameraFluid.m_192917_(Fluids.f_76191_) || (cameraFluid.m_192917_(Fluids.f_76193_) && !submerged);
            if (inWater) {
                Biome biome = player.m_9236_().m_204166_(fogEvent.getCamera().m_90588_()).get();
                // Biomes are compared by identity with the registered objects, so only these exact
                // registered instances match.
                if (biome == UndergroundBiomes.SEWERS.get()) {
                    fogEvent.setNearPlaneDistance(0.5f);
                    fogEvent.setFarPlaneDistance(10f);
                    // Cancelling the event is what makes the changed near and far plane distances
                    // take effect; without it the new values are ignored.
                    fogEvent.setCanceled(true);
                } else if (biome == UndergroundBiomes.SUBTERRANEAN_SEA_WARM.get() || biome == UndergroundBiomes.SUBTERRANEAN_SEA_DARK.get()) {
                    fogEvent.setNearPlaneDistance(5f);
                    fogEvent.setFarPlaneDistance(20f);
                    fogEvent.setCanceled(true);
                }
            } else if (outOfWater) {
                Biome biome = player.m_9236_().m_204166_(fogEvent.getCamera().m_90588_()).get();
                if (biome == UndergroundBiomes.SUBTERRANEAN_SEA_WARM.get() || biome == UndergroundBiomes.SUBTERRANEAN_SEA_DARK.get()) {
                    // Above the surface the seas keep a long range, 16 to 196, against 5 to 20
                    // below it and 0.5 to 10 in submerged sewers.
                    fogEvent.setNearPlaneDistance(16f);
                    fogEvent.setFarPlaneDistance(196f);
                    fogEvent.setCanceled(true);
                }
            }
        }
    }

    /**
     * Stores the level as UndermodLevelCache's current level only when m_5776_() is true; for any
     * other level the handler does nothing.
     */
    private static void onLevelLoad(final LevelEvent.Load loadLevelEvent) {
        if (loadLevelEvent.getLevel().m_5776_()) {
            if (loadLevelEvent.getLevel() instanceof Level level) {
                UndermodLevelCache.setCurrentLevel(level);
            }
            return;
        }
    }

    public static void onLivingAttack(final LivingAttackEvent event) {
        EnchantmentDamageHandler.onLivingAttack(event);
    }

    public static void onAnvilUpdate(final AnvilUpdateEvent updateEvent) {
        AnvilHandler.onAnvilUpdate(updateEvent);
    }

    private static void onVillagerTrades(final VillagerTradesEvent trades) {
        VillagerTradeEvents.addVillagerTrades(trades);
    }

    public static void onWandererTrades(final WandererTradesEvent trades) {
        VillagerTradeEvents.addWandererTrades(trades);
    }

    private static void onLevelUnload(final LevelEvent.Unload unloadLevelEvent) {
        if (unloadLevelEvent.getLevel() instanceof Level level) {
            // The cached level is cleared only when the unloading level has m_5776_() true and
            // isSameDimension matches it with the cached one, so unloading another dimension keeps
            // the current level.
            if (unloadLevelEvent.getLevel().m_5776_() && UndermodLevelCache.isSameDimension(UndermodLevelCache.getCurrentLevel(), level)) {
                UndermodLevelCache.setCurrentLevel((Level) null);
            }
            return;
        }
    }

    /**
     * ClientTickEvent fires at both the start and end of each client tick, so while m_91403_() is
     * null the client instances are cleared twice per tick, over and over.
     */
    public static void onClientTick(final net.minecraftforge.event.TickEvent.ClientTickEvent clientTickEvent) {
        if (Minecraft.m_91087_().m_91403_() == null) {
            UndermodLevelCache.clearClientInstances();
        }
    }

    /**
     * Server instances in UndermodLevelCache are dropped when the server stops, so a later world
     * creates new ones through getOrCreate.
     */
    public static void onServerStopping(final ServerStoppingEvent stoppingEvent) {
        UndermodLevelCache.clearServerInstances();
    }

    /**
     * Adds the ticketed chunk's region to the level's saved data through the same addRegion path
     * that onPlayerLoggedIn uses, with the level's generator as the WorldView. Levels with
     * m_5776_() true are skipped.
     */
    private static void onChunkTicketUpdated(ChunkTicketLevelUpdatedEvent ticketLevelUpdatedEvent) {
        ServerLevel level = ticketLevelUpdatedEvent.getLevel();
        if (level.m_5776_())
            return;

        // getChunkPos returns a packed long, so a ChunkPos is rebuilt from it before its
        // coordinates are read.
        ChunkPos chunkPos = new ChunkPos(ticketLevelUpdatedEvent.getChunkPos());
        // The vector is built from the chunk's lowest block x and z, so these are block
        // coordinates, as the login handler passes; addRegion turns them into the chunk.
        MutableVec3i coord = new MutableVec3i(chunkPos.m_45604_(), chunkPos.m_45605_());
        UnderWorldSavedData underWorldSavedData = UnderWorldSavedData.getInstance((Level) ticketLevelUpdatedEvent.getLevel());
        WorldView worldView = underWorldSavedData.getGenerator(level);
        underWorldSavedData.getData().addRegion(coord, worldView);
    }

    /**
     * Updates the player's tracked position in the level cache on each watched chunk. getOrCreate
     * makes a cache entry if none exists, but the update happens only once that entry has a
     * provider; watches before then are dropped, not queued.
     */
    private static void onChunkWatch(final ChunkWatchEvent.Watch chunkWatchEvent) {
        if (chunkWatchEvent.getLevel() == null)
            return;

        if (chunkWatchEvent.getLevel().m_5776_())
            return;

        UndermodLevelCache underworldLevel = UndermodLevelCache.getOrCreate(chunkWatchEvent.getLevel());

        if (underworldLevel.getProvider() != null)
            underworldLevel.updatePlayerPosition(chunkWatchEvent.getPlayer());
    }

    /**
     * Runs for server players logging into a ServerLevel. The region at their block position is
     * added to saved data first, then the cache entry from getOrCreate records the player's
     * position; unlike onChunkWatch, no provider check is made.
     */
    private static void onPlayerLoggedIn(final PlayerEvent.PlayerLoggedInEvent playerLoggedInEvent) {
        if (playerLoggedInEvent.getEntity() == null)
            return;

        if (!(playerLoggedInEvent.getEntity() instanceof ServerPlayer))
            return;

        Level level = playerLoggedInEvent.getEntity().m_9236_();
        if (level.m_5776_() || !(level instanceof ServerLevel serverLevel))
            return;

        UndermodLevelCache underworldLevel = UndermodLevelCache.getOrCreate(serverLevel);

        UnderWorldSavedData underWorldSavedData = UnderWorldSavedData.getInstance((Level) serverLevel);
        BlockPos blockPos = playerLoggedInEvent.getEntity().m_20183_();
        WorldView worldView = underWorldSavedData.getGenerator(serverLevel);
        // Only x and z are passed: a player at block (37, 70, -12) gives a vector of 37 and -12,
        // and the y is dropped.
        underWorldSavedData.getData().addRegion(new MutableVec3i(blockPos.m_123341_(), blockPos.m_123343_()), worldView);

        underworldLevel.updatePlayerPosition((ServerPlayer) playerLoggedInEvent.getEntity());
    }

}
