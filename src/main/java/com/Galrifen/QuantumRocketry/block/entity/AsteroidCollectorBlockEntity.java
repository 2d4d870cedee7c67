/*
 * Runs a server-side tractor beam. Each tick it finds the asteroid entities within 16 blocks that
 * are neither spectators nor visual shards, nearest first. It spends stored energy to pull each
 * one toward a point just above the block's center and draws a particle beam to it. An asteroid is
 * turned into items once it comes within capture distance. Storage checks gate the tick: it stops
 * when no asteroid material fits at all, or when the next asteroid's drop would not fit.
 * Inventory, energy and the active flag persist in NBT, and the menu reads them through
 * ContainerData.
 */
package com.Galrifen.QuantumRocketry.block.entity;

import com.Galrifen.QuantumRocketry.block.ModBlocks;
import com.Galrifen.QuantumRocketry.block.entity.menu.AsteroidCollectorMenu;
import com.Galrifen.QuantumRocketry.entity.custom.AsteroidEntity;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class AsteroidCollectorBlockEntity extends BlockEntity implements MenuProvider {
    public static final int SLOT_COUNT = 9;
    public static final double RANGE = 16.0;
    public static final int ENERGY_CAPACITY = 20_000;
    public static final int MAX_RECEIVE = 400;
    public static final int ENERGY_PER_PULL_TICK = 25;
    private static final double CAPTURE_DISTANCE = 1.15;
    /**
     * Target speed in blocks per tick; pullAsteroidToward only moves the asteroid's velocity
     * partway toward it each tick.
     */
    private static final double PULL_SPEED = 0.18;
    private static final DustParticleOptions BEAM_GLOW_PARTICLE =
            new DustParticleOptions(new Vector3f(1.0F, 0.87F, 0.25F), 1.2F);
    private static final DustParticleOptions BEAM_CORE_PARTICLE =
            new DustParticleOptions(new Vector3f(1.0F, 0.97F, 0.55F), 0.75F);

    /**
     * A max extract of 0 stops outside callers from draining energy, so energy leaves only through
     * consumeInternal.
     */
    private final CollectorEnergyStorage energy = new CollectorEnergyStorage(ENERGY_CAPACITY, MAX_RECEIVE, 0);
    private boolean active;

    public final ItemStackHandler inventory = new ItemStackHandler(SLOT_COUNT) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            // A stack is accepted only if it matches some asteroid type's item, with the same item
            // and the same components as that item's default stack, so collected drops must be
            // built the same way.
            return isValidAsteroidMaterial(stack);
        }
    };

    /**
     * Index 0 is stored energy, 1 is capacity and 2 is the active flag as 0 or 1; only index 2 can
     * be written.
     */
    public final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> getEnergyStored();
                case 1 -> ENERGY_CAPACITY;
                case 2 -> active ? 1 : 0;
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            if (index == 2) {
                active = value == 1;
            }
        }

        @Override
        public int getCount() {
            return 3;
        }
    };

    public AsteroidCollectorBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.ASTEROID_COLLECTOR_BE.get(), pos, blockState);
    }

    public static void tick(Level level, BlockPos pos, BlockState ignoredState, AsteroidCollectorBlockEntity be) {
        if (level.isClientSide()) {
            return;
        }

        // Cleared every tick and set again only if at least one asteroid is powered this tick;
        // setActive marks the block changed only when the value flips.
        be.setActive(false);

        if (!hasAnyStorageRoom(be.inventory)) {
            return;
        }

        Vec3 beamCenter = Vec3.atCenterOf(pos).add(0.0, 0.40, 0.0);
        AABB searchBox = new AABB(pos).inflate(RANGE);

        List<AsteroidEntity> asteroids = level.getEntitiesOfClass(
                AsteroidEntity.class,
                searchBox,
                asteroid -> EntitySelector.NO_SPECTATORS.test(asteroid) && !asteroid.isVisualShard());

        // Nearest-first order means energy and storage go to the closest asteroids first.
        asteroids.sort(Comparator.comparingDouble(asteroid -> asteroid.distanceToSqr(beamCenter)));

        for (AsteroidEntity asteroid : asteroids) {
            // This stops the whole loop rather than skipping, so a farther asteroid with a smaller
            // drop is not tried once a nearer one doesn't fit.
            if (!hasStorageRoomFor(be.inventory, collectedStack(asteroid))) {
                break;
            }

            // Each asteroid being pulled costs 25 energy per tick, so three asteroids in range
            // cost 75. When energy runs out, only this asteroid's target is cleared, and the rest
            // of the list is left as is for this tick.
            if (!be.consumeOperationalEnergy()) {
                asteroid.clearCollectorTarget();
                break;
            }

            be.setActive(true);
            asteroid.setCollectorTarget(pos);
            spawnBeamParticles(level, beamCenter, asteroid.position());
            pullAsteroidToward(asteroid, beamCenter);

            // The distance uses the position before the new velocity takes effect, so capture
            // depends on where the asteroid already is.
            if (asteroid.position().distanceTo(beamCenter) <= CAPTURE_DISTANCE) {
                if (collectAsteroid(be.inventory, asteroid)) {
                    be.setChanged();
                } else {
                    // Some of the drop did not fit, so the asteroid is kept and released from this
                    // collector.
                    asteroid.clearCollectorTarget();
                }
            }
        }
    }

    /**
     * The new velocity is 45% of the current velocity plus 55% of a 0.18-speed vector toward the
     * target. From rest, the first tick gives 0.099, and repeated ticks converge on 0.18. Setting
     * hurtMarked has the game send the changed velocity to clients.
     */
    static void pullAsteroidToward(AsteroidEntity asteroid, Vec3 target) {
        Vec3 towardTarget = target.subtract(asteroid.position());
        // An asteroid almost exactly at the target would give a zero-length vector that cannot be
        // normalized.
        if (towardTarget.lengthSqr() < 1.0E-6) {
            return;
        }

        Vec3 desiredMotion = towardTarget.normalize().scale(PULL_SPEED);
        Vec3 blendedMotion = asteroid.getDeltaMovement().scale(0.45).add(desiredMotion.scale(0.55));
        asteroid.setDeltaMovement(blendedMotion);
        asteroid.hurtMarked = true;
    }

    private static void spawnBeamParticles(Level level, Vec3 start, Vec3 end) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        Vec3 beamVector = end.subtract(start);
        double distance = beamVector.length();
        if (distance < 0.0001) {
            return;
        }

        Vec3 direction = beamVector.scale(1.0 / distance);
        // One point per 1/3.2 block, clamped to 16–56, and the loop includes both ends. A distance
        // of 10 gives ceil(32) = 32, so 33 points; a distance of 2 gives 7, raised to 16; a
        // distance of 20 gives 64, lowered to 56.
        int particleCount = Math.max(16, Math.min(56, (int) Math.ceil(distance * 3.2)));
        for (int i = 0; i <= particleCount; i++) {
            double travel = distance * i / particleCount;
            Vec3 point = start.add(direction.scale(travel));
            // Each point gets a slightly jittered glow particle plus an unjittered core particle
            // on top.
            serverLevel.sendParticles(BEAM_GLOW_PARTICLE, point.x, point.y, point.z, 1, 0.006, 0.006, 0.006, 0.0);
            serverLevel.sendParticles(BEAM_CORE_PARTICLE, point.x, point.y, point.z, 1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    /**
     * Inserts the drop slot by slot until nothing is left. It returns false while any remainder is
     * left, and removes the asteroid only when the whole drop went in.
     */
    static boolean collectAsteroid(ItemStackHandler inventory, AsteroidEntity asteroid) {
        ItemStack remainder = collectedStack(asteroid);
        for (int slot = 0; slot < inventory.getSlots() && !remainder.isEmpty(); slot++) {
            remainder = inventory.insertItem(slot, remainder, false);
        }

        if (!remainder.isEmpty()) {
            return false;
        }

        asteroid.discard();
        return true;
    }

    /**
     * The count is twice the scale, rounded and clamped to 1–4. A scale of 0.3 gives 0.6, so 1;
     * 1.2 gives 2.4, so 2; 3.0 gives 6, so 4.
     */
    static int collectedItemCount(float scale) {
        return Math.max(1, Math.min(4, Math.round(scale * 2.0F)));
    }

    /**
     * True if at least one item of any asteroid type could still be stored. The tick uses it as a
     * cheap early exit.
     */
    static boolean hasAnyStorageRoom(ItemStackHandler inventory) {
        for (AsteroidEntity.Type type : AsteroidEntity.Type.values()) {
            if (availableCapacityForItem(inventory, new ItemStack(type.item())) > 0) {
                return true;
            }
        }
        return false;
    }

    static boolean hasStorageRoomFor(ItemStackHandler inventory, ItemStack stack) {
        return availableCapacityForItem(inventory, stack) >= stack.getCount();
    }

    static int availableCapacityForAsteroidRock(ItemStackHandler inventory) {
        return availableCapacityForItem(inventory, ModBlocks.ASTEROID_ROCK_ITEM.get().getDefaultInstance());
    }

    /**
     * Empty slots count as matching any item. The limit of slot 0 is used for every slot.
     */
    static int availableCapacityForItem(ItemStackHandler inventory, ItemStack targetStack) {
        int[] counts = new int[inventory.getSlots()];
        boolean[] matches = new boolean[inventory.getSlots()];

        for (int slot = 0; slot < inventory.getSlots(); slot++) {
            ItemStack stored = inventory.getStackInSlot(slot);
            counts[slot] = stored.getCount();
            matches[slot] = stored.isEmpty() || ItemStack.isSameItemSameComponents(stored, targetStack);
        }

        return availableCapacity(
                counts,
                matches,
                inventory.getSlotLimit(0),
                targetStack.getMaxStackSize());
    }

    static boolean isValidAsteroidMaterial(ItemStack stack) {
        for (AsteroidEntity.Type type : AsteroidEntity.Type.values()) {
            if (ItemStack.isSameItemSameComponents(stack, new ItemStack(type.item()))) {
                return true;
            }
        }
        return false;
    }

    static ItemStack collectedStack(AsteroidEntity asteroid) {
        return new ItemStack(asteroid.getAsteroidType().item(), collectedItemCount(asteroid.getScale()));
    }

    /**
     * Sums the free room in every matching slot, capped by both the slot limit and the stack size
     * and never below zero. For example, with limits of 64, counts [10, 0, 64] and all slots
     * matching, the result is 54 + 64 + 0 = 118.
     */
    static int availableCapacity(int[] counts, boolean[] matchingSlots,
                                 int slotLimit, int maxStackSize) {
        int capacity = 0;
        for (int slot = 0; slot < counts.length; slot++) {
            if (matchingSlots[slot]) {
                capacity += Math.max(0, Math.min(slotLimit, maxStackSize) - counts[slot]);
            }
        }
        return capacity;
    }

    public EnergyStorage getEnergyStorage() {
        return energy;
    }

    public int getEnergyStored() {
        return energy.getEnergyStored();
    }

    private boolean consumeOperationalEnergy() {
        return energy.consumeInternal(ENERGY_PER_PULL_TICK);
    }

    /**
     * Marking changed only on a real flip keeps the per-tick reset from dirtying the block every
     * tick.
     */
    private void setActive(boolean active) {
        if (this.active != active) {
            this.active = active;
            setChanged();
        }
    }

    @Override
    protected void saveAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("inventory", inventory.serializeNBT(registries));
        tag.putInt("energy", energy.getEnergyStored());
        tag.putBoolean("active", active);
    }

    @Override
    protected void loadAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        inventory.deserializeNBT(registries, tag.getCompound("inventory"));
        // The loaded value is clamped to 0 through capacity, so a bad tag cannot overfill the
        // storage or make it negative.
        energy.setStoredEnergy(Math.clamp(tag.getInt("energy"), 0, ENERGY_CAPACITY));
        active = tag.getBoolean("active");
    }

    @Override
    public @NotNull Component getDisplayName() {
        return Component.translatable("block.quantumrocketry.tractor_beam");
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int containerId, @NotNull Inventory playerInventory,
                                                      @NotNull Player player) {
        return new AsteroidCollectorMenu(containerId, playerInventory, this);
    }

    /**
     * A non-static inner class, so its setChanged calls mark the owning block entity changed.
     */
    private final class CollectorEnergyStorage extends EnergyStorage {
        private CollectorEnergyStorage(int capacity, int maxReceive, int maxExtract) {
            super(capacity, maxReceive, maxExtract);
        }

        @Override
        public int receiveEnergy(int toReceive, boolean simulate) {
            int received = super.receiveEnergy(toReceive, simulate);
            // Simulated or empty transfers leave the block unchanged.
            if (!simulate && received > 0) {
                setChanged();
            }
            return received;
        }

        private void setStoredEnergy(int value) {
            // This writes the inherited energy field directly, without the receive-rate limit, for
            // restoring saved state.
            this.energy = value;
            setChanged();
        }

        private boolean consumeInternal(int amount) {
            // All or nothing: either the full amount is deducted or nothing is, and a zero or
            // negative amount always fails.
            if (amount <= 0 || this.energy < amount) {
                return false;
            }
            this.energy -= amount;
            setChanged();
            return true;
        }
    }
}
