/*
 * Menu over a cargo bay's storage, built in the same order on server and client so indices agree:
 * SLOT_COUNT storage slots, then 27 main inventory slots, then 9 hotbar slots. The server binds
 * the block entity's handler; the client binds an empty SLOT_COUNT handler whose contents arrive
 * through menu sync. Shift-click moves stacks both ways, and the menu stays valid only while the
 * block is a cargo bay within 8 blocks of the player.
 */
package com.Galrifen.QuantumRocketry.block.entity.menu;

import com.Galrifen.QuantumRocketry.block.ModBlocks;
import com.Galrifen.QuantumRocketry.block.entity.CargoBayBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

import org.jetbrains.annotations.NotNull;

public class CargoBayMenu extends AbstractContainerMenu {

    private static final int SLOT_COUNT = CargoBayBlockEntity.SLOT_COUNT;

    private final BlockPos blockPos;

    /** Server-side constructor. */
    public CargoBayMenu(int containerId, Inventory playerInventory, CargoBayBlockEntity blockEntity) {
        super(ModMenuTypes.CARGO_BAY_MENU.get(), containerId);
        addBlockSlots(blockEntity.inventory);
        addPlayerSlots(playerInventory);
        this.blockPos = blockEntity.getBlockPos();
    }

    /** Client-side constructor (from network buffer). */
    public CargoBayMenu(int containerId, Inventory playerInventory, FriendlyByteBuf buf) {
        super(ModMenuTypes.CARGO_BAY_MENU.get(), containerId);
        addBlockSlots(new ItemStackHandler(SLOT_COUNT));
        addPlayerSlots(playerInventory);
        this.blockPos = buf.readBlockPos();
    }

    private void addBlockSlots(ItemStackHandler inv) {
        // One row at y 28, slot i at x = 16 + 18i.
        for (int i = 0; i < SLOT_COUNT; i++)
            addSlot(new SlotItemHandler(inv, i, 16 + i * 18, 28));
    }

    private void addPlayerSlots(Inventory playerInventory) {
        // Main inventory indices 9..35 at y 82, 100, 118; hotbar indices 0..8 below at y 140.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 16 + col * 18, 82 + row * 18));
        }
        for (int col = 0; col < 9; col++)
            addSlot(new Slot(playerInventory, col, 16 + col * 18, 140));
    }

    @Override
    public @NotNull ItemStack quickMoveStack(@NotNull Player player, int index) {
        ItemStack returnStack = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);

        if (slot.hasItem()) {
            ItemStack slotStack = slot.getItem();
            returnStack = slotStack.copy();

            // Storage stacks go to the player with the hotbar tried first, since the fill runs in
            // reverse; player stacks go into storage from slot 0 upward. Either way, EMPTY when
            // nothing moves stops the caller from repeating.
            if (index < SLOT_COUNT) {
                if (!this.moveItemStackTo(slotStack, SLOT_COUNT, this.slots.size(), true)) return ItemStack.EMPTY;
            } else {
                if (!this.moveItemStackTo(slotStack, 0, SLOT_COUNT, false)) return ItemStack.EMPTY;
            }

            // A partly moved stack stays in the slot; setChanged reports that it shrank.
            if (slotStack.isEmpty()) slot.set(ItemStack.EMPTY);
            else slot.setChanged();
        }
        return returnStack;
    }

    @Override
    public boolean stillValid(@NotNull Player player) {
        // Squared distance to the block centre, so 64 means 8 blocks.
        return player.level().getBlockState(blockPos).is(ModBlocks.CARGO_BAY.get())
                && player.distanceToSqr(blockPos.getX() + 0.5, blockPos.getY() + 0.5, blockPos.getZ() + 0.5) <= 64;
    }
}
