/*
 * Makes each station plating block act as a single energy storage that fronts every non-plating
 * energy storage touching the connected plating network. A capability lookup on plating builds a
 * RelayEnergyStorage for that query, and every call on it walks the network again breadth-first
 * from the queried block, so the relay keeps no network state of its own. Placing or breaking a
 * block invalidates capabilities at that position and its six neighbours, so holders of cached
 * capabilities look them up again.
 */
package com.Galrifen.QuantumRocketry.capability;

import com.Galrifen.QuantumRocketry.block.ModBlocks;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.jetbrains.annotations.Nullable;

public class StationPlatingEnergyRelay {
    /**
     * Upper bound on visited plating positions per walk; once more than this many have been
     * visited the walk stops, so a very large network exposes only the storages found up to that
     * point.
     */
    private static final int MAX_NETWORK_NODES = 2048;

    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // The side passed by the caller becomes blockedSide, which keeps the storage the request
        // came from out of the walk.
        event.registerBlock(
                Capabilities.EnergyStorage.BLOCK,
                (Level level, BlockPos pos, BlockState state, BlockEntity blockEntity, Direction side) -> new RelayEnergyStorage(level, pos, side),
                ModBlocks.STATION_PLATING.get()
        );
    }

    @SubscribeEvent
    public static void onBlockPlaced(BlockEvent.EntityPlaceEvent event) {
        // Only server-side levels are invalidated; the pattern match is needed because the event
        // supplies a level accessor rather than a Level.
        if (event.getLevel() instanceof Level level && !level.isClientSide()) {
            invalidateNearby(level, event.getPos());
        }
    }

    @SubscribeEvent
    public static void onBlockBroken(BlockEvent.BreakEvent event) {
        // The break event reaches the level through the breaking player.
        if (event.getPlayer().level().isClientSide()) {
            return;
        }

        invalidateNearby(event.getPlayer().level(), event.getPos());
    }

    private static void invalidateNearby(Level level, BlockPos origin) {
        // Neighbours are invalidated too because network membership may have changed, and machines
        // beside the changed block would otherwise keep stale relay or storage references.
        level.invalidateCapabilities(origin);
        for (Direction direction : Direction.values()) {
            level.invalidateCapabilities(origin.relative(direction));
        }
    }

    /**
     * Built fresh for each capability query. When the query gave no side, blockedSide is null and
     * all six directions from the origin are explored.
     */
    private record RelayEnergyStorage(Level level, BlockPos origin, @Nullable Direction blockedSide) implements IEnergyStorage {
        @Override
        public int receiveEnergy(int toReceive, boolean simulate) {
            int remaining = toReceive;
            int accepted = 0;

            // Offers energy to storages in breadth-first discovery order, so storages nearer the
            // queried plating are filled first; with simulate true every step is simulated.
            for (IEnergyStorage storage : findConnectedStorages()) {
                // Stops once the request is met, and storages after that point are not asked.
                if (remaining <= 0) {
                    break;
                }

                if (!storage.canReceive()) {
                    continue;
                }

                int moved = storage.receiveEnergy(remaining, simulate);
                accepted += moved;
                remaining -= moved;
            }

            return accepted;
        }

        @Override
        public int extractEnergy(int toExtract, boolean simulate) {
            int remaining = toExtract;
            int extracted = 0;

            // Draws from storages in the same order that receiveEnergy fills them, stopping once
            // the request is met.
            for (IEnergyStorage storage : findConnectedStorages()) {
                if (remaining <= 0) {
                    break;
                }

                if (!storage.canExtract()) {
                    continue;
                }

                int moved = storage.extractEnergy(remaining, simulate);
                extracted += moved;
                remaining -= moved;
            }

            return extracted;
        }

        @Override
        public int getEnergyStored() {
            // Summed as a long and clamped to Integer.MAX_VALUE because several full storages
            // could overflow an int; two storages at 2,000,000,000 FE report 2,147,483,647.
            long total = 0;
            for (IEnergyStorage storage : findConnectedStorages()) {
                total += storage.getEnergyStored();
            }
            return (int) Math.min(total, Integer.MAX_VALUE);
        }

        @Override
        public int getMaxEnergyStored() {
            long total = 0;
            for (IEnergyStorage storage : findConnectedStorages()) {
                total += storage.getMaxEnergyStored();
            }
            return (int) Math.min(total, Integer.MAX_VALUE);
        }

        @Override
        public boolean canExtract() {
            // Returns true as soon as any reached storage can extract; a network with no storages
            // returns false.
            for (IEnergyStorage storage : findConnectedStorages()) {
                if (storage.canExtract()) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean canReceive() {
            for (IEnergyStorage storage : findConnectedStorages()) {
                if (storage.canReceive()) {
                    return true;
                }
            }
            return false;
        }

        // Breadth-first walk over connected plating, collecting each adjacent non-plating energy storage once,
        // never the one on the blocked side that is calling in.
        private List<IEnergyStorage> findConnectedStorages() {
            List<IEnergyStorage> storages = new ArrayList<>();
            ArrayDeque<BlockPos> queue = new ArrayDeque<>();
            Set<BlockPos> visited = new HashSet<>();
            Set<BlockPos> discoveredStorages = new HashSet<>();

            queue.add(origin);
            visited.add(origin);
            // Pre-marking the caller's position as discovered keeps it out of the list even if the
            // walk reaches it again from another plating block.
            if (this.blockedSide != null) {
                discoveredStorages.add(origin.relative(this.blockedSide).immutable());
            }

            while (!queue.isEmpty() && visited.size() <= MAX_NETWORK_NODES) {
                BlockPos current = queue.removeFirst();
                // Only the origin skips the blocked direction; plating further along may still
                // step toward the caller's side.
                boolean isOrigin = current.equals(origin);

                for (Direction direction : Direction.values()) {
                    if (isOrigin && direction == this.blockedSide) {
                        continue;
                    }

                    BlockPos neighborPos = current.relative(direction);
                    BlockState neighborState = level.getBlockState(neighborPos);

                    // Plating is walked through and is never asked for a capability itself, since
                    // that lookup would build another relay.
                    if (neighborState.is(ModBlocks.STATION_PLATING.get())) {
                        if (visited.add(neighborPos)) {
                            queue.addLast(neighborPos);
                        }
                        continue;
                    }

                    // Queried on the face that touches the plating, which is opposite the step
                    // direction.
                    IEnergyStorage storage = level.getCapability(
                            Capabilities.EnergyStorage.BLOCK,
                            neighborPos,
                            direction.getOpposite()
                    );
                    // A storage touching several plating blocks is added only once, keyed by its
                    // position.
                    if (storage != null && discoveredStorages.add(neighborPos.immutable())) {
                        storages.add(storage);
                    }
                }
            }

            return storages;
        }
    }
}
