/*
 * Drives the mod's machines the way a player or another mod would. It builds structures with the
 * TestGame helpers, pushes items, fluid and energy through block capabilities, right-clicks blocks
 * to open screens, and advances whole server ticks. JUnit creates a new instance for each test
 * method, so every test gets its own booted game from the field initialisers. Screen checks always
 * follow the same order: use the block, tick once, then read what the client render call drew.
 */
package com.Galrifen.QuantumRocketry;

import static com.Galrifen.QuantumRocketry.block.entity.VehicleAssemblyBuildingBlockEntity.*;
import static com.Galrifen.QuantumRocketry.block.entity.WarehouseControllerBlockEntity.*;
import static com.Galrifen.QuantumRocketry.block.entity.menu.RocketControllerMenu.SLOT_CREW;
import static com.Galrifen.QuantumRocketry.block.entity.menu.RocketControllerMenu.SLOT_OUTPUT;
import static com.Galrifen.QuantumRocketry.TestGame.*;
import static com.Galrifen.QuantumRocketry.block.ModBlocks.*;
import static com.Galrifen.QuantumRocketry.item.ModItems.*;
import static org.junit.jupiter.api.Assertions.*;

import com.Galrifen.QuantumRocketry.block.entity.*;
import com.Galrifen.QuantumRocketry.block.entity.menu.RocketControllerMenu;
import com.Galrifen.QuantumRocketry.entity.custom.AsteroidEntity;
import com.Galrifen.QuantumRocketry.fluid.ModFluids;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.material.*;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;
import net.neoforged.neoforge.items.IItemHandler;

class MachineJobsTest {
    final TestGame g = new TestGame();
    final Level lvl = g.overworld;
    /**
     * y=64 matches the landing pad height that buildComplex expects.
     */
    static final BlockPos O = new BlockPos(0, 64, 0);

    IItemHandler items(BlockPos pos) { return items(pos, Direction.UP); }
    IItemHandler items(BlockPos pos, Direction side) { return lvl.getCapability(Capabilities.ItemHandler.BLOCK, pos, side); }

    IEnergyStorage energy(BlockPos pos) { return lvl.getCapability(Capabilities.EnergyStorage.BLOCK, pos, Direction.UP); }

    /**
     * Returns the strings drawn in the current frame, so a screen must be opened with g.use and
     * ticked before this is called.
     */
    static List<String> drawn() { return Minecraft.getInstance().render(0, 0).strings; }

    static ItemStack stack(ItemLike item, int n) { return new ItemStack(item, n); }
    /**
     * Returns the millibuckets the depot accepted through its north face; 0 means the fluid was
     * refused.
     */
    int fill(BlockPos depot, Fluid fluid, int mb) {
        return lvl.getCapability(Capabilities.FluidHandler.BLOCK, depot, Direction.NORTH).fill(new FluidStack(fluid, mb), FluidAction.EXECUTE);
    }

    @Test
    void vabTakesOnlyDestinationPartsAndControllerMirrorsThem() {
        BlockPos c = buildComplex(lvl, O);
        // buildComplex puts the VAB at top+(1,0,0) and the controller at top+(2,0,4), so from the
        // controller the VAB is at (-1,0,-4).
        BlockPos vab = c.offset(-1, 0, -4);
        IItemHandler pipe = items(vab);
        // A frame offered to the circuit slot is refused whole, so the one item comes back, while
        // two frames fit the frame slot.
        assertEquals(1, pipe.insertItem(SLOT_CIRCUIT, stack(IRON_FRAME, 1), false).getCount());
        assertTrue(pipe.insertItem(SLOT_FRAME, stack(IRON_FRAME, 2), false).isEmpty());

        // The player shift-clicks a processor and a diamond from the hotbar; only the processor goes in, to the target slot.
        g.use(lvl, vab);
        g.player.getInventory().setItem(0, stack(MOON_TARGETING_PROCESSOR, 1));
        g.player.getInventory().setItem(1, stack(Items.DIAMOND, 1));
        // Menu slots 30 and 31 are the ones this test treats as the hotbar positions filled above.
        g.player.containerMenu.quickMoveStack(g.player, 30);
        g.player.containerMenu.quickMoveStack(g.player, 31);
        assertEquals(Items.DIAMOND, g.player.getInventory().getItem(1).getItem());
        assertTrue(pipe.getStackInSlot(SLOT_SIGNAL).is(MOON_TARGETING_PROCESSOR.get()));

        // One tick lets the controller copy the VAB's contents into its own inventory.
        g.tick(1);
        var shown = ((RocketControllerBlockEntity) lvl.getBlockEntity(c)).inventory;
        assertEquals(2, shown.getStackInSlot(RocketControllerMenu.SLOT_FRAME).getCount());
        assertTrue(shown.getStackInSlot(RocketControllerMenu.SLOT_SIGNAL).is(MOON_TARGETING_PROCESSOR.get()));
    }

