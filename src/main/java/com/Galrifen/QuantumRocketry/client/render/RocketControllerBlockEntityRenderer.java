/*
 * Draws a fixed three-layer, 3x3 block rocket over the launch complex linked to a rocket
 * controller block entity, raising it while launching and lowering it while landing. render finds
 * the launch visual center and stops if there is none, the structure is invalid, or the state is
 * IN_FLIGHT. Otherwise it moves the pose to that center plus an eased vertical offset and draws
 * every non-air cell of ROCKET_LAYERS as a full-bright solid block. The offset turns the entity's
 * tick timer into 0..1 progress, shapes it with easeOutCubic and scales it by a height derived
 * from the total ticks.
 */
package com.Galrifen.QuantumRocketry.client.render;

import com.Galrifen.QuantumRocketry.block.entity.LaunchComplexStructure;
import com.Galrifen.QuantumRocketry.block.entity.RocketControllerBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

public class RocketControllerBlockEntityRenderer implements BlockEntityRenderer<RocketControllerBlockEntity> {
    // Rocket model as layers from bottom to top, each indexed [z][x]
    private static final BlockState[][][] ROCKET_LAYERS = new BlockState[][][]{
            {
                    {Blocks.RED_CONCRETE.defaultBlockState(), Blocks.AIR.defaultBlockState(), Blocks.RED_CONCRETE.defaultBlockState()},
                    {Blocks.IRON_BLOCK.defaultBlockState(), Blocks.BLAST_FURNACE.defaultBlockState(), Blocks.IRON_BLOCK.defaultBlockState()},
                    {Blocks.RED_CONCRETE.defaultBlockState(), Blocks.IRON_BLOCK.defaultBlockState(), Blocks.RED_CONCRETE.defaultBlockState()}
            },
            {
                    {Blocks.AIR.defaultBlockState(), Blocks.WHITE_CONCRETE.defaultBlockState(), Blocks.AIR.defaultBlockState()},
                    {Blocks.WHITE_CONCRETE.defaultBlockState(), Blocks.LIGHT_BLUE_CONCRETE.defaultBlockState(), Blocks.WHITE_CONCRETE.defaultBlockState()},
                    {Blocks.AIR.defaultBlockState(), Blocks.WHITE_CONCRETE.defaultBlockState(), Blocks.AIR.defaultBlockState()}
            },
            {
                    {Blocks.AIR.defaultBlockState(), Blocks.ORANGE_CONCRETE.defaultBlockState(), Blocks.AIR.defaultBlockState()},
                    {Blocks.ORANGE_CONCRETE.defaultBlockState(), Blocks.WHITE_CONCRETE.defaultBlockState(), Blocks.ORANGE_CONCRETE.defaultBlockState()},
                    {Blocks.AIR.defaultBlockState(), Blocks.ORANGE_CONCRETE.defaultBlockState(), Blocks.AIR.defaultBlockState()}
            }
    };

    /**
     * Taken once from the provider context in the constructor and reused on every frame.
     */
    private final BlockRenderDispatcher blockRenderer;

