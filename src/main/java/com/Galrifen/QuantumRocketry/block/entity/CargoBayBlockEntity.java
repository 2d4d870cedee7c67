/*
 * Each server tick, moves items from the output slot of the rocket controller linked to this cargo
 * bay into the bay's nine slots. This happens only when a controller is found for this block's
 * position, its launch complex is valid and the complex is active. A transfer first counts how
 * many items could fit, then inserts a copy of the output slot by slot. It then takes exactly the
 * number that went in out of the controller. The inventory persists in NBT, and the menu is built
 * on this bay.
 */
package com.Galrifen.QuantumRocketry.block.entity;

import com.Galrifen.QuantumRocketry.block.entity.menu.CargoBayMenu;
import com.Galrifen.QuantumRocketry.block.entity.menu.RocketControllerMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CargoBayBlockEntity extends BlockEntity implements MenuProvider {
    public static final int SLOT_COUNT = 9;

    public final ItemStackHandler inventory = new ItemStackHandler(SLOT_COUNT) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };

    public CargoBayBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.CARGO_BAY_BE.get(), pos, blockState);
    }

    public static void tick(Level level, BlockPos pos, BlockState ignoredState, CargoBayBlockEntity cargoBay) {
        if (level.isClientSide()) {
            return;
        }

        // With no controller for this position, the bay does nothing.
        RocketControllerBlockEntity controller = LaunchComplexStructure.findControllerForTopBlock(level, pos);
        if (controller == null) {
            return;
        }

        if (!LaunchComplexStructure.isValid(level, controller.getBlockPos())) {
            return;
        }

        if (!controller.isComplexActive()) {
            return;
        }

        // Both blocks are marked changed only when items actually moved.
        if (moveRocketOutputToCargo(controller.inventory, cargoBay.inventory)) {
            controller.setChanged();
            cargoBay.setChanged();
        }
    }

    static boolean moveRocketOutputToCargo(ItemStackHandler controllerInventory, ItemStackHandler cargoInventory) {
        ItemStack output = controllerInventory.getStackInSlot(RocketControllerMenu.SLOT_OUTPUT);
        if (output.isEmpty()) {
            return false;
        }

        // The precount skips copying and inserting when no cargo slot can take even one item.
        int transferable = calculateTransferableCount(output, cargoInventory);
        if (transferable <= 0) {
            return false;
        }

        // Insertion works on a copy, so the controller's stack changes only through the
        // extractItem call below.
        ItemStack remainder = output.copy();
        for (int slot = 0; slot < cargoInventory.getSlots() && !remainder.isEmpty(); slot++) {
            remainder = cargoInventory.insertItem(slot, remainder, false);
        }

        // For example, an output of 40 with 12 left over moves 28, and 28 is extracted from the
        // controller.
        int moved = output.getCount() - remainder.getCount();
        if (moved <= 0) {
            return false;
        }

        controllerInventory.extractItem(RocketControllerMenu.SLOT_OUTPUT, moved, false);
        return true;
    }

    static int calculateTransferableCount(ItemStack output, ItemStackHandler cargoInventory) {
        if (output.isEmpty()) {
            return 0;
        }

        int[] counts = new int[cargoInventory.getSlots()];
        int[] limits = new int[cargoInventory.getSlots()];
        boolean[] matches = new boolean[cargoInventory.getSlots()];

        for (int slot = 0; slot < cargoInventory.getSlots(); slot++) {
            ItemStack stack = cargoInventory.getStackInSlot(slot);
            counts[slot] = stack.getCount();
            // Each slot keeps its own limit, which the pure overload caps by the item's max stack
            // size.
            limits[slot] = cargoInventory.getSlotLimit(slot);
            matches[slot] = stack.isEmpty() || ItemStack.isSameItemSameComponents(stack, output);
        }

        return calculateTransferableCount(output.getCount(), output.getMaxStackSize(), counts, limits, matches);
    }

    /**
     * Fills matching slots greedily in order and returns how many of the items fit. For example,
     * 50 items with a max stack of 64, counts [60, 0], limits of 64 and both slots matching: slot
     * 0 takes 4 and slot 1 takes 46, so it returns 50. With only slot 0, it returns 4.
     */
    static int calculateTransferableCount(int remainingItems, int maxStackSize, int[] counts, int[] limits, boolean[] matches) {
        if (remainingItems <= 0) {
            return 0;
        }

        int remaining = remainingItems;
        for (int slot = 0; slot < counts.length && remaining > 0; slot++) {
            if (!matches[slot]) {
                continue;
            }

            int limit = Math.min(limits[slot], maxStackSize);
            int available = limit - counts[slot];
            // A slot that is full, or filled past a smaller max stack size, gives a negative value
            // and is skipped instead of reducing the count.
            if (available <= 0) {
                continue;
            }

            remaining -= Math.min(remaining, available);
        }

        return remainingItems - remaining;
    }

    @Override
    protected void saveAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("inventory", inventory.serializeNBT(registries));
    }

    @Override
    protected void loadAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        inventory.deserializeNBT(registries, tag.getCompound("inventory"));
    }

    @Override
    public @NotNull Component getDisplayName() {
        return Component.translatable("block.quantumrocketry.cargo_bay");
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int containerId, @NotNull Inventory playerInventory, @NotNull Player player) {
        return new CargoBayMenu(containerId, playerInventory, this);
    }
}
