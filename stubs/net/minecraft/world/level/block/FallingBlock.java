// Stand-in for Minecraft 1.21.1: falling-block rules.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public final class FallingBlock {
    private FallingBlock() {
    }

    public static boolean isFree(BlockState state) {
        // Unlike Minecraft, fire does not count as free here.
        return state.isAir() || !state.getFluidState().isEmpty() || state.canBeReplaced();
    }
}
