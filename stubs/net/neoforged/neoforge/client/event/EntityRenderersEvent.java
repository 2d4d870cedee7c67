// Stand-in for NeoForge 21.1 (client events): mod-bus events about entity and block-entity renderers.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
    protected EntityRenderersEvent() {
    }

    public static class RegisterRenderers extends EntityRenderersEvent {
        public static final Map<EntityType<?>, EntityRendererProvider<?>> ENTITY_RENDERERS = new LinkedHashMap<>();
        public static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> BLOCK_ENTITY_RENDERERS = new LinkedHashMap<>();

        public RegisterRenderers() {
        }

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> entityType,
                                                              EntityRendererProvider<T> provider) {
            ENTITY_RENDERERS.put(entityType, provider);
        }

        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> blockEntityType,
                                                                        BlockEntityRendererProvider<T> provider) {
            BLOCK_ENTITY_RENDERERS.put(blockEntityType, provider);
        }

        /** Host entry: the renderer registered for the entity type, built with the given context; null if none. */
        @SuppressWarnings("unchecked")
        public static <T extends Entity> EntityRenderer<T> createEntityRenderer(EntityType<T> entityType,
                                                                                EntityRendererProvider.Context context) {
            EntityRendererProvider<T> provider = (EntityRendererProvider<T>) ENTITY_RENDERERS.get(entityType);
            return provider == null ? null : provider.create(context);
        }

        /** Host entry: the renderer registered for the block-entity type, built with the given context; null if none. */
        @SuppressWarnings("unchecked")
        public static <T extends BlockEntity> BlockEntityRenderer<T> createBlockEntityRenderer(
                BlockEntityType<T> blockEntityType, BlockEntityRendererProvider.Context context) {
            BlockEntityRendererProvider<T> provider = (BlockEntityRendererProvider<T>) BLOCK_ENTITY_RENDERERS.get(blockEntityType);
            return provider == null ? null : provider.create(context);
        }
    }
}