    @Test
    void fuelDepotTakesTaggedFuelUpToCapacityAndShowsBuckets() {
        BlockPos a = place(lvl, O, FUEL_DEPOT.get());
        BlockPos b = place(lvl, new BlockPos(3, 64, 0), FUEL_DEPOT.get());
        assertEquals(0, fill(a, Fluids.WATER, 1000));
        // The depot holds 128,000 mB, so a 200,000 mB offer is cut to that. The same amount later
        // shows as 128 buckets.
        assertEquals(128_000, fill(a, ModFluids.ROCKET_FUEL.get(), 200_000));
        assertEquals(500, fill(b, ModFluids.FLOWING_ROCKET_FUEL.get(), 500));
        // Lava is accepted into a fresh depot while water is refused, so acceptance depends on the
        // fluid itself.
        assertEquals(1000, fill(place(lvl, new BlockPos(6, 64, 0), FUEL_DEPOT.get()), Fluids.LAVA, 1000));

        g.use(lvl, a);
        g.tick(1);
        assertTrue(drawn().contains("128 / 128 buckets"), drawn()::toString);
    }

    @Test
    void powerRelayStoresPushedEnergyAndPaysUpkeepAndLaunch() {
        BlockPos c = buildComplex(lvl, O);
        IEnergyStorage gen = energy(c.offset(2, 0, -4));
        // The relay takes at most 2,000 FE per call. Sixty-one calls could add 122,000 FE, but the
        // store stops at 100,000.
        assertEquals(2_000, gen.receiveEnergy(5_000, false));
        for (int i = 0; i < 60; i++) gen.receiveEnergy(5_000, false);
        assertEquals(100_000, gen.getEnergyStored());
        // Nothing can be drawn out from outside, so the upkeep assertions below see only the
        // complex's own spending.
        assertEquals(0, gen.extractEnergy(1_000, false));

        g.tick(10);
        // Upkeep is charged once per tick while the relay is powered.
        assertEquals(100_000 - 10 * LaunchComplexPower.UPKEEP_COST_PER_TICK, gen.getEnergyStored());
        // The energy argument is 0, so the relay gets no top-up before the launch.
        supply(lvl, c, stack(IRON_FRAME, 1), stack(COPPER_CIRCUIT, 1), stack(ATMOSPHERE_TARGETING_PROCESSOR, 1), 1_000, 0);
        ((RocketControllerBlockEntity) lvl.getBlockEntity(c)).tryLaunch(g.player);
        assertEquals(100_000 - 50 - LaunchComplexPower.LAUNCH_COST, gen.getEnergyStored());
    }

