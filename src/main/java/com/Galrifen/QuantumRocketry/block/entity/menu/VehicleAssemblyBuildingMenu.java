/*
 * Menu for the vehicle assembly building with three block slots, frame, circuit and signal, each
 * tied to its handler index and accepting only stacks that isAssemblyIngredient approves for that
 * index. Player slots follow, 27 main inventory then 9 hotbar, added in the same order on both
 * sides so indices match. The server binds the entity's handler and the client an empty SLOT_COUNT
 * handler filled by menu sync. Shift-click moves stacks between the two groups, and the menu stays
 * open only while the block remains and the player is within 8 blocks.
 */
package com.Galrifen.QuantumRocketry.block.entity.menu;

import com.Galrifen.QuantumRocketry.block.ModBlocks;
import com.Galrifen.QuantumRocketry.block.entity.VehicleAssemblyBuildingBlockEntity;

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

public class VehicleAssemblyBuildingMenu extends AbstractContainerMenu {

    private static final int SLOT_COUNT = VehicleAssemblyBuildingBlockEntity.SLOT_COUNT;

    private final BlockPos blockPos;

    /** Server-side constructor. */
    public VehicleAssemblyBuildingMenu(int containerId, Inventory playerInventory, VehicleAssemblyBuildingBlockEntity blockEntity) {
        super(ModMenuTypes.VEHICLE_ASSEMBLY_BUILDING_MENU.get(), containerId);
        addBlockSlots(blockEntity.inventory);
        addPlayerSlots(playerInventory);
        this.blockPos = blockEntity.getBlockPos();
    }

    /** Client-side constructor (from network buffer). */
    public VehicleAssemblyBuildingMenu(int containerId, Inventory playerInventory, FriendlyByteBuf buf) {
        super(ModMenuTypes.VEHICLE_ASSEMBLY_BUILDING_MENU.get(), containerId);
        addBlockSlots(new ItemStackHandler(SLOT_COUNT));
        addPlayerSlots(playerInventory);
        this.blockPos = buf.readBlockPos();
    }

    private void addBlockSlots(ItemStackHandler inv) {
        // One row at y 37, slots 36 pixels apart: x 44, 80, 116.
        addSlot(createAssemblySlot(inv, VehicleAssemblyBuildingBlockEntity.SLOT_FRAME, 44, 37));
        addSlot(createAssemblySlot(inv, VehicleAssemblyBuildingBlockEntity.SLOT_CIRCUIT, 80, 37));
        addSlot(createAssemblySlot(inv, VehicleAssemblyBuildingBlockEntity.SLOT_SIGNAL, 116, 37));
    }

    private SlotItemHandler createAssemblySlot(ItemStackHandler inv, int assemblySlot, int x, int y) {
        // The anonymous slot captures assemblySlot, so each slot checks against its own index;
        // mayPlace also governs moveItemStackTo, so shift-clicks obey the same filter as hand
        // placement.
        return new SlotItemHandler(inv, assemblySlot, x, y) {
            @Override
            public boolean mayPlace(@NotNull ItemStack stack) {
                return VehicleAssemblyBuildingBlockEntity.isAssemblyIngredient(assemblySlot, stack);
            }
        };
    }

    private void addPlayerSlots(Inventory playerInventory) {
        // Main inventory indices 9..35 at y 90, 108, 126; hotbar indices 0..8 at y 148.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 16 + col * 18, 90 + row * 18));
        }
        for (int col = 0; col < 9; col++)
            addSlot(new Slot(playerInventory, col, 16 + col * 18, 148));
    }

    @Override
    public @NotNull ItemStack quickMoveStack(@NotNull Player player, int index) {
        ItemStack returnStack = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);

        if (slot.hasItem()) {
            ItemStack slotStack = slot.getItem();
            returnStack = slotStack.copy();

            // Block stacks go to the player side in reverse, so the hotbar is tried first.
            if (index < SLOT_COUNT) {
                if (!this.moveItemStackTo(slotStack, SLOT_COUNT, this.slots.size(), true)) return ItemStack.EMPTY;
            } else {
                // Player inventory -> whichever assembly slot accepts the stack
                if (!this.moveItemStackTo(slotStack, 0, SLOT_COUNT, false)) return ItemStack.EMPTY;
            }

            // A partly moved stack stays in its slot; setChanged reports that it shrank.
            if (slotStack.isEmpty()) slot.set(ItemStack.EMPTY);
            else slot.setChanged();
        }
        return returnStack;
    }

    @Override
    public boolean stillValid(@NotNull Player player) {
        // 64 is 8 squared: the player must be within 8 blocks of the block centre.
        return player.level().getBlockState(blockPos).is(ModBlocks.VEHICLE_ASSEMBLY_BUILDING.get())
                && player.distanceToSqr(blockPos.getX() + 0.5, blockPos.getY() + 0.5, blockPos.getZ() + 0.5) <= 64;
    }
}
