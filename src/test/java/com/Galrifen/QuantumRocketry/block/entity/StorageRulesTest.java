/*
 * Checks the room arithmetic and item moves of the cargo bay, asteroid collector and warehouse
 * controller, mostly through their static helpers on plain ItemStackHandlers. It also checks one
 * in-world collector case and the power relay's all-or-nothing energy use. Each test constructs a
 * TestGame first, even when it keeps no reference to it.
 */
package com.Galrifen.QuantumRocketry.block.entity;

import static com.Galrifen.QuantumRocketry.block.entity.AsteroidCollectorBlockEntity.*;
import static com.Galrifen.QuantumRocketry.block.entity.CargoBayBlockEntity.*;
import static com.Galrifen.QuantumRocketry.block.entity.WarehouseControllerBlockEntity.*;
import static org.junit.jupiter.api.Assertions.*;

import com.Galrifen.QuantumRocketry.TestGame;
import com.Galrifen.QuantumRocketry.block.ModBlocks;
import com.Galrifen.QuantumRocketry.entity.custom.AsteroidEntity;
import com.Galrifen.QuantumRocketry.item.ModItems;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.items.ItemStackHandler;

class StorageRulesTest {
    /**
     * This puts the stacks into slots 0, 1, 2 and so on, and leaves the rest empty. Passing more
     * stacks than slots makes ItemStackHandler reject the slot index.
     */
    static ItemStackHandler holding(int slots, ItemStack... stacks) {
        ItemStackHandler h = new ItemStackHandler(slots);
        for (int i = 0; i < stacks.length; i++) h.setStackInSlot(i, stacks[i]);
        return h;
    }

    @Test
    void cargoBayMovesOnlyWhatFitsInMatchingOrEmptySlots() {
        new TestGame();
        // 12 to place: 4 fit on top of 60, the non-matching slot is skipped, a 16-limit slot with 10 takes 6.
        assertEquals(10, calculateTransferableCount(12, 64, new int[] {60, 5, 10}, new int[] {64, 64, 16},
                new boolean[] {true, false, true}));
        // With an item stack size of 16, the slot holding 9 takes 7 (16 − 9) and the non-matching
        // slot takes nothing, so 7 of the 20 move.
        assertEquals(7, calculateTransferableCount(20, 16, new int[] {9, 64}, new int[] {64, 64}, new boolean[] {true, false}));

        // Only slot 5 of the controller holds items. In the bay, slot 0 is a full stack of another
        // item, and slot 1 has 60 of the same dust.
        ItemStackHandler controller = new ItemStackHandler(6);
        controller.setStackInSlot(5, new ItemStack(ModItems.SPACE_DUST.get(), 10));
        ItemStackHandler bay = holding(2, new ItemStack(ModItems.MOON_ROCK.get(), 64), new ItemStack(ModItems.SPACE_DUST.get(), 60));
        // Only 4 fit, taking the bay slot to 64 and leaving 6 in the controller.
        assertTrue(moveRocketOutputToCargo(controller, bay));
        assertEquals(6, controller.getStackInSlot(5).getCount());
        assertEquals(64, bay.getStackInSlot(1).getCount());
        // With no room left, the move reports false and the controller count is unchanged.
        assertFalse(moveRocketOutputToCargo(controller, bay));
        assertEquals(6, controller.getStackInSlot(5).getCount());
    }

    @Test
    void tractorBeamCountsBySizeAndCapturesOnlyWithRoom() {
        TestGame game = new TestGame();
        // Sizes map to counts by thresholds: up to 0.7 gives 1, 0.75 gives 2, 1.3 gives 3, and 9
        // gives 4.
        assertEquals(List.of(1, 1, 2, 3, 4), List.of(collectedItemCount(0.1F), collectedItemCount(0.7F), collectedItemCount(0.75F),
                collectedItemCount(1.3F), collectedItemCount(9F)));
        // Each matching slot adds its limit minus its count (64 − 60 and 64 − 10), and the
        // non-matching slot adds nothing.
        assertEquals(4 + 54, availableCapacity(new int[] {60, 3, 10}, new boolean[] {true, false, true}, 64, 64));
        // The single slot already holds 16 against the smaller limit of 16, so there is no room.
        assertEquals(0, availableCapacity(new int[] {16}, new boolean[] {true}, 16, 64));

        // Room for one iron rock only: a size-1 iron asteroid (2 rocks) is neither pulled nor paid for.
        BlockPos tb = TestGame.place(game.overworld, new BlockPos(0, 64, 0), ModBlocks.ASTEROID_COLLECTOR.get());
        var beam = (AsteroidCollectorBlockEntity) game.overworld.getBlockEntity(tb);
        // Slots 0 to 7 are full of stone and slot 8 holds 63 iron, so exactly one iron rock fits.
        for (int i = 0; i < 8; i++) beam.inventory.setStackInSlot(i, new ItemStack(AsteroidEntity.Type.STONE.item(), 64));
        beam.inventory.setStackInSlot(8, new ItemStack(AsteroidEntity.Type.IRON.item(), 63));
        beam.getEnergyStorage().receiveEnergy(400, false);
        var rock = AsteroidEntity.create(game.overworld, new Vec3(3.5, 64.9, 0.5), Vec3.ZERO, 1.0F, AsteroidEntity.Type.IRON, false, 100);
        game.overworld.addFreshEntity(rock);
        game.tick(3);
        assertEquals(400, beam.getEnergyStored());
        // The asteroid's x is still exactly its spawn value, so it was not moved at all.
        assertEquals(3.5, rock.getX());
        assertEquals(63, beam.inventory.getStackInSlot(8).getCount());
    }

