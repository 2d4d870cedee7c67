package com.Galrifen.QuantumRocketry.block.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Galrifen.QuantumRocketry.TestGame;
import com.Galrifen.QuantumRocketry.block.ModBlocks;
import com.Galrifen.QuantumRocketry.block.entity.LaunchComplexStructure.MissingPart;
import com.Galrifen.QuantumRocketry.block.entity.RocketControllerBlockEntity.LaunchStatus;
import com.Galrifen.QuantumRocketry.block.entity.menu.RocketControllerMenu;
import com.Galrifen.QuantumRocketry.item.ModItems;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class LaunchRulesTest {
    private final TestGame game = new TestGame();
    private final ServerLevel level = game.overworld;

    @Test
    void missingPartIsReportedInStructureOrder() {
        BlockPos origin = new BlockPos(0, 64, 0);
        BlockPos ctrl = TestGame.buildComplex(level, origin);
        assertEquals(MissingPart.NONE, LaunchComplexStructure.getMissingPart(level, ctrl));
        // take the parts away from the last reported to the first: each time the earliest missing one is named
        BlockPos top = origin.above();
        int[] xs = {4, 3, 2, 1, 0};
        MissingPart[] expected = {MissingPart.POWER_RELAY, MissingPart.SATELLITE_DISH, MissingPart.FUEL_DEPOT,
                MissingPart.VEHICLE_ASSEMBLY_BUILDING, MissingPart.CARGO_BAY};
        for (int i = 0; i < xs.length; i++) {
            level.removeBlock(top.offset(xs[i], 0, 0), false);
            assertEquals(expected[i], LaunchComplexStructure.getMissingPart(level, ctrl));
            assertFalse(LaunchComplexStructure.isValid(level, ctrl));
        }
        level.removeBlock(origin.offset(4, 0, 4), false);
        assertEquals(MissingPart.LANDING_PAD_BASE, LaunchComplexStructure.getMissingPart(level, ctrl));

        // a whole pad with the parts in other places of its top still counts; a controller off the top layer does not
        BlockPos other = TestGame.buildComplex(level, new BlockPos(20, 64, 0));
        level.removeBlock(other, false);
        TestGame.place(level, new BlockPos(20, 65, 3), ModBlocks.ROCKET_CONTROLLER.get());
        assertEquals(MissingPart.NONE, LaunchComplexStructure.getMissingPart(level, new BlockPos(20, 65, 3)));
        assertTrue(LaunchComplexStructure.isWithinTopFootprint(level, new BlockPos(24, 65, 4), new BlockPos(20, 65, 3)));
        assertFalse(LaunchComplexStructure.isWithinTopFootprint(level, new BlockPos(18, 65, 3), new BlockPos(20, 65, 3)));
        TestGame.place(level, new BlockPos(22, 66, 2), ModBlocks.ROCKET_CONTROLLER.get());
        assertEquals(MissingPart.LANDING_PAD_BASE, LaunchComplexStructure.getMissingPart(level, new BlockPos(22, 66, 2)));
    }

    /** Sets up each cause with all the later ones also present; the controller reports the first in the order. */
    @Test
    void controllerReportsEachLaunchStatusInOrder() {
        BlockPos ctrl = TestGame.buildComplex(level, new BlockPos(0, 64, 0));
        BlockPos relayPos = ctrl.offset(2, 0, -4);
        var be = (RocketControllerBlockEntity) level.getBlockEntity(ctrl);
        var vab = (VehicleAssemblyBuildingBlockEntity) level.getBlockEntity(ctrl.offset(-1, 0, -4));
        var bay = (CargoBayBlockEntity) level.getBlockEntity(ctrl.offset(-2, 0, -4));
        for (int slot = 0; slot < CargoBayBlockEntity.SLOT_COUNT; slot++) bay.inventory.setStackInSlot(slot, new ItemStack(Items.DIAMOND, 64));
        be.inventory.setStackInSlot(RocketControllerMenu.SLOT_OUTPUT, new ItemStack(Items.GUNPOWDER));
        be.inventory.setStackInSlot(RocketControllerMenu.SLOT_CREW, new ItemStack(ModItems.CREW_CAPSULE.get()));
        level.removeBlock(relayPos, false);
        game.use(level, ctrl);

        expect(LaunchStatus.MISSING_STRUCTURE, "Power Relay must be on launch pad top");
        TestGame.place(level, relayPos, ModBlocks.POWER_RELAY.get());
        expect(LaunchStatus.NO_DESTINATION, "Load processor to select mission");
        vab.inventory.insertItem(VehicleAssemblyBuildingBlockEntity.SLOT_SIGNAL, new ItemStack(ModItems.ATMOSPHERE_TARGETING_PROCESSOR.get()), false);
        TestGame.supply(level, ctrl, ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY, 0, 4);
        expect(LaunchStatus.NO_POWER, "Power relay has no upkeep power");
        TestGame.supply(level, ctrl, ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY, 0, 5001);
        expect(LaunchStatus.CREW_UNSUPPORTED, "Destination does not support crew transfer");
        be.inventory.setStackInSlot(RocketControllerMenu.SLOT_CREW, ItemStack.EMPTY);
        vab.inventory.insertItem(VehicleAssemblyBuildingBlockEntity.SLOT_FRAME, new ItemStack(ModItems.IRON_FRAME.get()), false);
        vab.inventory.insertItem(VehicleAssemblyBuildingBlockEntity.SLOT_CIRCUIT, new ItemStack(ModItems.GOLD_CIRCUIT.get()), false);
        expect(LaunchStatus.INVALID_INPUTS, "Missing required materials");
        vab.inventory.setStackInSlot(VehicleAssemblyBuildingBlockEntity.SLOT_CIRCUIT, new ItemStack(ModItems.COPPER_CIRCUIT.get()));
        TestGame.supply(level, ctrl, ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY, 999, 0);
        expect(LaunchStatus.INSUFFICIENT_FUEL, "Fuel Depot is too low");
        TestGame.supply(level, ctrl, ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY, 1, 0);
        expect(LaunchStatus.INSUFFICIENT_LAUNCH_POWER, "Charge relay for launch");
        TestGame.supply(level, ctrl, ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY, 0, 10_000);
        expect(LaunchStatus.OUTPUT_FULL, "Output full");
        be.inventory.setStackInSlot(RocketControllerMenu.SLOT_OUTPUT, ItemStack.EMPTY);
        expect(LaunchStatus.READY, "Ready for launch");
        be.tryLaunch(null);
        expect(LaunchStatus.BUSY, "Launch countdown active");
    }

    private void expect(LaunchStatus status, String text) {
        game.tick(1);
        List<String> shown = Minecraft.getInstance().render(0, 0).strings;
        assertEquals(status, LaunchStatus.values()[((RocketControllerMenu) game.player.clientMenu).getData().get(RocketControllerMenu.DATA_LAUNCH_STATUS)], shown.toString());
        assertTrue(shown.contains(text), shown.toString());
    }
}
