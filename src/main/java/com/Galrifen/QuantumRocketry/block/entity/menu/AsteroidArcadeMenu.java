/*
 * Runs the slotless menu behind the asteroid arcade block, keeping a per-menu run clock and a
 * one-shot reward flag. The server constructor takes the block position directly; the client
 * constructor reads it from the opening buffer and delegates. Callers reset the clock with
 * restartRun and ask claimReward for permission to pay out. Both compare against the world game
 * time. stillValid closes the menu once the block is gone or the player moves away.
 */
package com.Galrifen.QuantumRocketry.block.entity.menu;

import com.Galrifen.QuantumRocketry.block.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class AsteroidArcadeMenu extends AbstractContainerMenu {

    // A run reaches wave 5 after 800 ticks; the server counts them from the opening or the last loss
    public static final int WAVE_FIVE_TICKS = 800;

    private final BlockPos blockPos;
    /**
     * Game time at which the current run began; reset only by restartRun.
     */
    private long runStartTime;
    /**
     * Never cleared, so restarting a run does not allow a second claim.
     */
    private boolean rewardClaimed;

    public AsteroidArcadeMenu(int containerId, Inventory playerInventory, BlockPos blockPos) {
        super(ModMenuTypes.ASTEROID_ARCADE_MENU.get(), containerId);
        this.blockPos = blockPos;
        // Seeds the clock at opening, so the wave-5 threshold counts from then until the first
        // restart.
        this.runStartTime = playerInventory.player.level().getGameTime();
    }

    public AsteroidArcadeMenu(int containerId, Inventory playerInventory, FriendlyByteBuf buf) {
        // The buffer must begin with the block position the server wrote when opening.
        this(containerId, playerInventory, buf.readBlockPos());
    }

    public BlockPos getBlockPos() {
        return blockPos;
    }

    public void restartRun(long gameTime) {
        this.runStartTime = gameTime;
    }

    // One reward per opening, and only once a run could have reached wave 5
    public boolean claimReward(long gameTime) {
        // For example, a run started at tick 1000 fails a claim at 1700 (700 < 800) and succeeds
        // at 1800.
        if (rewardClaimed || gameTime - runStartTime < WAVE_FIVE_TICKS) {
            return false;
        }
        rewardClaimed = true;
        return true;
    }

    @Override
    public @NotNull ItemStack quickMoveStack(@NotNull Player player, int index) {
        // No slots are added, so shift-clicking has nothing to move.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(@NotNull Player player) {
        // 64 is the squared distance, which keeps the player within 8 blocks of the block's
        // centre.
        return player.level().getBlockState(blockPos).is(ModBlocks.ASTEROID_ARCADE.get())
                && player.distanceToSqr(blockPos.getX() + 0.5, blockPos.getY() + 0.5, blockPos.getZ() + 0.5) <= 64;
    }
}
