// Stand-in for Minecraft 1.21.1 (rendering): draws no model; records each block it is asked to draw with its pose.
package net.minecraft.client.renderer.block;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.joml.Matrix4f;

public class BlockRenderDispatcher {
    /** Every renderSingleBlock call, in order. */
    public final List<Drawn> drawn = new ArrayList<>();

    public void renderSingleBlock(BlockState state, PoseStack poseStack, MultiBufferSource bufferSource,
                                  int packedLight, int packedOverlay, ModelData modelData, RenderType renderType) {
        drawn.add(new Drawn(state, new Matrix4f(poseStack.last().pose())));
    }

    /** One drawn block: its state and a copy of the pose matrix it was drawn with. */
    public record Drawn(BlockState state, Matrix4f pose) {
    }
}