    @Test
    void warehouseRoomRules() {
        new TestGame();
        // Output room is checked per content, with slots filled by earlier contents and each item's stack size.
        int[] room = {64, 64};
        // Content 0 (4 items) tops slot 0 from 60 to 64, and content 1 (64 items) may only use
        // slot 1, which is empty.
        assertTrue(canFitAllOutputs(new int[] {60, 0}, room, new int[] {4, 64}, room, new boolean[][] {{true, true}, {false, true}}));
        // Slot 0 is full, so content 0 takes the empty slot 1, and content 1 then finds no room.
        assertFalse(canFitAllOutputs(new int[] {64, 0}, room, new int[] {4, 64}, room, new boolean[][] {{true, true}, {true, true}}));
        // The item stacks to 1, so the empty slot holds only 1 of the 2.
        assertFalse(canFitAllOutputs(new int[] {0}, room, new int[] {2}, new int[] {1}, new boolean[][] {{true}}));
        // Two kinds of item don't share the one empty output slot.
        ItemStackHandler out = new ItemStackHandler(WarehouseControllerBlockEntity.SLOT_COUNT);
        // Every output slot except the last is filled, which leaves exactly one empty output slot.
        for (int i = OUTPUT_START; i < WarehouseControllerBlockEntity.SLOT_COUNT - 1; i++) out.setStackInSlot(i, new ItemStack(Items.GUNPOWDER, 64));
        assertFalse(canFitAllOutputs(out, List.of(new ItemStack(Items.DIAMOND), new ItemStack(ModItems.MOON_ROCK.get()))));
        assertTrue(canFitAllOutputs(out, List.of(new ItemStack(Items.DIAMOND, 2))));

        ItemStackHandler wh = new ItemStackHandler(WarehouseControllerBlockEntity.SLOT_COUNT);
        // Bundles stack to 1, so filling every input slot with one bundle leaves no input room.
        for (int i = 0; i < INPUT_SLOT_COUNT; i++) wh.setStackInSlot(i, new ItemStack(Items.BUNDLE));
        assertFalse(hasAnyInputRoom(wh));
        ItemStackHandler bay = holding(3, ItemStack.EMPTY, new ItemStack(Items.DIAMOND, 5));
        // The empty bay slot 0 is skipped and slot 1's diamonds are tried, but there is no input
        // room yet.
        assertFalse(moveCargoStackToInput(bay, wh));
        wh.setStackInSlot(8, new ItemStack(Items.DIAMOND, 62));
        // Only the 2 that top slot 8 up to 64 move, leaving 3 in the bay, and nothing spills into
        // the first output slot.
        assertTrue(moveCargoStackToInput(bay, wh));
        assertEquals(3, bay.getStackInSlot(1).getCount());
        assertEquals(64, wh.getStackInSlot(8).getCount());
        assertTrue(wh.getStackInSlot(OUTPUT_START).isEmpty());
    }

    @Test
    void relayConsumeIsAllOrNothing() {
        TestGame game = new TestGame();
        BlockPos pos = TestGame.place(game.overworld, new BlockPos(0, 64, 0), ModBlocks.POWER_RELAY.get());
        var relay = (PowerRelayBlockEntity) game.overworld.getBlockEntity(pos);
        relay.getEnergyStorage().receiveEnergy(1_500, false);
        // A request larger than the stored 1500 takes nothing at all, rather than draining what is
        // there.
        assertFalse(relay.consumeEnergy(1_501));
        assertEquals(1_500, relay.getEnergyStored());
        assertTrue(relay.consumeEnergy(1_500));
        assertEquals(0, relay.getEnergyStored());
    }
}