    @Test
    void cargoBayPullsControllerOutputOnlyWhileActiveAndControllerFacesOnlyGiveOutput() {
        BlockPos c = buildComplex(lvl, O);
        BlockPos bay = c.offset(-2, 0, -4);
        var controller = ((RocketControllerBlockEntity) lvl.getBlockEntity(c)).inventory;
        controller.setStackInSlot(SLOT_OUTPUT, stack(SPACE_DUST, 3));
        // While the relay is empty the bay pulls nothing, even over three ticks.
        g.tick(3);
        assertEquals(3, controller.getStackInSlot(SLOT_OUTPUT).getCount());

        // 2,000 FE powers the complex; two ticks then move all three dust into the bay's slot 0.
        energy(c.offset(2, 0, -4)).receiveEnergy(2_000, false);
        g.tick(2);
        assertTrue(controller.getStackInSlot(SLOT_OUTPUT).isEmpty());
        assertEquals(3, items(bay).getStackInSlot(0).getCount());
        g.use(lvl, bay);
        g.tick(1);
        assertTrue(Minecraft.getInstance().render(0, 0).items.stream().anyMatch(s -> s.is(SPACE_DUST.get())));

        controller.setStackInSlot(SLOT_OUTPUT, stack(MOON_ROCK, 4));
        controller.setStackInSlot(SLOT_CREW, stack(CREW_CAPSULE, 1));
        // The controller exposes different handlers by face: the bottom reaches only the output,
        // and a side reaches the crew slot.
        IItemHandler bottom = items(c, Direction.DOWN), side = items(c, Direction.NORTH);
        // The bottom face refuses inserts and hands the single rock back.
        assertEquals(1, bottom.insertItem(0, stack(MOON_ROCK, 1), false).getCount());
        assertEquals(1, side.insertItem(SLOT_CREW, stack(CREW_CAPSULE, 1), false).getCount());
        // The crew slot refuses both insertion and extraction from the side, which is why one
        // capsule is still there at the end.
        assertTrue(side.extractItem(SLOT_CREW, 1, false).isEmpty());
        assertEquals(4, bottom.extractItem(0, 4, false).getCount());
        assertTrue(controller.getStackInSlot(SLOT_OUTPUT).isEmpty());
        assertEquals(1, controller.getStackInSlot(SLOT_CREW).getCount());
    }

    @Test
    void tractorBeamPullsAndCapturesAsteroidWithPowerAndShowsStatus() {
        BlockPos tb = place(lvl, new BlockPos(100, 64, 100), ASTEROID_COLLECTOR.get());
        // The rock sits 6 blocks east of the beam's centre; the far rock is 20 blocks south and
        // must stay untouched.
        var rock = AsteroidEntity.create(lvl, Vec3.atCenterOf(tb).add(6, 0.4, 0), Vec3.ZERO, 1.0F, AsteroidEntity.Type.IRON, false, 1000);
        var far = AsteroidEntity.create(lvl, Vec3.atCenterOf(tb).add(0, 0.4, 20), Vec3.ZERO, 1.0F, AsteroidEntity.Type.IRON, false, 1000);
        lvl.addFreshEntity(rock);
        lvl.addFreshEntity(far);
        g.use(lvl, tb);
        g.tick(2);
        assertTrue(drawn().contains("Need Power"));
        // Unpowered, the beam does not move the rock: centre x 100.5 plus 6 gives 106.5.
        assertEquals(106.5, rock.getX());

        IEnergyStorage gen = energy(tb);
        // The beam accepts 400 FE per call, so five calls fill it to 2,000.
        assertEquals(400, gen.receiveEnergy(1_000, false));
        for (int i = 0; i < 4; i++) gen.receiveEnergy(400, false);
        g.tick(1);
        assertTrue(drawn().contains("Collecting"));
        int ticks = 1;
        while (!rock.isRemoved() && ticks++ < 200) g.tick(1);
        assertTrue(rock.isRemoved());
        assertFalse(far.isRemoved());
        // Each powered tick until capture costs 25 FE, so after n ticks 2,000 - 25n remains.
        assertEquals(2_000 - 25 * ticks, gen.getEnergyStored());
        IItemHandler out = items(tb, Direction.DOWN);
        // One captured iron asteroid yields two of its item in the first output slot.
        assertTrue(ItemStack.matches(stack(AsteroidEntity.Type.IRON.item(), 2), out.getStackInSlot(0)));
        g.tick(1);
        assertTrue(drawn().contains("Idle"));

        // The bottom face is extract-only, so the offered item comes straight back.
        assertEquals(1, out.insertItem(1, stack(AsteroidEntity.Type.IRON.item(), 1), false).getCount());
        assertEquals(2, out.extractItem(0, 64, false).getCount());
    }

    /** A 3x3x3 warehouse: storage shell, middle layer with input (west), controller (centre), output (east), relay (north). */
    static BlockPos buildWarehouse(Level level, BlockPos min) {
        // All 27 positions become storage first; the middle-layer calls below then overwrite four
        // of them.
        for (int x = 0; x < 3; x++)
            for (int y = 0; y < 3; y++)
                for (int z = 0; z < 3; z++) place(level, min.offset(x, y, z), WAREHOUSE_STORAGE.get());
        BlockPos mid = min.offset(0, 1, 0);
        place(level, mid.offset(0, 0, 1), WAREHOUSE_INPUT.get());
        place(level, mid.offset(2, 0, 1), WAREHOUSE_OUTPUT.get());
        place(level, mid.offset(1, 0, 0), POWER_RELAY.get());
        // The controller sits at the cube's centre, with input at -x, output at +x and the relay
        // at -z.
        return place(level, mid.offset(1, 0, 1), WAREHOUSE_CONTROLLER.get());
    }

