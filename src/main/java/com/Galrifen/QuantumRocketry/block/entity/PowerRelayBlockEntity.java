/*
 * Keeps the relay's energy in a NeoForge EnergyStorage subclass: outside callers may push energy
 * in, capped per call by RELAY_MAX_RECEIVE and in total by RELAY_CAPACITY, while the only way out
 * is consumeEnergy, which takes a whole amount or nothing. Receiving and consuming mark the entity
 * changed so it gets saved, and the amount round-trips through the "energy" NBT key.
 */
package com.Galrifen.QuantumRocketry.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.EnergyStorage;

import org.jetbrains.annotations.NotNull;

public class PowerRelayBlockEntity extends BlockEntity {

    // Nothing goes out through the capability; the launch complex and the warehouse draw internally.
    private final RelayEnergyStorage energy = new RelayEnergyStorage(
            LaunchComplexPower.RELAY_CAPACITY, LaunchComplexPower.RELAY_MAX_RECEIVE, 0);

    public PowerRelayBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.POWER_RELAY_BE.get(), pos, blockState);
    }

    /**
     * Hands out the inner storage itself, so energy received through it lands in this entity.
     */
    public EnergyStorage getEnergyStorage() {
        return energy;
    }

    public int getEnergyStored() {
        return energy.getEnergyStored();
    }

    /** Takes {@code amount} only when all of it is stored; returns whether it did. */
    public boolean consumeEnergy(int amount) {
        return energy.consumeInternal(amount);
    }

    @Override
    protected void saveAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("energy", energy.getEnergyStored());
    }

    @Override
    protected void loadAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing key reads as 0, and clamping keeps a saved value outside 0..RELAY_CAPACITY
        // from loading; setStoredEnergy skips setChanged, since loading is no change to save.
        energy.setStoredEnergy(Math.clamp(tag.getInt("energy"), 0, LaunchComplexPower.RELAY_CAPACITY));
    }

    private final class RelayEnergyStorage extends EnergyStorage {
        private RelayEnergyStorage(int capacity, int maxReceive, int maxExtract) {
            super(capacity, maxReceive, maxExtract);
        }

        @Override
        public int receiveEnergy(int toReceive, boolean simulate) {
            int received = super.receiveEnergy(toReceive, simulate);
            // Simulated or zero receives leave the entity unmarked.
            if (!simulate && received > 0) {
                setChanged();
            }
            return received;
        }

        private void setStoredEnergy(int value) {
            this.energy = value;
        }

        /**
         * Works on the protected energy field directly, so the zero maxExtract does not apply;
         * with 50 stored, 80 returns false and leaves 50, while 50 leaves 0 and returns true.
         * setChanged here is the enclosing entity's, reachable because this class is not static.
         */
        private boolean consumeInternal(int amount) {
            if (this.energy < amount) {
                return false;
            }
            this.energy -= amount;
            setChanged();
            return true;
        }
    }
}
