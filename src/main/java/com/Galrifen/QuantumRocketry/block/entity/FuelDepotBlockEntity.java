/*
 * Holds one rocket-fuel tank for a block and exposes it three ways: as a fluid tank that accepts
 * only fluids in the rocket fuel tag, as two integers the open menu can read, and as amount checks
 * and draining for other game code. Every change to the tank marks the block entity dirty, and the
 * tank is written to and read back from the block's saved data under a single key.
 */
package com.Galrifen.QuantumRocketry.block.entity;

import com.Galrifen.QuantumRocketry.block.entity.menu.FuelDepotMenu;
import com.Galrifen.QuantumRocketry.util.ModTags;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FuelDepotBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Tank capacity in millibuckets, so 128,000 is 128 buckets.
     */
    public static final int CAPACITY = 128_000;

    /**
     * The validator rejects any fluid stack without the rocket fuel tag, so fill attempts with
     * other fluids move nothing into the tank.
     */
    public final FluidTank tank = new FluidTank(CAPACITY, stack -> stack.is(ModTags.Fluids.ROCKET_FUEL)) {
        @Override
        protected void onContentsChanged() {
            // Marks the block entity dirty on every fill or drain so the new amount is saved with
            // the chunk.
            FuelDepotBlockEntity.this.setChanged();
        }
    };

    /**
     * Feeds the menu the current amount and the capacity by index; any other index reads as 0.
     */
    public final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case FuelDepotMenu.DATA_FUEL_AMOUNT -> FuelDepotBlockEntity.this.tank.getFluidAmount();
                case FuelDepotMenu.DATA_FUEL_CAPACITY -> FuelDepotBlockEntity.this.tank.getCapacity();
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            // Only the amount slot is writable, and only when the tank already holds fluid,
            // because an empty stack has no fluid type to resize; the stack is copied, given the
            // new amount, then set back into the tank.
            if (index == FuelDepotMenu.DATA_FUEL_AMOUNT) {
                FluidStack current = FuelDepotBlockEntity.this.tank.getFluid().copy();
                if (!current.isEmpty()) {
                    current.setAmount(value);
                    FuelDepotBlockEntity.this.tank.setFluid(current);
                }
            }
        }

        @Override
        public int getCount() {
            // Matches the two indices that get answers.
            return 2;
        }
    };

    public FuelDepotBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.FUEL_DEPOT_BE.get(), pos, blockState);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, FuelDepotBlockEntity depot) {
    }

    public int getFuelAmount() {
        return this.tank.getFluidAmount();
    }

    /**
     * A request of zero or less is always met, because the stored amount is never negative.
     */
    public boolean hasFuel(int amountMb) {
        return this.tank.getFluidAmount() >= amountMb;
    }

    /**
     * Draining executes immediately; if less than the request is stored, the tank drains only what
     * it holds.
     */
    public void consumeFuel(int amountMb) {
        this.tank.drain(amountMb, IFluidHandler.FluidAction.EXECUTE);
        this.setChanged();
    }

    @Override
    protected void saveAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Nests the tank under the "tank" key, the same key loadAdditional reads it back from.
        tag.put("tank", this.tank.writeToNBT(registries, new CompoundTag()));
    }

    @Override
    protected void loadAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        this.tank.readFromNBT(registries, tag.getCompound("tank"));
    }

    @Override
    public @NotNull Component getDisplayName() {
        return Component.translatable("block.quantumrocketry.fuel_depot");
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int containerId, @NotNull Inventory playerInventory, @NotNull Player player) {
        // The menu receives this block entity itself alongside the player's inventory.
        return new FuelDepotMenu(containerId, playerInventory, this);
    }
}
