/*
 * Recognizes a 5 by 5 launch pad: a complete layer of landing pad blocks with a controller
 * position on the layer directly above. findBaseMatch locates the pad under the controller, then
 * the part checks scan the 25 top-layer positions for a cargo bay and satellite dish by block, and
 * for a vehicle assembly building, fuel depot and power relay by block entity. Nothing is cached,
 * so each public query reads the level again. getMissingPart reports the first absent part in a
 * fixed order, while findValidMatch requires all of them.
 */
package com.Galrifen.QuantumRocketry.block.entity;

import com.Galrifen.QuantumRocketry.block.ModBlocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

public final class LaunchComplexStructure {

    /**
     * Width and depth of the pad in blocks; PAD_RADIUS of 2 is the offset from a corner to the
     * middle column.
     */
    public static final int PAD_SIZE = 5;
    public static final int PAD_RADIUS = PAD_SIZE / 2;

    private LaunchComplexStructure() {
    }

    /**
     * Values returned by getMissingPart; NONE means every check passed.
     */
    public enum MissingPart {
        NONE,
        LANDING_PAD_BASE,
        VEHICLE_ASSEMBLY_BUILDING,
        CARGO_BAY,
        FUEL_DEPOT,
        SATELLITE_DISH,
        POWER_RELAY
    }

    /**
     * Identifies a pad by its lowest-x, lowest-z landing pad block; the top layer is the 5 by 5
     * layer one block above it.
     */
    public record StructureMatch(BlockPos baseMinCorner) {
        public List<BlockPos> getTopLayerPositions() {
            List<BlockPos> positions = new ArrayList<>();
            // A corner at y 64 yields 25 positions at y 65, listed with x outer and z inner; that
            // order decides which block is returned when a part appears more than once.
            int topY = baseMinCorner.getY() + 1;

            for (int dx = 0; dx < PAD_SIZE; dx++) {
                for (int dz = 0; dz < PAD_SIZE; dz++) {
                    positions.add(new BlockPos(baseMinCorner.getX() + dx, topY, baseMinCorner.getZ() + dz));
                }
            }

            return positions;
        }
    }

    public static boolean isValid(Level level, BlockPos controllerPos) {
        return findValidMatch(level, controllerPos) != null;
    }

    /**
     * The first failing check is returned, so with both the cargo bay and fuel depot absent the
     * result is CARGO_BAY. The part lookups here fall back to the bare base pad when the full
     * structure is incomplete, so each searches the same 25 positions.
     */
    public static MissingPart getMissingPart(Level level, BlockPos controllerPos) {
        StructureMatch baseMatch = findBaseMatch(level, controllerPos);
        if (baseMatch == null) {
            return MissingPart.LANDING_PAD_BASE;
        }

        if (findTopBlock(level, baseMatch, ModBlocks.CARGO_BAY.get()) == null) {
            return MissingPart.CARGO_BAY;
        }

        if (findVehicleAssemblyBuilding(level, controllerPos) == null) {
            return MissingPart.VEHICLE_ASSEMBLY_BUILDING;
        }

        if (findFuelDepot(level, controllerPos) == null) {
            return MissingPart.FUEL_DEPOT;
        }

        if (findTopBlock(level, baseMatch, ModBlocks.SATELLITE_RECEIVER_DISH.get()) == null) {
            return MissingPart.SATELLITE_DISH;
        }

        if (findPowerRelay(level, controllerPos) == null) {
            return MissingPart.POWER_RELAY;
        }

        return MissingPart.NONE;
    }

    public static @Nullable PowerRelayBlockEntity findPowerRelay(Level level, BlockPos controllerPos) {
        // Prefers the fully valid pad, otherwise the bare base pad, so a relay can still be found
        // while other parts are missing.
        StructureMatch match = findValidOrBaseMatch(level, controllerPos);
        if (match == null) {
            return null;
        }

        for (BlockPos pos : match.getTopLayerPositions()) {
            if (level.getBlockEntity(pos) instanceof PowerRelayBlockEntity relay) {
                return relay;
            }
        }

        return null;
    }

