/*
 * Menu for a warehouse controller: INPUT_SLOT_COUNT input slots the player may fill, then
 * OUTPUT_SLOT_COUNT take-only output slots, then 27 main inventory and 9 hotbar slots, in the same
 * order on both sides. The server binds the entity's handler and ContainerData; the client binds
 * an empty SLOT_COUNT handler and four data values, both filled by menu sync. Shift-click sends
 * block stacks to the player and player stacks into the inputs only, and the menu stays open only
 * while the block remains within 8 blocks.
 */
package com.Galrifen.QuantumRocketry.block.entity.menu;

import com.Galrifen.QuantumRocketry.block.ModBlocks;
import com.Galrifen.QuantumRocketry.block.entity.WarehouseControllerBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

import org.jetbrains.annotations.NotNull;

public class WarehouseControllerMenu extends AbstractContainerMenu {

    private static final int INPUT_SLOT_COUNT = WarehouseControllerBlockEntity.INPUT_SLOT_COUNT;
    private static final int SLOT_COUNT = WarehouseControllerBlockEntity.SLOT_COUNT;

    private final BlockPos blockPos;
    private final ContainerData data;

    /** Server-side constructor. */
    public WarehouseControllerMenu(int containerId, Inventory playerInventory, WarehouseControllerBlockEntity blockEntity) {
        super(ModMenuTypes.WAREHOUSE_CONTROLLER_MENU.get(), containerId);
        addBlockSlots(blockEntity.inventory);
        addPlayerSlots(playerInventory);
        this.blockPos = blockEntity.getBlockPos();
        this.data = blockEntity.data;
        addDataSlots(this.data);
    }

    /** Client-side constructor (from network buffer). */
    public WarehouseControllerMenu(int containerId, Inventory playerInventory, FriendlyByteBuf buf) {
        super(ModMenuTypes.WAREHOUSE_CONTROLLER_MENU.get(), containerId);
        addBlockSlots(new ItemStackHandler(SLOT_COUNT));
        addPlayerSlots(playerInventory);
        this.blockPos = buf.readBlockPos();
        // Four values, to match the server data's count, since they are synced by index.
        this.data = new SimpleContainerData(4);
        addDataSlots(this.data);
    }

    private void addBlockSlots(ItemStackHandler inv) {
        // Inputs sit in one row at y 46, slot i at x 34 + 18i; outputs use the same columns at y
        // 78.
        for (int i = 0; i < INPUT_SLOT_COUNT; i++)
            addSlot(new SlotItemHandler(inv, i, 34 + i * 18, 46));

        // Output slots are filled by the warehouse only; the player may just take from them.
        for (int i = 0; i < WarehouseControllerBlockEntity.OUTPUT_SLOT_COUNT; i++) {
            // Menu index INPUT_SLOT_COUNT + i maps to handler index OUTPUT_START + i, so menu and
            // handler numbering need not match.
            addSlot(new SlotItemHandler(inv, WarehouseControllerBlockEntity.OUTPUT_START + i, 34 + i * 18, 78) {
                @Override public boolean mayPlace(@NotNull ItemStack stack) { return false; }
            });
        }
    }

    private void addPlayerSlots(Inventory playerInventory) {
        // Main inventory indices 9..35 at y 118, 136, 154; hotbar indices 0..8 at y 176.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 16 + col * 18, 118 + row * 18));
        }
        for (int col = 0; col < 9; col++)
            addSlot(new Slot(playerInventory, col, 16 + col * 18, 176));
    }

    @Override
    public @NotNull ItemStack quickMoveStack(@NotNull Player player, int index) {
        ItemStack returnStack = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);

        if (slot.hasItem()) {
            ItemStack slotStack = slot.getItem();
            returnStack = slotStack.copy();

            // Menu indices below SLOT_COUNT count as block slots; their stacks go to the player
            // with the hotbar tried first.
            if (index < SLOT_COUNT) {
                if (!this.moveItemStackTo(slotStack, SLOT_COUNT, this.slots.size(), true)) return ItemStack.EMPTY;
            } else {
                // Player inventory -> input slots only
                if (!this.moveItemStackTo(slotStack, 0, INPUT_SLOT_COUNT, false)) return ItemStack.EMPTY;
            }

            if (slotStack.isEmpty()) slot.set(ItemStack.EMPTY);
            else slot.setChanged();
        }
        return returnStack;
    }

    @Override
    public boolean stillValid(@NotNull Player player) {
        // Both must hold: the block is still a warehouse controller, and the squared distance to
        // its centre is at most 64, i.e. 8 blocks.
        return player.level().getBlockState(blockPos).is(ModBlocks.WAREHOUSE_CONTROLLER.get())
                && player.distanceToSqr(blockPos.getX() + 0.5, blockPos.getY() + 0.5, blockPos.getZ() + 0.5) <= 64;
    }

    /**
     * Returns the synced values; on the client this is the SimpleContainerData copy the server
     * fills.
     */
    public ContainerData getData() {
        return data;
    }
}
