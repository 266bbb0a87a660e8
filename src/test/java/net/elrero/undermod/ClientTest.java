/*
 * Checks the client half of the mod. One test loads the mod and asks every registered renderer,
 * layer, skull model, particle provider and menu screen for a real instance of the mod's class.
 * The other files sea and sewer tiles into the client level cache, places water, and posts a fog
 * event for a camera at each spot to check the distances set or the vanilla fallback. The fog test
 * builds its client level with a biome manager that calls the biome mixin's handler by reflection,
 * as the woven mixin would.
 */
package net.elrero.undermod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.elrero.undermod.m.UndermodMcClientAb;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.SkullBlockRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.start.Start;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Client setup (renderers, layers, skulls, particles, the barrel screen) and the underground fog. */
class ClientTest {

    @Test
    void clientSetupRegistersRenderersLayersParticlesAndScreen() {
        Start.loadMod();
        List<ModelLayerLocation> layers = List.of(ClientModEvents.LEECH_LAYER, ClientModEvents.RAT_LAYER,
                ClientModEvents.LEECH_HEAD_LAYER, ClientModEvents.LEECH_HEAD_EQUIPPED_LAYER);
        // On failure the message lists the layers that were registered.
        assertTrue(Start.layers.getLayers().keySet().containsAll(layers), "layers " + Start.layers.getLayers().keySet());
        EntityModelSet models = Minecraft.m_91087_().m_167973_();

        EntityRendererProvider.Context context = new EntityRendererProvider.Context(models);
        assertInstanceOf(LeechRenderer.class, Start.renderers.getEntityRenderers().get(ModEntities.leechType.get()).m_174009_(context));
        assertInstanceOf(RatRenderer.class, Start.renderers.getEntityRenderers().get(ModEntities.ratType.get()).m_174009_(context));
        // The skull block entity type must get the mod's skull renderer, built from the same model
        // set.
        assertInstanceOf(SkullBlockRenderer2.class, Start.renderers.getBlockEntityRenderers().get(ModBlockEntities.skullType.get())
                .m_173570_(new BlockEntityRendererProvider.Context(models)));

        // the skull: worn model, placed-block model and the texture vanilla's skull renderer reads
        assertInstanceOf(LeechSkullModel.class, Start.skullModels.getSkullModels().get(LeechSkullType.LEECH));
        assertNotNull(SkullBlockRenderer2.modelsByType.get(LeechSkullType.LEECH));
        // The texture must also be in vanilla's skull texture map, because that renderer looks
        // textures up there.
        assertEquals(LeechSkullModel.TEXTURE, SkullBlockRenderer.f_112519_.get(LeechSkullType.LEECH));

        ClientLevel level = new ClientLevel(Level.f_46428_, 0L, null);
        // Each particle type's sprite set provider must create the mod's particle class for a
        // point in a bare client level.
        Particle drip = Start.particles.getSpriteSets().get(DirtyWaterParticles.drippingWaterParticle.get()).m_107419_(null)
                .m_6966_(DirtyWaterParticles.drippingWaterParticle.get(), level, 0, 60, 0, 0, 0, 0);
        assertInstanceOf(FluidDripParticle.class, drip);
        Particle fall = Start.particles.getSpriteSets().get(DirtyWaterParticles.fallingWaterParticle.get()).m_107419_(null)
                .m_6966_(DirtyWaterParticles.fallingWaterParticle.get(), level, 0, 60, 0, 0, 0, 0);
        assertInstanceOf(FluidLandingParticle.class, fall);

        // the barrel: the client builds the menu from the registered type, then its screen
        LocalPlayer player = new LocalPlayer(level, new BlockPos(0, 64, 0), new GameProfile(UUID.randomUUID(), "Dev"));
        // Builds the client side of the menu as the registered menu type would, here without an
        // extra data buffer.
        GridContainerMenu menu = GridContainerMenu.createClientMenu(1, player.m_150109_(), null);
        @SuppressWarnings("unchecked")
        MenuScreens.ScreenConstructor<GridContainerMenu, ?> screen = (MenuScreens.ScreenConstructor<GridContainerMenu, ?>)
                MenuScreens.m_96199_(ModMenuTypes.undermodInventoryMenu.get());
        assertNotNull(screen, "barrel screen");
        // The screen registered for the menu type must build the mod's two-by-three screen.
        assertInstanceOf(Container2x3Screen.class, screen.m_96214_(menu, player.m_150109_(), Component.m_237113_("Barrel")));
    }

