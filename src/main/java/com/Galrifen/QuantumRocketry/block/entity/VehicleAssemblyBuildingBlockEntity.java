/*
 * Keeps a three-slot item inventory whose slots accept only items that some registered destination
 * uses as its frame, circuit or signal item. On the server, each tick looks for a controller for
 * this position and, if one is found, pushes this inventory to it. The inventory is saved and
 * loaded under the "inventory" key, and opening the block gives the menu this entity.
 */
package com.Galrifen.QuantumRocketry.block.entity;

import com.Galrifen.QuantumRocketry.block.entity.menu.VehicleAssemblyBuildingMenu;
import com.Galrifen.QuantumRocketry.rocket.ModDestinations;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VehicleAssemblyBuildingBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * These indices are the cases of the switch in isAssemblyIngredient, so renumbering a slot
     * changes which items it accepts.
     */
    public static final int SLOT_FRAME = 0;
    public static final int SLOT_CIRCUIT = 1;
    public static final int SLOT_SIGNAL = 2;
    public static final int SLOT_COUNT = 3;

    /**
     * Every insertion through this handler goes through isItemValid, and every change marks the
     * entity dirty.
     */
    public final ItemStackHandler inventory = new ItemStackHandler(SLOT_COUNT) {
        @Override
        protected void onContentsChanged(int slot) {
            // Marking the entity changed lets the level know it must save again, so saveAdditional
            // records the new contents.
            setChanged();
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return isAssemblyIngredient(slot, stack);
        }
    };

    public VehicleAssemblyBuildingBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.VEHICLE_ASSEMBLY_BUILDING_BE.get(), pos, blockState);
    }

    public static void tick(Level level, BlockPos pos, BlockState ignoredState, VehicleAssemblyBuildingBlockEntity vab) {
        // Only the server side syncs; the client returns at once.
        if (level.isClientSide()) return;
        RocketControllerBlockEntity controller = LaunchComplexStructure.findControllerForTopBlock(level, pos);
        // The lookup gives null when no controller is found for this position, and then nothing is
        // synced that tick.
        if (controller != null) {
            controller.syncAssemblyInventoryView(vab);
        }
    }

    public static boolean isAssemblyIngredient(int slot, ItemStack stack) {
        // An empty stack is rejected before its item is checked, so an empty stack fails in every
        // slot.
        return !stack.isEmpty() && isAssemblyIngredient(slot, stack.getItem());
    }

    public static boolean isAssemblyIngredient(int slot, Item item) {
        if (item == null) return false;
        return switch (slot) {
            // Items are compared by identity, so an item passes if any one destination names it as
            // its frame.
            case SLOT_FRAME -> ModDestinations.getAll().stream().anyMatch(d -> d.getFrameItem() == item);
            case SLOT_CIRCUIT -> ModDestinations.getAll().stream().anyMatch(d -> d.getCircuitItem() == item);
            // A non-null lookup result means some destination uses this item as its signal.
            case SLOT_SIGNAL -> ModDestinations.getBySignalItem(item) != null;
            // Any index other than 0, 1 or 2 accepts nothing.
            default -> false;
        };
    }

    @Override
    protected void saveAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("inventory", inventory.serializeNBT(registries));
    }

    @Override
    protected void loadAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Reads back the same key that saveAdditional writes.
        inventory.deserializeNBT(registries, tag.getCompound("inventory"));
    }

    @Override
    public @NotNull Component getDisplayName() {
        return Component.translatable("block.quantumrocketry.vehicle_assembly_building");
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int containerId,
            @NotNull Inventory playerInventory,
            @NotNull Player player) {
        return new VehicleAssemblyBuildingMenu(containerId, playerInventory, this);
    }
}
