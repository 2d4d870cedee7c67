package com.Galrifen.QuantumRocketry;

import com.Galrifen.QuantumRocketry.block.ModBlocks;
import com.Galrifen.QuantumRocketry.block.entity.FuelDepotBlockEntity;
import com.Galrifen.QuantumRocketry.block.entity.PowerRelayBlockEntity;
import com.Galrifen.QuantumRocketry.block.entity.VehicleAssemblyBuildingBlockEntity;
import com.Galrifen.QuantumRocketry.fluid.ModFluids;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/** Boots the mod through the stand-in's launcher, as the start does, and does what a player or another mod would. */
public final class TestGame {
    /**
     * Field order matters: overworld and player read server, so it must be initialised first.
     */
    public final MinecraftServer server = Launcher.boot();
    public final ServerLevel overworld = server.overworld();
    public final ServerPlayer player = server.joinPlayer();

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    public static BlockPos place(Level level, BlockPos pos, Block block) {
        // Flag 3 updates neighbours and sends the change to clients.
        level.setBlock(pos, block.defaultBlockState(), 3);
        return pos;
    }

    /** The player right-clicks the block with an empty hand. */
    public void use(Level level, BlockPos pos) {
        // Stands the player on the block's top centre before the click.
        player.setPos(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5);
        level.getBlockState(pos).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    /**
     * A complete launch complex: a 5x5 landing pad at y=64 with its min corner at origin, and on top of it the
     * controller (returned), cargo bay, VAB, fuel depot, dish and power relay.
     */
    public static BlockPos buildComplex(Level level, BlockPos origin) {
        // The pad spans origin to origin+(4,0,4); for origin (0,64,0) the controller ends up at
        // (2,65,4).
        for (int dx = 0; dx < 5; dx++)
            for (int dz = 0; dz < 5; dz++) place(level, origin.offset(dx, 0, dz), ModBlocks.LANDING_PAD.get());
        BlockPos top = origin.above();
        place(level, top.offset(0, 0, 0), ModBlocks.CARGO_BAY.get());
        place(level, top.offset(1, 0, 0), ModBlocks.VEHICLE_ASSEMBLY_BUILDING.get());
        place(level, top.offset(2, 0, 0), ModBlocks.FUEL_DEPOT.get());
        place(level, top.offset(3, 0, 0), ModBlocks.SATELLITE_RECEIVER_DISH.get());
        place(level, top.offset(4, 0, 0), ModBlocks.POWER_RELAY.get());
        return place(level, top.offset(2, 0, 4), ModBlocks.ROCKET_CONTROLLER.get());
    }

    /** Loads the VAB, fills the depot through its fluid capability and charges the relay through its energy capability. */
    public static void supply(Level level, BlockPos controller, ItemStack frame, ItemStack circuit, ItemStack processor, int fuelMb, int energy) {
        // Recovers buildComplex's top row from the controller, so the controller must come from
        // buildComplex.
        BlockPos top = controller.offset(-2, 0, -4);
        var vab = (VehicleAssemblyBuildingBlockEntity) level.getBlockEntity(top.offset(1, 0, 0));
        vab.inventory.insertItem(VehicleAssemblyBuildingBlockEntity.SLOT_FRAME, frame, false);
        vab.inventory.insertItem(VehicleAssemblyBuildingBlockEntity.SLOT_CIRCUIT, circuit, false);
        vab.inventory.insertItem(VehicleAssemblyBuildingBlockEntity.SLOT_SIGNAL, processor, false);
        level.getCapability(Capabilities.FluidHandler.BLOCK, top.offset(2, 0, 0), Direction.UP)
                .fill(new FluidStack(ModFluids.ROCKET_FUEL.get(), fuelMb), IFluidHandler.FluidAction.EXECUTE);
        var relay = level.getCapability(Capabilities.EnergyStorage.BLOCK, top.offset(4, 0, 0), Direction.UP);
        while (energy > 0) energy -= Math.max(1, relay.receiveEnergy(energy, false));
    }

    public static FuelDepotBlockEntity depot(Level level, BlockPos controller) {
        // The depot is at top+(2,0,0), which is (0,0,-4) from the controller.
        return (FuelDepotBlockEntity) level.getBlockEntity(controller.offset(0, 0, -4));
    }

    public static PowerRelayBlockEntity relay(Level level, BlockPos controller) {
        return (PowerRelayBlockEntity) level.getBlockEntity(controller.offset(2, 0, -4));
    }
}