    @Test
    void fogInSewersAndSeasAsTheClientSeesThem() {
        TestHost.server(); // the plains biome the client reports where it knows no better
        ClientLevel level = new WovenClientLevel();
        // The load event is posted before the cache is used, and the matching unload runs in the
        // finally block, so later tests start without this level.
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(level));
        try {
            // the tiles the server sends (ChunkPacket), filed into the client cache as ClientSpawnPacketHandler does
            UndermodLevelCache.getCurrentInstance().distributeChunks(List.of(
                    LayoutCandidate.createSingle(0, box(0, 20, 0, 15, 45, 15), 1, 5),
                    LayoutCandidate.createSingle(0, box(100, 20, 0, 115, 45, 15), 101, 5),
                    LayoutCandidate.createSingle(0, box(200, 20, 0, 215, 45, 15), 102, 5)));
            water(level, 5, 40, 5);
            water(level, 105, 40, 5);
            // x 305 lies outside every tile, giving water with no tile.
            water(level, 305, 40, 5);

            assertFog(level, 5, 40, 5, 0.5f, 10f);       // sewers water
            assertFog(level, 105, 40, 5, 5f, 20f);       // warm sea water
            assertFog(level, 205, 30, 5, 16f, 196f);     // dark sea air
            assertFog(level, 5, 30, 5, -1f, -1f);        // sewers air: vanilla
            // y 60 is above the tile's top at y 45.
            assertFog(level, 105, 60, 5, -1f, -1f);      // above the sea tile: vanilla
            assertFog(level, 305, 40, 5, -1f, -1f);      // water without a tile: vanilla
        } finally {
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(level));
            // Both events are posted even when an assertion fails, so the shared event handlers
            // see this level go.
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent());
        }
    }

    private static void assertFog(ClientLevel level, int x, int y, int z, float near, float far) {
        // A fresh player is placed at the block's centre, and the camera is set from it at its
        // eyes.
        LocalPlayer player = new LocalPlayer(level, new BlockPos(x, y, z), new GameProfile(UUID.randomUUID(), "Dev"));
        player.m_6034_(x + 0.5, y, z + 0.5);
        Camera camera = new Camera();
        camera.m_90575_(level, player, false, false, 0f);
        // The event starts at -1 for both distances. A handler that sets fog changes them and
        // cancels the event; a spot left to vanilla keeps -1 and is not cancelled, which the last
        // assertion checks through near >= 0.
        ViewportEvent.RenderFog fog = new ViewportEvent.RenderFog(camera, -1f, -1f);
        boolean canceled = MinecraftForge.EVENT_BUS.post(fog);
        String where = x + " " + y + " " + z;
        assertEquals(near, fog.getNearPlaneDistance(), where);
        assertEquals(far, fog.getFarPlaneDistance(), where);
        assertEquals(near >= 0, canceled, where);
    }

    /** Water from the player's feet to above the camera (at the eyes). */
    private static void water(ClientLevel level, int x, int y, int z) {
        for (int dy = 0; dy < 3; dy++)
            level.m_7731_(new BlockPos(x, y + dy, z), Blocks.f_49990_.m_49966_(), 3);
    }

    private static IntBoundingBox box(int x1, int y1, int z1, int x2, int y2, int z2) {
        return IntBoundingBox.fromBlockCorners(new BlockVector(x1, y1, z1), new BlockVector(x2, y2, z2));
    }

    /** The client level with the mixin UndermodMcClientAb woven into its BiomeManager.getBiome (HEAD, cancellable). */
    private static final class WovenClientLevel extends ClientLevel {
        /**
         * Stands in for the woven mixin: every biome lookup first runs the mixin's handler with a
         * fresh callback.
         */
        private final BiomeManager biomeManager = new BiomeManager(this, 0L) {
            @Override
            public Holder<Biome> m_204214_(BlockPos pos) {
                CallbackInfoReturnable<Holder<Biome>> callback = new CallbackInfoReturnable<>();
                try {
                    Method handler = UndermodMcClientAb.class.getDeclaredMethod("provideUndermodMcBiomeInClient", BlockPos.class, CallbackInfoReturnable.class);
                    // Access is opened so the handler can be invoked whatever its declared access.
                    handler.setAccessible(true);
                    handler.invoke(new UndermodMcClientAb(), pos, callback);
                } catch (ReflectiveOperationException e) {
                    // A reflective failure is turned into a test failure rather than a fallback to
                    // vanilla biomes.
                    throw new AssertionError(e);
                }
                // A cancelled callback means the handler chose the biome; otherwise vanilla's
                // lookup answers.
                return callback.isCancelled() ? callback.getReturnValue() : super.m_204214_(pos);
            }
        };

        WovenClientLevel() {
            super(Level.f_46428_, 0L, Start.plains);
        }

        @Override
        public BiomeManager m_7062_() {
            return biomeManager;
        }
    }
}
