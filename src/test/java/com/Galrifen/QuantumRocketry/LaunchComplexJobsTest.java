/*
 * Drives the Rocket Controller through its screen the way a player would: opening it, reading the
 * drawn strings after each tick, and clicking buttons by label. The tests cover the status check
 * for a missing part, one full mission and its reward, auto-launch with its pauses, and crew
 * transfers between dimensions. Supplies go through TestGame.supply, which fills the assembly
 * building, fuel depot and power relay around a complex built by buildComplex; the part positions
 * are fixed offsets from the controller. Ticks are counted precisely, because the state shown on
 * screen changes on exact ticks.
 */
package com.Galrifen.QuantumRocketry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Galrifen.QuantumRocketry.block.ModBlocks;
import com.Galrifen.QuantumRocketry.block.entity.CargoBayBlockEntity;
import com.Galrifen.QuantumRocketry.block.entity.RocketControllerBlockEntity;
import com.Galrifen.QuantumRocketry.block.entity.VehicleAssemblyBuildingBlockEntity;
import com.Galrifen.QuantumRocketry.item.ModItems;
import com.Galrifen.QuantumRocketry.sound.ModSounds;
import com.Galrifen.QuantumRocketry.world.FirmamentPlatformData;
import com.Galrifen.QuantumRocketry.world.ModDimensions;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/** Jobs 3-6: the Rocket Controller's status, a mission, auto-launch and crew transfer, all through its screen. */
class LaunchComplexJobsTest {
    /**
     * JUnit builds a new instance for each test by default, so each test gets its own game.
     */
    private final TestGame game = new TestGame();

    /** One server tick, then what the open screen draws. */
    private List<String> screenAfterTick() {
        // The tick comes before the render so the drawn text reflects the newly synced state.
        game.tick(1);
        return Minecraft.getInstance().render(0, 0).strings;
    }

    private static Button button(String label) {
        // The first child whose label contains the text is chosen, so a substring such as "Auto"
        // is enough; with no match the test fails.
        return Minecraft.getInstance().screen.children().stream().filter(w -> w.getMessage().getString().contains(label)).findFirst().orElseThrow();
    }

    private void click(String label) {
        Button b = button(label);
        // Clicks one pixel inside the button's top-left corner with the left mouse button.
        Minecraft.getInstance().screen.mouseClicked(b.getX() + 1, b.getY() + 1, 0);
    }

    private static RocketControllerBlockEntity controller(Level level, BlockPos pos) {
        return (RocketControllerBlockEntity) level.getBlockEntity(pos);
    }

    private static VehicleAssemblyBuildingBlockEntity vab(Level level, BlockPos ctrl) {
        // The assembly building sits at (-1, 0, -4) from the controller and the cargo bay at (-2,
        // 0, -4).
        return (VehicleAssemblyBuildingBlockEntity) level.getBlockEntity(ctrl.offset(-1, 0, -4));
    }

    private static CargoBayBlockEntity cargoBay(Level level, BlockPos ctrl) {
        return (CargoBayBlockEntity) level.getBlockEntity(ctrl.offset(-2, 0, -4));
    }

    private static void supply(Level level, BlockPos ctrl, Item frame, Item circuit, Item processor, int count, int fuel, int energy) {
        // Frames and circuits get the same count, and the processor is always a single item.
        TestGame.supply(level, ctrl, new ItemStack(frame, count), new ItemStack(circuit, count), new ItemStack(processor), fuel, energy);
    }

    /** The player shift-clicks a crew capsule from their inventory into the open controller menu. */
    private void loadCapsule() {
        game.player.addItem(new ItemStack(ModItems.CREW_CAPSULE.get()));
        var menu = game.player.containerMenu;
        // The search starts at menu slot 6, past the controller's slots the tests use (4 for the
        // capsule, 5 for the output), and shift-clicks each matching stack.
        for (int i = 6; i < menu.slots.size(); i++)
            if (menu.slots.get(i).getItem().is(ModItems.CREW_CAPSULE.get())) menu.quickMoveStack(game.player, i);
    }

    @Test
    void controllerScreenNamesMissingPartThenReady() {
        BlockPos ctrl = TestGame.buildComplex(game.overworld, new BlockPos(0, 64, 0));
        supply(game.overworld, ctrl, ModItems.IRON_FRAME.get(), ModItems.COPPER_CIRCUIT.get(), ModItems.ATMOSPHERE_TARGETING_PROCESSOR.get(), 1, 1000, 20_000);
        // Removing the block at (0, 0, -4) takes away the fuel depot, so the screen names it as
        // missing and the launch button is disabled.
        game.overworld.removeBlock(ctrl.offset(0, 0, -4), false);
        game.use(game.overworld, ctrl);
        List<String> shown = screenAfterTick();
        assertTrue(shown.contains("Need Fuel Depot"), shown.toString());
        assertTrue(shown.contains("Not Ready"), shown.toString());
        assertFalse(button("LAUNCH").active);

        TestGame.place(game.overworld, ctrl.offset(0, 0, -4), ModBlocks.FUEL_DEPOT.get());
        // The replacement depot starts empty, so 1000 mB is added again, with no items and no
        // power.
        TestGame.supply(game.overworld, ctrl, ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY, 1000, 0);
        shown = screenAfterTick();
        assertTrue(shown.contains("Ready for launch"), shown.toString());
        // "Atmosphere" is the destination picked from the atmosphere processor.
        assertTrue(shown.contains("Atmosphere"), shown.toString());
        assertTrue(button("LAUNCH").active);
    }