    @Test
    void warehousePullsFromCargoBayMovesUnpacksPaysAndShowsStatus() {
        BlockPos w = buildWarehouse(lvl, new BlockPos(200, 63, 200));
        BlockPos in = w.offset(-1, 0, 0), out = w.offset(1, 0, 0);
        var relay = (PowerRelayBlockEntity) lvl.getBlockEntity(w.offset(0, 0, -1));
        energy(w.offset(0, 0, -1)).receiveEnergy(2_000, false);
        // The cargo bay sits outside the shell, directly west of the input block.
        BlockPos bay = place(lvl, in.offset(-1, 0, 0), CARGO_BAY.get());
        items(bay).insertItem(0, stack(SPACE_DUST, 5), false);

        g.use(lvl, w);
        g.tick(1);
        assertTrue(drawn().contains("Processing"));
        assertTrue(items(bay).getStackInSlot(0).isEmpty());
        // The first tick moved the whole bay stack and charged TRANSFER_COST twice.
        assertEquals(2_000 - 2 * TRANSFER_COST, relay.getEnergyStored());
        IItemHandler output = items(out, Direction.EAST), input = items(in, Direction.WEST);
        assertEquals(5, output.extractItem(0, 64, true).getCount());
        // The output face refuses inserts, so the diamond comes back.
        assertEquals(1, output.insertItem(1, stack(Items.DIAMOND, 1), false).getCount());

        ItemStack bundle = new ItemStack(Items.BUNDLE);
        var contents = new BundleContents.Mutable(BundleContents.EMPTY);
        contents.tryInsert(stack(MOON_ROCK, 4));
        bundle.set(DataComponents.BUNDLE_CONTENTS, contents.toImmutable());
        // The input face takes the whole bundle but gives nothing back, so the bundle stays for
        // unpacking.
        assertTrue(input.insertItem(0, bundle, false).isEmpty());
        assertTrue(input.extractItem(0, 1, false).isEmpty());
        // After UNPACK_TICKS ticks the bundle is still present; it empties only on the following
        // tick.
        g.tick(UNPACK_TICKS);
        assertTrue(input.getStackInSlot(0).is(Items.BUNDLE));
        g.tick(1);
        assertTrue(input.getStackInSlot(0).isEmpty());
        // The unpacked rocks land in output slot 1, since slot 0 still holds the dust.
        assertTrue(ItemStack.matches(stack(MOON_ROCK, 4), output.getStackInSlot(1)));
        assertEquals(2_000 - 30 - UNPACK_TICKS * UNPACK_FE_PER_TICK, relay.getEnergyStored());
        g.tick(1);
        assertTrue(drawn().contains("Idle"));

        // Exactly one relay, input, output and controller in the middle layer, the rest storage; top and bottom only shell.
        var wh = (WarehouseControllerBlockEntity) lvl.getBlockEntity(w);
        // Each pair breaks one rule: a second relay, a second input, stone in the middle layer,
        // and an output in a top corner.
        BlockPos[] at = {w.offset(0, 0, 1), w.offset(0, 0, 1), w.offset(0, 0, 1), w.offset(1, 1, 1)};
        Block[] wrong = {POWER_RELAY.get(), WAREHOUSE_INPUT.get(), Blocks.STONE, WAREHOUSE_OUTPUT.get()};
        for (int i = 0; i < at.length; i++) {
            place(lvl, at[i], wrong[i]);
            g.tick(1);
            assertFalse(wh.isValidStructure(), wrong[i]::toString);
            assertTrue(drawn().contains("Need 3x3x3 Warehouse"));
            // Storage is put back after each case so that only one fault is present at a time.
            place(lvl, at[i], WAREHOUSE_STORAGE.get());
        }
        // One tick after the last repair the controller sees a valid structure again.
        g.tick(1);
        assertTrue(wh.isValidStructure());
    }
}
