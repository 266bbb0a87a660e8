/*
 * Registers the mod's client-only rendering and UI pieces on the mod event bus: entity model
 * layers, skull models, entity and block entity renderers, particle providers and the container
 * screen. The four layer locations are the shared keys. registerLayers binds each one to a layer
 * definition, and registerSkullModels and addLayers later bake two of them by the same key, so
 * those handlers depend on the layers already being defined. The class-level annotation subscribes
 * the static handlers. An instance built with a bus can also register the class on that bus
 * through registerListeners.
 */
package net.elrero.undermod;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.blockentity.SkullBlockRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "undermod", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {
    private final IEventBus modEventBus;

    /**
     * Each location pairs a model id in the "undermod" namespace with the layer name "main". The
     * same constant must be used when defining and when baking a layer, or the bake lookup will
     * not find it.
     */
    public static final ModelLayerLocation LEECH_LAYER = new ModelLayerLocation(
        new ResourceLocation("undermod", "model_leech"), "main"
    );

    public static final ModelLayerLocation RAT_LAYER = new ModelLayerLocation(
        new ResourceLocation("undermod", "model_rat"), "main"
    );
    public static final ModelLayerLocation LEECH_HEAD_LAYER = new ModelLayerLocation(
        new ResourceLocation("undermod", "model_leech_head"), "main"
    );
    public static final ModelLayerLocation LEECH_HEAD_EQUIPPED_LAYER = new ModelLayerLocation(
        new ResourceLocation("undermod", "model_leech_head_equipped"), "main"
    );

    public ClientModEvents(IEventBus modEventBus) {
        this.modEventBus = modEventBus;
    }

    public void registerListeners() {
        this.modEventBus.register(ClientModEvents.class);
    }

    /**
     * Returns the f_91073_ field of the client Minecraft singleton as is, with no checks, so it is
     * only usable on the client side.
     */
    public static Level getClientLevel() {
        return Minecraft.m_91087_().f_91073_;
    }

    @SubscribeEvent
    public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions evt) {
        evt.registerLayerDefinition(LEECH_LAYER, CreatureModel::createBodyLayer);
        evt.registerLayerDefinition(RAT_LAYER, MustacheModel::createBodyLayer);
        evt.registerLayerDefinition(LEECH_HEAD_LAYER, LeechSkullModel::createHeadLayer);
        evt.registerLayerDefinition(LEECH_HEAD_EQUIPPED_LAYER, LeechSkullModel::createEquippedHeadLayer);
    }

    @SubscribeEvent
    public static void registerSkullModels(EntityRenderersEvent.CreateSkullModels evt) {
        // Bakes the equipped-head layer, not the plain head layer, and registers that model for
        // the LEECH skull type.
        ModelPart bakedModel1 = evt.getEntityModelSet().m_171103_(LEECH_HEAD_EQUIPPED_LAYER);
        LeechSkullModel model1 = new LeechSkullModel(bakedModel1);
        evt.registerSkullModel(LeechSkullType.LEECH, model1);
    }

    @SubscribeEvent
    public static void addLayers(EntityRenderersEvent.AddLayers evt) {
        // Bakes the plain head layer and stores it in SkullBlockRenderer2's static modelsByType
        // map under LEECH; a later put for the same key replaces it.
        ModelPart bakedModel1 = evt.getEntityModels().m_171103_(LEECH_HEAD_LAYER);
        SkullBlockRenderer2.modelsByType.put(LeechSkullType.LEECH, bakedModel1);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers evt) {
        evt.registerEntityRenderer(ModEntities.leechType.get(), LeechRenderer::new);
        evt.registerEntityRenderer(ModEntities.ratType.get(), RatRenderer::new);

        // The skull block entity renderer is SkullBlockRenderer2, which owns the model map filled
        // in addLayers.
        evt.registerBlockEntityRenderer(ModBlockEntities.skullType.get(), SkullBlockRenderer2::new);

        // Adds the leech texture to vanilla SkullBlockRenderer's static map keyed by skull type,
        // alongside the model registered in registerSkullModels.
        SkullBlockRenderer.f_112519_.put(LeechSkullType.LEECH, LeechSkullModel.TEXTURE);
    }

    @SubscribeEvent
    public static void registerParticles(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(DirtyWaterParticles.drippingWaterParticle.get(), FluidDripProvider::new);
        event.registerSpriteSet(DirtyWaterParticles.fallingWaterParticle.get(), FluidLandingProvider::new);
    }

    @SubscribeEvent
    public static void setupClient(FMLClientSetupEvent event) {
        // enqueueWork defers the screen registration so it runs on the main thread rather than
        // during parallel setup. The factory casts every menu of this type to GridContainerMenu.
        event.enqueueWork(()-> {
            MenuScreens.m_96206_(ModMenuTypes.undermodInventoryMenu.get(), (menu, inventory, title) -> {
                return new Container2x3Screen((GridContainerMenu)menu, inventory, title);
            });
        });
    }
}