    @Test
    void launchButtonFliesMissionAndCargoBayTakesReward() {
        ServerLevel level = game.overworld;
        BlockPos ctrl = TestGame.buildComplex(level, new BlockPos(0, 64, 0));
        // Two frames and two circuits, 3000 mB and 30 000 FE; after one launch, one frame and one
        // circuit must be left.
        supply(level, ctrl, ModItems.IRON_FRAME.get(), ModItems.COPPER_CIRCUIT.get(), ModItems.ATMOSPHERE_TARGETING_PROCESSOR.get(), 2, 3000, 30_000);
        game.use(level, ctrl);
        screenAfterTick();
        int energy = TestGame.relay(level, ctrl).getEnergyStored();

        click("LAUNCH");
        assertEquals(1, vab(level, ctrl).inventory.getStackInSlot(VehicleAssemblyBuildingBlockEntity.SLOT_FRAME).getCount());
        assertEquals(1, vab(level, ctrl).inventory.getStackInSlot(VehicleAssemblyBuildingBlockEntity.SLOT_CIRCUIT).getCount());
        // The targeting processor stays in its slot, while frame and circuit are used up.
        assertFalse(vab(level, ctrl).inventory.getStackInSlot(VehicleAssemblyBuildingBlockEntity.SLOT_SIGNAL).isEmpty());
        // One launch to the atmosphere costs 1000 mB of fuel and 10 000 FE.
        assertEquals(2000, TestGame.depot(level, ctrl).getFuelAmount());
        assertEquals(energy - 10_000, TestGame.relay(level, ctrl).getEnergyStored());
        assertTrue(level.playedSounds.contains(ModSounds.ROCKET_LAUNCH.get()));

        // atmosphere: 100 ticks launching, 200 in flight, 100 landing
        assertTrue(screenAfterTick().contains("Launching"));
        game.tick(97);
        assertTrue(screenAfterTick().contains("Launching"));
        assertTrue(screenAfterTick().contains("In Flight"));
        // Ticks 101 to 300: the landing begins on tick 300, with the return sound.
        game.tick(199);
        assertTrue(screenAfterTick().contains("Landing"));
        assertTrue(level.playedSounds.contains(ModSounds.ROCKET_RETURN.get()));
        // Tick 399 still shows Landing with the cargo bay empty, and tick 400 shows the mission
        // line.
        game.tick(98);
        assertTrue(screenAfterTick().contains("Landing"));
        assertTrue(cargoBay(level, ctrl).inventory.getStackInSlot(0).isEmpty());
        assertTrue(screenAfterTick().contains("Mission"));
        // Tick 401 moves the reward out of output slot 5 into the cargo bay: two atmosphere
        // samples.
        game.tick(1);
        assertTrue(controller(level, ctrl).inventory.getStackInSlot(5).isEmpty());
        ItemStack cargo = cargoBay(level, ctrl).inventory.getStackInSlot(0);
        assertTrue(cargo.is(ModItems.ATMOSPHERE_SAMPLE.get()) && cargo.getCount() == 2, cargo.toString());
    }

    @Test
    void autoLaunchRepeatsPausesOnFullOutputAndWaitsForCrew() {
        ServerLevel level = game.overworld;
        BlockPos ctrl = TestGame.buildComplex(level, new BlockPos(0, 64, 0));
        // Four launches' worth of frames and circuits; the frame count falling tracks how many
        // missions have started.
        supply(level, ctrl, ModItems.IRON_FRAME.get(), ModItems.COPPER_CIRCUIT.get(), ModItems.OVERWORLD_TARGETING_PROCESSOR.get(), 4, 10_000, 60_000);
        var frames = vab(level, ctrl).inventory;
        game.use(level, ctrl);
        assertTrue(screenAfterTick().contains("Ready for launch"));

        click("Auto");
        assertTrue(controller(level, ctrl).isAutoLaunch());
        // One tick after Auto is set the first launch begins, and one frame is used.
        game.tick(1);
        assertEquals(RocketControllerBlockEntity.State.LAUNCHING, controller(level, ctrl).getState());
        assertEquals(3, frames.getStackInSlot(0).getCount());
        // 400 ticks of mission plus one for the handover: the reward is in the cargo bay and the
        // next launch has already taken a frame.
        game.tick(401); // overworld mission: 100 + 200 + 100 ticks; the cargo bay takes the reward, the next one starts
        assertTrue(cargoBay(level, ctrl).inventory.getStackInSlot(0).is(ModItems.SIGNAL_CORE.get()));
        assertEquals(RocketControllerBlockEntity.State.LAUNCHING, controller(level, ctrl).getState());
        assertEquals(2, frames.getStackInSlot(0).getCount());

        // no room left in the cargo bay: the next reward stays in the output and auto-launch pauses
        for (int slot = 0; slot < CargoBayBlockEntity.SLOT_COUNT; slot++)
            cargoBay(level, ctrl).inventory.setStackInSlot(slot, new ItemStack(Items.GUNPOWDER, 64));
        // 420 ticks finish the second mission; the reward stays in the output, the controller goes
        // idle and no third frame is used.
        game.tick(420);
        List<String> shown = screenAfterTick();
        assertTrue(shown.contains("Auto-launch paused: output full"), shown.toString());
        assertEquals(RocketControllerBlockEntity.State.IDLE, controller(level, ctrl).getState());
        assertEquals(2, frames.getStackInSlot(0).getCount());

        // the output taken away, a crew capsule loaded: a crew transfer waits for a manual launch
        game.player.containerMenu.quickMoveStack(game.player, 5);
        loadCapsule();
        shown = screenAfterTick();
        assertTrue(shown.contains("Crew transfer requires manual launch"), shown.toString());
        // With a capsule loaded, auto-launch waits 20 ticks without launching or using a frame.
        game.tick(20);
        assertEquals(RocketControllerBlockEntity.State.IDLE, controller(level, ctrl).getState());
        assertEquals(2, frames.getStackInSlot(0).getCount());
    }

