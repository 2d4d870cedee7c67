/*
 * Runs a rocket launch complex from its controller block: every server tick it pays the complex's
 * upkeep energy, counts down the current mission phase and, when a mission lands, rolls the
 * destination's reward into the output slot. A launch goes through tryLaunch, which acts only when
 * getLaunchStatus returns READY and then takes frames and circuits from the vehicle assembly
 * building, fuel from the depot and energy from the relay, all found through
 * LaunchComplexStructure. Phases run IDLE, LAUNCHING, IN_FLIGHT, LANDING and back to IDLE. Menu
 * values in data are computed on each read, and state is saved to NBT and sent to clients through
 * the update tag.
 */
package com.Galrifen.QuantumRocketry.block.entity;

import com.Galrifen.QuantumRocketry.block.entity.menu.RocketControllerMenu;
import com.Galrifen.QuantumRocketry.rocket.ModDestinations;
import com.Galrifen.QuantumRocketry.rocket.RocketDestination;
import com.Galrifen.QuantumRocketry.sound.ModSounds;
import com.Galrifen.QuantumRocketry.world.ReturnPointStorage;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RocketControllerBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Mission phases; the ordinal is what gets saved under state and sent to the menu, so
     * reordering the constants changes the meaning of stored worlds.
     */
    public enum State {
        IDLE,
        LAUNCHING,
        IN_FLIGHT,
        LANDING
    }

    /**
     * Results of getLaunchStatus, sent to the menu by ordinal; getLaunchStatus tests them in its
     * own order, not this one, and returns the first that fails.
     */
    public enum LaunchStatus {
        READY,
        NO_DESTINATION,
        MISSING_STRUCTURE,
        NO_POWER,
        INSUFFICIENT_LAUNCH_POWER,
        INSUFFICIENT_FUEL,
        INVALID_INPUTS,
        OUTPUT_FULL,
        CREW_UNSUPPORTED,
        BUSY
    }

    private State state = State.IDLE;
    /**
     * Ticks left in the current phase, lowered once per server tick; totalTicks keeps the phase's
     * full length so the two together give progress.
     */
    private int tickTimer;
    private int totalTicks;
    private boolean autoLaunch;
    /**
     * Recomputed every tick and never saved: true only when the structure is valid, a relay was
     * found and that relay paid this tick's upkeep.
     */
    private boolean complexActive;
    // Destination of the current mission; the reward comes from it even if the VAB changes meanwhile.
    private String missionId = "";

    /**
     * The frame, circuit and signal slots hold copies of the VAB's stacks, while the crew and
     * output slots belong to the controller; every change marks the block entity dirty so it is
     * saved.
     */
    public final ItemStackHandler inventory = new ItemStackHandler(RocketControllerMenu.SLOT_COUNT) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };

    public final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            // Nothing is cached: each read walks the structure again, and the launch-status index
            // reruns the whole getLaunchStatus chain.
            return switch (index) {
                case RocketControllerMenu.DATA_STATE -> state.ordinal();
                case RocketControllerMenu.DATA_TICK_TIMER -> tickTimer;
                case RocketControllerMenu.DATA_TOTAL_TICKS -> totalTicks;
                case RocketControllerMenu.DATA_AUTO_LAUNCH -> autoLaunch ? 1 : 0;
                case RocketControllerMenu.DATA_LAUNCH_STATUS -> getLaunchStatus().ordinal();
                case RocketControllerMenu.DATA_ENERGY_STORED -> {
                    PowerRelayBlockEntity relay = LaunchComplexStructure.findPowerRelay(level, worldPosition);
                    // With no relay found the menu sees 0 stored energy rather than an error; the
                    // fuel case below does the same for a missing depot.
                    yield relay != null ? relay.getEnergyStored() : 0;
                }
                case RocketControllerMenu.DATA_ENERGY_CAPACITY -> LaunchComplexPower.RELAY_CAPACITY;
                case RocketControllerMenu.DATA_MISSING_STRUCTURE ->
                        LaunchComplexStructure.getMissingPart(level, worldPosition).ordinal();
                case RocketControllerMenu.DATA_FUEL_AMOUNT -> {
                    FuelDepotBlockEntity depot = LaunchComplexStructure.findFuelDepot(level, worldPosition);
                    yield depot != null ? depot.getFuelAmount() : 0;
                }
                case RocketControllerMenu.DATA_FUEL_CAPACITY -> FuelDepotBlockEntity.CAPACITY;
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            // Server-side values are derived from the block entity; the client menu keeps its own copy.
        }

        @Override
        public int getCount() {
            // Ten, one per case above; the menu syncs only indices below this count.
            return 10;
        }
    };

    public RocketControllerBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.ROCKET_CONTROLLER_BE.get(), pos, blockState);
    }

    public static void tick(Level level, BlockPos pos, BlockState blockState, RocketControllerBlockEntity be) {
        // Returns at once on the client, so all the logic below is server-only.
        if (level.isClientSide()) {
            return;
        }

        PowerRelayBlockEntity relay = LaunchComplexStructure.findPowerRelay(level, pos);
        // The && chain short-circuits, so upkeep is drawn only when the structure is valid and a
        // relay exists; consumeEnergy's result then decides whether the complex counts as active
        // this tick.
        be.complexActive = LaunchComplexStructure.isValid(level, pos)
                && relay != null
                && relay.consumeEnergy(LaunchComplexPower.UPKEEP_COST_PER_TICK);

        // Without a VAB the mirrored frame, circuit and signal slots are emptied so the controller
        // shows no stale copies; the VAB's own items are not touched.
        if (LaunchComplexStructure.findVehicleAssemblyBuilding(level, pos) == null) {
            be.inventory.setStackInSlot(RocketControllerMenu.SLOT_FRAME, ItemStack.EMPTY);
            be.inventory.setStackInSlot(RocketControllerMenu.SLOT_CIRCUIT, ItemStack.EMPTY);
            be.inventory.setStackInSlot(RocketControllerMenu.SLOT_SIGNAL, ItemStack.EMPTY);
        }

        if (be.state != State.IDLE) {
            // The timer drops before the check, so a phase set to N ticks ends on its Nth tick.
            // Example with launchTicks 100 and returnTicks 300: LAUNCHING lasts 100 ticks,
            // IN_FLIGHT 300, LANDING 100 because landing reuses getLaunchTicks, then the reward
            // arrives and the state returns to IDLE.
            be.tickTimer--;
            if (be.tickTimer <= 0) {
                RocketDestination mission = ModDestinations.getById(be.missionId);
                // If the saved mission id no longer resolves to a destination, the rocket drops
                // straight back to IDLE with no reward.
                if (mission == null) {
                    be.setPhase(State.IDLE, 0);
                } else {
                    switch (be.state) {
                        case LAUNCHING -> be.setPhase(State.IN_FLIGHT, mission.getReturnTicks());
                        case IN_FLIGHT -> {
                            be.setPhase(State.LANDING, mission.getLaunchTicks());
                            level.playSound(null, pos, ModSounds.ROCKET_RETURN.get(), SoundSource.BLOCKS, 1f, 1f);
                        }
                        default -> {
                            // Only LANDING reaches this branch; the output slot had to be empty
                            // for the launch to be allowed, so the reward normally fits there.
                            be.inventory.insertItem(RocketControllerMenu.SLOT_OUTPUT, mission.rollReward(level.random), false);
                            be.setPhase(State.IDLE, 0);
                        }
                    }
                }
            }
            // Sent every tick while a mission runs so clients see the countdown move.
            be.sync();
        }

        // A crew transfer always needs a manual launch.
        if (be.autoLaunch && be.inventory.getStackInSlot(RocketControllerMenu.SLOT_CREW).isEmpty()) {
            // No player is passed, so an automatic launch never moves anyone.
            be.tryLaunch(null);
        }
    }

    public void tryLaunch(@Nullable Player player) {
        // Manual and automatic launches pass the same checks; anything but READY is ignored
        // without feedback.
        if (getLaunchStatus() != LaunchStatus.READY) {
            return;
        }

        // READY guarantees a valid complex, so the VAB, depot and relay are all there.
        VehicleAssemblyBuildingBlockEntity vab = LaunchComplexStructure.findVehicleAssemblyBuilding(level, worldPosition);
        FuelDepotBlockEntity depot = LaunchComplexStructure.findFuelDepot(level, worldPosition);
        PowerRelayBlockEntity relay = LaunchComplexStructure.findPowerRelay(level, worldPosition);
        RocketDestination destination = getDestination();

        // Costs are paid only after READY confirmed each is covered: the destination's frame and
        // circuit counts, its fuel amount and the fixed launch energy.
        vab.inventory.extractItem(VehicleAssemblyBuildingBlockEntity.SLOT_FRAME, destination.getFrameCount(), false);
        vab.inventory.extractItem(VehicleAssemblyBuildingBlockEntity.SLOT_CIRCUIT, destination.getCircuitCount(), false);
        depot.consumeFuel(destination.getFuelMb());
        relay.consumeEnergy(LaunchComplexPower.LAUNCH_COST);
        level.playSound(null, worldPosition, ModSounds.ROCKET_LAUNCH.get(), SoundSource.BLOCKS, 1f, 1f);

        // Setting the id before setPhase and sync means the saved and synced data already name the
        // new mission.
        missionId = destination.getId();
        setPhase(State.LAUNCHING, destination.getLaunchTicks());
        sync();

        // READY with a capsule loaded means the destination supports crew transfer.
        if (player instanceof ServerPlayer serverPlayer
                && !inventory.getStackInSlot(RocketControllerMenu.SLOT_CREW).isEmpty()) {
            transferCrew(serverPlayer, destination);
        }
    }

    /**
     * Moves the launching player to the destination's crew dimension; if the server has no level
     * under that id, it returns before the capsule is taken.
     */
    private void transferCrew(ServerPlayer player, RocketDestination destination) {
        ResourceLocation targetId = destination.getCrewTargetDimension();
        ServerLevel target = player.getServer().getLevel(ResourceKey.create(Registries.DIMENSION, targetId));
        if (target == null) {
            return;
        }

        // One capsule is used per transfer.
        inventory.extractItem(RocketControllerMenu.SLOT_CREW, 1, false);

        // Any stored return point for the target dimension is taken first, then the player's
        // current spot is recorded for the dimension being left. Example: flying from the
        // overworld to a dimension with no stored point saves the overworld position and lands at
        // the target's spawn; a later flight back picks up that overworld point.
        ReturnPointStorage.ReturnPoint returnPoint =
                ReturnPointStorage.consumeForDimension(player.getPersistentData(), targetId);
        ReturnPointStorage.write(player.getPersistentData(), player.level().dimension().location(),
                player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot());

        if (returnPoint != null) {
            player.teleportTo(target, returnPoint.x(), returnPoint.y(), returnPoint.z(),
                    returnPoint.yaw(), returnPoint.pitch());
        } else {
            // FirmamentEvents moves arrivals in the Firmament onto their own platform.
            BlockPos spawn = target.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, target.getSharedSpawnPos());
            player.teleportTo(target, spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5,
                    player.getYRot(), player.getXRot());
        }
    }

    private LaunchStatus getLaunchStatus() {
        // Checks run in a fixed order and the first failure wins, so a complex lacking both power
        // and fuel reports NO_POWER. After isValid passes, the relay, VAB and depot are used
        // without null checks, so isValid must imply all three exist.
        if (state != State.IDLE) {
            return LaunchStatus.BUSY;
        }
        if (!LaunchComplexStructure.isValid(level, worldPosition)) {
            return LaunchStatus.MISSING_STRUCTURE;
        }

        RocketDestination destination = getDestination();
        if (destination == null) {
            return LaunchStatus.NO_DESTINATION;
        }

        PowerRelayBlockEntity relay = LaunchComplexStructure.findPowerRelay(level, worldPosition);
        if (!LaunchComplexPower.hasUpkeepPower(relay.getEnergyStored())) {
            return LaunchStatus.NO_POWER;
        }
        // A loaded capsule blocks the launch unless the destination supports crew transfer; an
        // empty crew slot skips this test.
        if (!inventory.getStackInSlot(RocketControllerMenu.SLOT_CREW).isEmpty() && !destination.supportsCrewTransfer()) {
            return LaunchStatus.CREW_UNSUPPORTED;
        }

        VehicleAssemblyBuildingBlockEntity vab = LaunchComplexStructure.findVehicleAssemblyBuilding(level, worldPosition);
        ItemStack frame = vab.inventory.getStackInSlot(VehicleAssemblyBuildingBlockEntity.SLOT_FRAME);
        ItemStack circuit = vab.inventory.getStackInSlot(VehicleAssemblyBuildingBlockEntity.SLOT_CIRCUIT);
        // Item and count must both match: with a frame count of 4, a stack of 3 correct frames or
        // 4 of another item gives INVALID_INPUTS, while any extra beyond the count stays in the
        // VAB after launch.
        if (!frame.is(destination.getFrameItem()) || frame.getCount() < destination.getFrameCount()
                || !circuit.is(destination.getCircuitItem()) || circuit.getCount() < destination.getCircuitCount()) {
            return LaunchStatus.INVALID_INPUTS;
        }

        if (!LaunchComplexStructure.findFuelDepot(level, worldPosition).hasFuel(destination.getFuelMb())) {
            return LaunchStatus.INSUFFICIENT_FUEL;
        }
        // The launch-energy check comes after inputs and fuel, so a relay that covers upkeep but
        // not the launch only fails here.
        if (!LaunchComplexPower.hasLaunchPower(relay.getEnergyStored())) {
            return LaunchStatus.INSUFFICIENT_LAUNCH_POWER;
        }
        // Any item left in the output slot blocks a new mission, so each reward must be collected
        // before the next launch.
        if (!inventory.getStackInSlot(RocketControllerMenu.SLOT_OUTPUT).isEmpty()) {
            return LaunchStatus.OUTPUT_FULL;
        }
        return LaunchStatus.READY;
    }

    // The targeting processor stays in the VAB's signal slot and selects the destination.
    private @Nullable RocketDestination getDestination() {
        VehicleAssemblyBuildingBlockEntity vab = LaunchComplexStructure.findVehicleAssemblyBuilding(level, worldPosition);
        if (vab == null) {
            return null;
        }
        return ModDestinations.getBySignalItem(
                vab.inventory.getStackInSlot(VehicleAssemblyBuildingBlockEntity.SLOT_SIGNAL).getItem());
    }

    /**
     * Timer and total are set together so each new phase starts its progress from full.
     */
    private void setPhase(State newState, int ticks) {
        state = newState;
        tickTimer = ticks;
        totalTicks = ticks;
    }

    private void sync() {
        // setChanged marks the entity for saving; sendBlockUpdated makes the server send the
        // getUpdatePacket data to clients tracking this block.
        setChanged();
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    /**
     * Copies rather than shares the VAB stacks, so editing the controller's mirror slots never
     * changes the VAB's inventory.
     */
    public void syncAssemblyInventoryView(VehicleAssemblyBuildingBlockEntity vab) {
        inventory.setStackInSlot(RocketControllerMenu.SLOT_FRAME,
                vab.inventory.getStackInSlot(VehicleAssemblyBuildingBlockEntity.SLOT_FRAME).copy());
        inventory.setStackInSlot(RocketControllerMenu.SLOT_CIRCUIT,
                vab.inventory.getStackInSlot(VehicleAssemblyBuildingBlockEntity.SLOT_CIRCUIT).copy());
        inventory.setStackInSlot(RocketControllerMenu.SLOT_SIGNAL,
                vab.inventory.getStackInSlot(VehicleAssemblyBuildingBlockEntity.SLOT_SIGNAL).copy());
    }

    public State getState() {
        return state;
    }

    public int getTickTimer() {
        return tickTimer;
    }

    public int getTotalTicks() {
        return totalTicks;
    }

    public boolean isAutoLaunch() {
        return autoLaunch;
    }

    public void setAutoLaunch(boolean autoLaunch) {
        // Syncs immediately so clients and the saved data pick up the toggle.
        this.autoLaunch = autoLaunch;
        sync();
    }

    public boolean isComplexActive() {
        return complexActive;
    }

    @Override
    protected void saveAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("inventory", inventory.serializeNBT(registries));
        // The phase is stored as its ordinal; complexActive is not saved because the next tick
        // rebuilds it.
        tag.putInt("state", state.ordinal());
        tag.putInt("tickTimer", tickTimer);
        tag.putInt("totalTicks", totalTicks);
        tag.putBoolean("autoLaunch", autoLaunch);
        tag.putString("mission", missionId);
    }

    @Override
    protected void loadAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        inventory.deserializeNBT(registries, tag.getCompound("inventory"));
        // A missing key reads as 0, which is IDLE; an ordinal outside the enum's range throws
        // here.
        state = State.values()[tag.getInt("state")];
        tickTimer = tag.getInt("tickTimer");
        totalTicks = tag.getInt("totalTicks");
        autoLaunch = tag.getBoolean("autoLaunch");
        missionId = tag.getString("mission");
    }

    @Override
    public @NotNull CompoundTag getUpdateTag(@NotNull HolderLookup.Provider registries) {
        // The whole saved tag, inventory included, goes to clients, both in chunk data and through
        // the update packet.
        return saveWithoutMetadata(registries);
    }

    @Override
    public @Nullable Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public @NotNull Component getDisplayName() {
        // A translation key, so the menu title follows the player's language file.
        return Component.translatable("block.quantumrocketry.rocket_controller");
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int containerId, @NotNull Inventory playerInventory, @NotNull Player player) {
        return new RocketControllerMenu(containerId, playerInventory, this);
    }
}