    public static @Nullable VehicleAssemblyBuildingBlockEntity findVehicleAssemblyBuilding(Level level, BlockPos controllerPos) {
        StructureMatch match = findValidOrBaseMatch(level, controllerPos);
        if (match == null) {
            return null;
        }

        for (BlockPos pos : match.getTopLayerPositions()) {
            if (level.getBlockEntity(pos) instanceof VehicleAssemblyBuildingBlockEntity vab) {
                return vab;
            }
        }

        return null;
    }

    public static @Nullable FuelDepotBlockEntity findFuelDepot(Level level, BlockPos controllerPos) {
        StructureMatch match = findValidOrBaseMatch(level, controllerPos);
        if (match == null) {
            return null;
        }

        for (BlockPos pos : match.getTopLayerPositions()) {
            if (level.getBlockEntity(pos) instanceof FuelDepotBlockEntity depot) {
                return depot;
            }
        }

        return null;
    }

    /**
     * Tries every pad whose top layer could contain the given position and returns the first
     * controller found on a pad with a complete base; it does not check whether that controller's
     * own structure has all its parts.
     */
    public static @Nullable RocketControllerBlockEntity findControllerForTopBlock(Level level, BlockPos topBlockPos) {
        for (int dx = -(PAD_SIZE - 1); dx <= 0; dx++) {
            for (int dz = -(PAD_SIZE - 1); dz <= 0; dz++) {
                BlockPos baseMinCorner = topBlockPos.below().offset(dx, 0, dz);
                StructureMatch match = new StructureMatch(baseMinCorner);

                if (hasMissingLandingPadBase(level, match)) {
                    continue;
                }

                for (BlockPos pos : match.getTopLayerPositions()) {
                    if (level.getBlockEntity(pos) instanceof RocketControllerBlockEntity controller) {
                        return controller;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Needs only the base pad, not the full set of parts. Bounds are half-open: with a corner at x
     * 6 the footprint covers x 6 through 10, at exactly one block above the base.
     */
    public static boolean isWithinTopFootprint(Level level, BlockPos pos, BlockPos controllerPos) {
        StructureMatch match = findBaseMatch(level, controllerPos);
        if (match == null) {
            return false;
        }
        int topY = match.baseMinCorner().getY() + 1;

        return pos.getY() == topY
                && pos.getX() >= match.baseMinCorner().getX()
                && pos.getX() < match.baseMinCorner().getX() + PAD_SIZE
                && pos.getZ() >= match.baseMinCorner().getZ()
                && pos.getZ() < match.baseMinCorner().getZ() + PAD_SIZE;
    }

    public static @Nullable BlockPos findLaunchVisualCenter(Level level, BlockPos controllerPos) {
        StructureMatch match = findValidMatch(level, controllerPos);
        if (match == null) {
            return null;
        }

        // Middle column of the pad, two blocks above the base and so one above the top layer; a
        // corner at (6, 64, 6) gives (8, 66, 8).
        return match.baseMinCorner().offset(PAD_RADIUS, PAD_RADIUS, PAD_RADIUS);
    }

    /**
     * Only the pad returned by findBaseMatch is tested, so if it lacks a part, no other
     * overlapping pad is tried.
     */
    private static @Nullable StructureMatch findValidMatch(Level level, BlockPos controllerPos) {
        StructureMatch match = findBaseMatch(level, controllerPos);
        if (match == null) {
            return null;
        }

        if (findTopBlock(level, match, ModBlocks.CARGO_BAY.get()) == null) {
            return null;
        }

        if (findVehicleAssemblyBuildingInMatch(level, match) == null) {
            return null;
        }

        if (findFuelDepotInMatch(level, match) == null) {
            return null;
        }

        if (findTopBlock(level, match, ModBlocks.SATELLITE_RECEIVER_DISH.get()) == null) {
            return null;
        }

        if (findPowerRelayInMatch(level, match) == null) {
            return null;
        }

        return match;
    }

    private static @Nullable StructureMatch findValidOrBaseMatch(Level level, BlockPos controllerPos) {
        StructureMatch validMatch = findValidMatch(level, controllerPos);
        if (validMatch != null) {
            return validMatch;
        }

        return findBaseMatch(level, controllerPos);
    }

    private static @Nullable StructureMatch findBaseMatch(Level level, BlockPos controllerPos) {
        // Each of the 25 candidate corners places the controller at a different spot on the pad,
        // starting with the controller over the max-x, max-z corner; a controller at (10, 65, 10)
        // first tries a corner at (6, 64, 6). The first candidate with a complete base wins.
        for (int dx = -(PAD_SIZE - 1); dx <= 0; dx++) {
            for (int dz = -(PAD_SIZE - 1); dz <= 0; dz++) {
                BlockPos baseMinCorner = controllerPos.below().offset(dx, 0, dz);
                StructureMatch match = new StructureMatch(baseMinCorner);

                if (hasMissingLandingPadBase(level, match)) {
                    continue;
                }

                BlockPos baseMaxCorner = baseMinCorner.offset(PAD_SIZE - 1, 0, PAD_SIZE - 1);

                boolean controllerInsideBaseFootprint =
                        controllerPos.getX() >= baseMinCorner.getX()
                                && controllerPos.getX() <= baseMaxCorner.getX()
                                && controllerPos.getZ() >= baseMinCorner.getZ()
                                && controllerPos.getZ() <= baseMaxCorner.getZ()
                                && controllerPos.getY() == baseMinCorner.getY() + 1;

                if (controllerInsideBaseFootprint) {
                    return match;
                }
            }
        }

        return null;
    }

    /**
     * Returns true at the first of the 25 base positions that is not a landing pad block, so one
     * gap invalidates that candidate.
     */
    private static boolean hasMissingLandingPadBase(Level level, StructureMatch match) {
        for (int dx = 0; dx < PAD_SIZE; dx++) {
            for (int dz = 0; dz < PAD_SIZE; dz++) {
                if (!level.getBlockState(match.baseMinCorner().offset(dx, 0, dz)).is(ModBlocks.LANDING_PAD.get())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Matches by block state, unlike the other part lookups, which match by block entity type.
     */
    private static @Nullable BlockPos findTopBlock(Level level, StructureMatch match, Block block) {
        for (BlockPos pos : match.getTopLayerPositions()) {
            if (level.getBlockState(pos).is(block)) {
                return pos;
            }
        }

        return null;
    }

    /**
     * Returns the first relay in top-layer order; the two lookups below follow the same pattern
     * for their own types.
     */
    private static @Nullable PowerRelayBlockEntity findPowerRelayInMatch(Level level, StructureMatch match) {
        for (BlockPos pos : match.getTopLayerPositions()) {
            if (level.getBlockEntity(pos) instanceof PowerRelayBlockEntity relay) {
                return relay;
            }
        }

        return null;
    }

    private static @Nullable VehicleAssemblyBuildingBlockEntity findVehicleAssemblyBuildingInMatch(Level level, StructureMatch match) {
        for (BlockPos pos : match.getTopLayerPositions()) {
            if (level.getBlockEntity(pos) instanceof VehicleAssemblyBuildingBlockEntity vab) {
                return vab;
            }
        }

        return null;
    }

    private static @Nullable FuelDepotBlockEntity findFuelDepotInMatch(Level level, StructureMatch match) {
        for (BlockPos pos : match.getTopLayerPositions()) {
            if (level.getBlockEntity(pos) instanceof FuelDepotBlockEntity depot) {
                return depot;
            }
        }

        return null;
    }
}
