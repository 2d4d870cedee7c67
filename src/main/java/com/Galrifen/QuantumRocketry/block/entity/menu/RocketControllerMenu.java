package com.Galrifen.QuantumRocketry.block.entity.menu;

import com.Galrifen.QuantumRocketry.block.ModBlocks;
import com.Galrifen.QuantumRocketry.block.entity.RocketControllerBlockEntity;
import com.Galrifen.QuantumRocketry.item.ModItems;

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

public class RocketControllerMenu extends AbstractContainerMenu {

    // ---- Slot layout ----
    // 0–3 are hidden off-screen and cannot be placed into or taken from.
    // 4   CREW: player-interactive — accepts only a crew capsule.
    public static final int SLOT_FRAME   = 0; // display-only
    public static final int SLOT_CIRCUIT = 1; // display-only
    public static final int SLOT_FUEL    = 2; // hidden, no placement or pickup
    public static final int SLOT_SIGNAL  = 3; // display-only
    public static final int SLOT_CREW      = 4; // player-interactive — crew capsule insertion
    public static final int SLOT_OUTPUT    = 5; // output-only
    public static final int SLOT_COUNT     = 6;

    /** Returns true only for the crew slot which the player can freely insert into. */
    public static boolean isPlayerInsertableSlot(int slot) {
        return slot == SLOT_CREW;
    }

    /** Returns true for slots that display state but must not be clickable or consume items. */
    public static boolean isDisplayOnlySlot(int slot) {
        return slot == SLOT_FRAME || slot == SLOT_CIRCUIT || slot == SLOT_SIGNAL;
    }

    private final BlockPos blockPos;
    private final ContainerData data;

    // ---- ContainerData indices ----
    public static final int DATA_STATE          = 0;
    public static final int DATA_TICK_TIMER     = 1; // current tick
    public static final int DATA_TOTAL_TICKS    = 2; // total ticks for current phase
    public static final int DATA_AUTO_LAUNCH    = 3; // 1 = auto-launch ON
    public static final int DATA_LAUNCH_STATUS  = 4;
    public static final int DATA_ENERGY_STORED   = 5; // stored energy
    public static final int DATA_ENERGY_CAPACITY= 6; // max energy capacity
    public static final int DATA_MISSING_STRUCTURE = 7;
    public static final int DATA_FUEL_AMOUNT    = 8; // stored fuel amount
    public static final int DATA_FUEL_CAPACITY  = 9; // max fuel capacity

    // Off-screen position for slots that exist only to keep the slot indices in place.
    private static final int HIDDEN_SLOT_X = -1000;
    private static final int HIDDEN_SLOT_Y = -1000;

    /** Server-side constructor. */
    public RocketControllerMenu(int containerId, Inventory playerInventory, RocketControllerBlockEntity blockEntity) {
        super(ModMenuTypes.ROCKET_CONTROLLER_MENU.get(), containerId);
        addBlockSlots(blockEntity.inventory);
        addPlayerSlots(playerInventory);
        this.blockPos = blockEntity.getBlockPos();
        this.data = blockEntity.data;
        addDataSlots(this.data);
    }

    /** Client-side constructor (from network buffer). */
    public RocketControllerMenu(int containerId, Inventory playerInventory, FriendlyByteBuf buf) {
        super(ModMenuTypes.ROCKET_CONTROLLER_MENU.get(), containerId);
        ItemStackHandler clientInv = new ItemStackHandler(SLOT_COUNT);
        addBlockSlots(clientInv);
        addPlayerSlots(playerInventory);
        this.blockPos = buf.readBlockPos();
        this.data = new SimpleContainerData(10);
        addDataSlots(this.data);
    }

    private void addBlockSlots(ItemStackHandler inv) {
        // Hidden display-only slots — kept for slot-index logic but completely invisible/off-screen.
        addSlot(createDisplaySlot(inv, SLOT_FRAME,   HIDDEN_SLOT_X, HIDDEN_SLOT_Y));
        addSlot(createDisplaySlot(inv, SLOT_CIRCUIT, HIDDEN_SLOT_X, HIDDEN_SLOT_Y));

        // SLOT_FUEL: hidden, no item placement or pickup.
        addSlot(new SlotItemHandler(inv, SLOT_FUEL, HIDDEN_SLOT_X, HIDDEN_SLOT_Y) {
            @Override public boolean mayPlace(@NotNull ItemStack stack) { return false; }
            @Override public boolean mayPickup(@NotNull Player player) { return false; }
        });

        addSlot(createDisplaySlot(inv, SLOT_SIGNAL, HIDDEN_SLOT_X, HIDDEN_SLOT_Y));

        // SLOT_CREW: player-interactive and visible; accepts only crew capsules.
        addSlot(new SlotItemHandler(inv, SLOT_CREW, 143, 63) {
            @Override
            public boolean mayPlace(@NotNull ItemStack stack) {
                return stack.is(ModItems.CREW_CAPSULE.get());
            }
        });

        addSlot(new SlotItemHandler(inv, SLOT_OUTPUT, 143, 30) {
            @Override public boolean mayPlace(@NotNull ItemStack s) { return false; }
        });
    }

    private void addPlayerSlots(Inventory playerInventory) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 161 + row * 18));
        }
        for (int col = 0; col < 9; col++)
            addSlot(new Slot(playerInventory, col, 8 + col * 18, 217));
    }

    private SlotItemHandler createDisplaySlot(ItemStackHandler inv, int slot, int x, int y) {
        return new SlotItemHandler(inv, slot, x, y) {
            @Override public boolean mayPlace(@NotNull ItemStack stack) { return false; }
            @Override public boolean mayPickup(@NotNull Player player) { return false; }
        };
    }

    @Override
    public @NotNull ItemStack quickMoveStack(@NotNull Player player, int index) {
        ItemStack returnStack = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);


        if (slot.hasItem()) {
            ItemStack slotStack = slot.getItem();
            returnStack = slotStack.copy();

            if (index < SLOT_COUNT) {
                // Display-only slots (frame, circuit, signal) are never moved.
                if (isDisplayOnlySlot(index)) return ItemStack.EMPTY;
                if (!this.moveItemStackTo(slotStack, SLOT_COUNT, this.slots.size(), true)) return ItemStack.EMPTY;
            } else {
                // Player inventory → crew slot only
                if (!this.moveItemStackTo(slotStack, SLOT_CREW, SLOT_OUTPUT, false)) return ItemStack.EMPTY;
            }

            if (slotStack.isEmpty()) slot.set(ItemStack.EMPTY);
            else slot.setChanged();
        }
        return returnStack;
    }

    @Override
    public boolean stillValid(@NotNull Player player) {
        return player.level().getBlockState(blockPos).is(ModBlocks.ROCKET_CONTROLLER.get())
                && player.distanceToSqr(blockPos.getX() + 0.5, blockPos.getY() + 0.5, blockPos.getZ() + 0.5) <= 64;
    }

    public BlockPos getBlockPos() { return blockPos; }
    public ContainerData getData() { return data; }
}
