/*
 * Menu over an asteroid collector's storage, built in the same order on both sides so slot indices
 * match: SLOT_COUNT take-only storage slots, then 27 main inventory slots, then 9 hotbar slots.
 * The server binds the block entity's own handler and data; the client binds an empty handler and
 * three data values that menu sync fills. Shift-click moves stacks only out of storage, and the
 * menu stays valid only while the block remains and the player is within 8 blocks.
 */
package com.Galrifen.QuantumRocketry.block.entity.menu;

import com.Galrifen.QuantumRocketry.block.ModBlocks;
import com.Galrifen.QuantumRocketry.block.entity.AsteroidCollectorBlockEntity;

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

public class AsteroidCollectorMenu extends AbstractContainerMenu {

    private static final int SLOT_COUNT = AsteroidCollectorBlockEntity.SLOT_COUNT;

    private final BlockPos blockPos;
    private final ContainerData data;

    /** Server-side constructor. */
    public AsteroidCollectorMenu(int containerId, Inventory playerInventory, AsteroidCollectorBlockEntity blockEntity) {
        super(ModMenuTypes.ASTEROID_COLLECTOR_MENU.get(), containerId);
        addBlockSlots(blockEntity.inventory);
        addPlayerSlots(playerInventory);
        this.blockPos = blockEntity.getBlockPos();
        this.data = blockEntity.data;
        // Registers each value so the server sends it to the client by index.
        addDataSlots(this.data);
    }

    /** Client-side constructor (from network buffer). */
    public AsteroidCollectorMenu(int containerId, Inventory playerInventory, FriendlyByteBuf buf) {
        super(ModMenuTypes.ASTEROID_COLLECTOR_MENU.get(), containerId);
        addBlockSlots(new ItemStackHandler(SLOT_COUNT));
        addPlayerSlots(playerInventory);
        this.blockPos = buf.readBlockPos();
        // Its size must equal the count of the server's data, because values arrive by index.
        this.data = new SimpleContainerData(3);
        addDataSlots(this.data);
    }

    private void addBlockSlots(ItemStackHandler inv) {
        // Storage is filled by the collector only; the player may just take from it.
        for (int i = 0; i < SLOT_COUNT; i++) {
            // Storage slot i sits at x = 40 + 18i in one row at y 34, e.g. slot 2 at x 76.
            addSlot(new SlotItemHandler(inv, i, 40 + i * 18, 34) {
                @Override public boolean mayPlace(@NotNull ItemStack stack) { return false; }
            });
        }
    }

    private void addPlayerSlots(Inventory playerInventory) {
        // Menu slots after storage map to inventory indices 9..35, rows at y 96, 114, 132, then
        // hotbar indices 0..8 at y 154.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 22 + col * 18, 96 + row * 18));
        }
        for (int col = 0; col < 9; col++)
            addSlot(new Slot(playerInventory, col, 22 + col * 18, 154));
    }

    @Override
    public @NotNull ItemStack quickMoveStack(@NotNull Player player, int index) {
        // Only storage -> player; nothing may be moved into the storage.
        if (index >= SLOT_COUNT) return ItemStack.EMPTY;

        ItemStack returnStack = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);

        if (slot.hasItem()) {
            ItemStack slotStack = slot.getItem();
            returnStack = slotStack.copy();

            // The reversed fill starts from the last menu slot, so the hotbar is tried before the
            // main inventory; EMPTY when nothing fits ends the caller's repeated quick move.
            if (!this.moveItemStackTo(slotStack, SLOT_COUNT, this.slots.size(), true)) return ItemStack.EMPTY;

            // moveItemStackTo shrinks slotStack in place; the returned copy is the stack as it was
            // before the move.
            if (slotStack.isEmpty()) slot.set(ItemStack.EMPTY);
            else slot.setChanged();
        }
        return returnStack;
    }

    @Override
    public boolean stillValid(@NotNull Player player) {
        return player.level().getBlockState(blockPos).is(ModBlocks.ASTEROID_COLLECTOR.get())
                && player.distanceToSqr(blockPos.getX() + 0.5, blockPos.getY() + 0.5, blockPos.getZ() + 0.5) <= 64;
    }

    public ContainerData getData() {
        return data;
    }
}