    public RocketControllerBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        this.blockRenderer = context.getBlockRenderDispatcher();
    }

    @Override
    public void render(RocketControllerBlockEntity blockEntity, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight, int packedOverlay) {
        Level level = blockEntity.getLevel();
        if (level == null) {
            return;
        }

        // A null center means no launch visual position is found, so nothing is drawn.
        BlockPos launchCenter = LaunchComplexStructure.findLaunchVisualCenter(level, blockEntity.getBlockPos());
        if (launchCenter == null || !shouldRenderRocket(blockEntity)) {
            return;
        }

        double verticalOffset = getVerticalOffset(blockEntity, partialTick);
        poseStack.pushPose();
        // The pose starts at the controller block's origin, so this is the center's offset from
        // the controller; the extra -1 on X and Z puts grid index 1, the middle column, on the
        // center. For example, a center 3 blocks east of the controller gives an X offset of 2, so
        // cells land at 2, 3 and 4 with the middle at 3.
        poseStack.translate(
                launchCenter.getX() - blockEntity.getBlockPos().getX() - 1.0D,
                (launchCenter.getY() - blockEntity.getBlockPos().getY()) + verticalOffset,
                launchCenter.getZ() - blockEntity.getBlockPos().getZ() - 1.0D
        );

        for (int y = 0; y < ROCKET_LAYERS.length; y++) {
            for (int z = 0; z < ROCKET_LAYERS[y].length; z++) {
                for (int x = 0; x < ROCKET_LAYERS[y][z].length; x++) {
                    BlockState blockState = ROCKET_LAYERS[y][z][x];
                    // Skipping air leaves gaps in the shape, such as the corners of the upper
                    // layers.
                    if (blockState.isAir()) {
                        continue;
                    }

                    // Pushing and popping around each block keeps translate(x, y, z) from adding
                    // up across cells.
                    poseStack.pushPose();
                    poseStack.translate(x, y, z);
                    // FULL_BRIGHT is used in place of the packedLight argument, so the rocket is
                    // lit the same way wherever it is.
                    this.blockRenderer.renderSingleBlock(
                            blockState,
                            poseStack,
                            buffer,
                            LightTexture.FULL_BRIGHT,
                            OverlayTexture.NO_OVERLAY,
                            ModelData.EMPTY,
                            RenderType.solid()
                    );
                    poseStack.popPose();
                }
            }
        }

        poseStack.popPose();
    }

    @Override
    public int getViewDistance() {
        // The rocket can rise up to 48 blocks above the center, so it keeps rendering from up to
        // 128 blocks away.
        return 128;
    }

    private static boolean shouldRenderRocket(RocketControllerBlockEntity blockEntity) {
        Level level = blockEntity.getLevel();
        return level != null
                && LaunchComplexStructure.isValid(level, blockEntity.getBlockPos())
                && blockEntity.getState() != RocketControllerBlockEntity.State.IN_FLIGHT;
    }

    /**
     * IDLE and any other state besides LAUNCHING or LANDING stay at the ground offset. With 100
     * total ticks the height is 20; at progress 0.5 the ease gives 0.875, so launching sits at
     * 17.5 and landing at 2.5.
     */
    private static double getVerticalOffset(RocketControllerBlockEntity blockEntity, float partialTick) {
        RocketControllerBlockEntity.State state = blockEntity.getState();
        if (state == RocketControllerBlockEntity.State.IDLE) {
            return 0.0D;
        }

        float progress = getStateProgress(blockEntity, partialTick);
        if (state == RocketControllerBlockEntity.State.LAUNCHING) {
            return getTravelHeight(blockEntity) * easeOutCubic(progress);
        }
        if (state == RocketControllerBlockEntity.State.LANDING) {
            return getTravelHeight(blockEntity) * (1.0D - easeOutCubic(progress));
        }
        return 0.0D;
    }

    private static float getStateProgress(RocketControllerBlockEntity blockEntity, float partialTick) {
        int totalTicks = blockEntity.getTotalTicks();
        // Guards the division below; zero or negative totals report no progress.
        if (totalTicks <= 0) {
            return 0.0F;
        }

        // Subtracting partialTick interpolates between ticks. With a timer of 50, a partialTick of
        // 0.5 and 100 total ticks, the remaining time is 49.5 and the progress is 0.505.
        float remainingTicks = Math.max(0.0F, blockEntity.getTickTimer() - partialTick);
        return Mth.clamp(1.0F - (remainingTicks / totalTicks), 0.0F, 1.0F);
    }

    private static double getTravelHeight(RocketControllerBlockEntity blockEntity) {
        // Grows by 0.08 per total tick from 12 and caps at 48, reached at 450 ticks; 100 ticks
        // gives 20.
        return Mth.clamp(12.0D + (blockEntity.getTotalTicks() * 0.08D), 12.0D, 48.0D);
    }

    private static double easeOutCubic(float progress) {
        // Computes 1 - (1 - p)^3, which maps 0 to 0 and 1 to 1 and moves fast at first, then slows
        // toward the end.
        double inverse = 1.0D - progress;
        return 1.0D - (inverse * inverse * inverse);
    }
}
