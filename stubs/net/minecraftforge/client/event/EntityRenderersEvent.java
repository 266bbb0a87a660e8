// Stand-in for Forge: only what Undermod calls, written from its callers.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.SkullModelBase;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.SkullBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.Event;

/** Client mod-bus events for model layers and renderers; each keeps what listeners registered. */
public class EntityRenderersEvent extends Event {
    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        private final Map<ModelLayerLocation, Supplier<LayerDefinition>> layers = new LinkedHashMap<>();

        public void registerLayerDefinition(ModelLayerLocation layerLocation, Supplier<LayerDefinition> supplier) {
            layers.put(layerLocation, supplier);
        }

        public Map<ModelLayerLocation, Supplier<LayerDefinition>> getLayers() {
            return layers;
        }
    }

    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRendererProvider<?>> entityRenderers = new LinkedHashMap<>();
        private final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntityRenderers = new LinkedHashMap<>();

        /**
         * Kept only in this event's map; Forge passes the provider on to vanilla's entity renderer
         * registry instead.
         */
        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> entityType, EntityRendererProvider<T> provider) {
            entityRenderers.put(entityType, provider);
        }

        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> blockEntityType, BlockEntityRendererProvider<T> provider) {
            blockEntityRenderers.put(blockEntityType, provider);
        }

        public Map<EntityType<?>, EntityRendererProvider<?>> getEntityRenderers() {
            return entityRenderers;
        }

        public Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> getBlockEntityRenderers() {
            return blockEntityRenderers;
        }
    }

    /** Posted once the layers are baked (Minecraft's model set is filled). */
    public static class CreateSkullModels extends EntityRenderersEvent {
        private final Map<SkullBlock.Type, SkullModelBase> skullModels = new LinkedHashMap<>();

        /**
         * Read from Minecraft's current model set each call; Forge returns the set the event was
         * created with.
         */
        public EntityModelSet getEntityModelSet() {
            return Minecraft.m_91087_().m_167973_();
        }

        public void registerSkullModel(SkullBlock.Type type, SkullModelBase model) {
            skullModels.put(type, model);
        }

        public Map<SkullBlock.Type, SkullModelBase> getSkullModels() {
            return skullModels;
        }
    }

    /** Posted once the layers are baked (Minecraft's model set is filled). */
    public static class AddLayers extends EntityRenderersEvent {
        /**
         * Also read from Minecraft's instance, where Forge returns a model set held by the event
         * itself.
         */
        public EntityModelSet getEntityModels() {
            return Minecraft.m_91087_().m_167973_();
        }
    }
}
