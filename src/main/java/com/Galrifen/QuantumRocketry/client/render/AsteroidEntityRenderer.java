/*
 * Draws an asteroid entity as a single block model, the block state the entity reports, grown by
 * the entity's scale and centred in its bounding box. The base renderer then adds its usual
 * extras, such as the name tag.
 */
package com.Galrifen.QuantumRocketry.client.render;

import com.Galrifen.QuantumRocketry.entity.custom.AsteroidEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.jetbrains.annotations.NotNull;

public class AsteroidEntityRenderer extends EntityRenderer<AsteroidEntity> {
    private final BlockRenderDispatcher blockRenderer;

    public AsteroidEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.blockRenderer = context.getBlockRenderDispatcher();
    }

    @Override
    public void render(@NotNull AsteroidEntity entity, float entityYaw, float partialTick, @NotNull PoseStack poseStack,
                       @NotNull MultiBufferSource buffer, int packedLight) {
        BlockState blockState = entity.getRenderedBlockState();
        float scale = entity.getScale();

        // The pose starts at the entity's feet: move to the middle of its box, scale there,
        // then shift the unit block so that its centre sits on that point.
        poseStack.pushPose();
        // E.g. box height 2 and scale 2: up 1, then the -0.5 shift is scaled to -1, so the block
        // spans 0 to 2 and fills the box; this needs the shift after the scale.
        poseStack.translate(0.0D, entity.getBbHeight() / 2.0D, 0.0D);
        poseStack.scale(scale, scale, scale);
        poseStack.translate(-0.5D, -0.5D, -0.5D);
        // Solid layer, no hurt overlay and no model data; the light is the entity's packed light.
        this.blockRenderer.renderSingleBlock(
                blockState,
                poseStack,
                buffer,
                packedLight,
                OverlayTexture.NO_OVERLAY,
                ModelData.EMPTY,
                RenderType.solid()
        );
        // Popped before super.render so the name tag is neither scaled nor shifted.
        poseStack.popPose();

        super.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public @NotNull ResourceLocation getTextureLocation(@NotNull AsteroidEntity entity) {
        // The block atlas, which the block model's textures come from.
        return TextureAtlas.LOCATION_BLOCKS;
    }
}