    @Test
    void crewLaunchGoesToOwnPlatformAndBackToWhereItLeft() {
        ServerLevel firmament = game.server.getLevel(ModDimensions.THE_FIRMAMENT);
        // A platform for another player takes the first slot, so this player's platform must be a
        // different one.
        FirmamentPlatformData.get(firmament).getOrCreatePlatformCenter(UUID.randomUUID(), 63); // someone else has slot 0
        BlockPos ctrl = TestGame.buildComplex(game.overworld, new BlockPos(40, 64, 40));
        supply(game.overworld, ctrl, ModItems.REINFORCED_FRAME.get(), ModItems.GOLD_CIRCUIT.get(), ModItems.FIRMAMENT_TARGETING_PROCESSOR.get(), 2, 8000, 20_000);
        game.use(game.overworld, ctrl);
        loadCapsule();
        assertTrue(screenAfterTick().contains("Crew transfer ready"));
        // The position before launch is where the return trip must bring the player.
        double leftX = game.player.getX(), leftY = game.player.getY(), leftZ = game.player.getZ();

        click("LAUNCH");
        // The player is moved after the tick, so one tick must pass before they are on the
        // platform.
        game.tick(1); // the move onto the platform is told to the server for after the tick
        assertTrue(controller(game.overworld, ctrl).inventory.getStackInSlot(4).isEmpty());
        assertSame(firmament, game.player.level());
        // With slot 0 taken, the player lands at the centre of block x 512, z 0, on station
        // plating, and the capsule is used up.
        assertEquals(512.5, game.player.getX());
        assertEquals(0.5, game.player.getZ());
        assertTrue(firmament.getBlockState(game.player.blockPosition().below()).is(ModBlocks.STATION_PLATING.get()));

        // a complex built on the platform flies them home
        BlockPos back = TestGame.buildComplex(firmament, new BlockPos(510, 64, -2));
        supply(firmament, back, ModItems.IRON_FRAME.get(), ModItems.COPPER_CIRCUIT.get(), ModItems.OVERWORLD_TARGETING_PROCESSOR.get(), 1, 2000, 20_000);
        game.use(firmament, back);
        loadCapsule();
        screenAfterTick();
        click("LAUNCH");
        assertSame(game.overworld, game.player.level());
        // The return lands the player on their saved coordinates exactly, and without any tick
        // after the click.
        assertEquals(List.of(leftX, leftY, leftZ), List.of(game.player.getX(), game.player.getY(), game.player.getZ()));
        assertTrue(controller(firmament, back).inventory.getStackInSlot(4).isEmpty());
    }

    @Test
    void firstCrewLaunchToMarsLandsOnItsGround() {
        BlockPos ctrl = TestGame.buildComplex(game.overworld, new BlockPos(40, 64, 40));
        supply(game.overworld, ctrl, ModItems.HARDENED_FRAME.get(), ModItems.GOLD_CIRCUIT.get(), ModItems.MARS_TARGETING_PROCESSOR.get(), 3, 12_000, 20_000);
        game.use(game.overworld, ctrl);
        loadCapsule();
        screenAfterTick();
        click("LAUNCH");
        ServerLevel mars = game.server.getLevel(ModDimensions.MARS);
        assertSame(mars, game.player.level());
        // On a first crew trip to Mars the player is set at (0.5, 5.0, 0.5), on red sand, as soon
        // as launch is clicked.
        assertEquals(List.of(0.5, 5.0, 0.5), List.of(game.player.getX(), game.player.getY(), game.player.getZ()));
        assertTrue(mars.getBlockState(game.player.blockPosition().below()).is(Blocks.RED_SAND));
    }
}
