/*
 * Checks the world-side behaviour of the mod. This covers the destination data loaded at server
 * start; asteroid drift, lifetime, shattering and collector targets; and the Firmament's
 * per-player platforms, falling unsupported blocks, asteroid spawning and sky. It also covers
 * arrival spots and how station plating shares energy. Each test boots its own game, and the
 * Firmament level is fetched once per test instance.
 */
package com.Galrifen.QuantumRocketry;

import static com.Galrifen.QuantumRocketry.TestGame.place;
import static com.Galrifen.QuantumRocketry.block.ModBlocks.*;
import static org.junit.jupiter.api.Assertions.*;

import com.Galrifen.QuantumRocketry.entity.custom.AsteroidEntity;
import com.Galrifen.QuantumRocketry.item.ModItems;
import com.Galrifen.QuantumRocketry.rocket.*;
import com.Galrifen.QuantumRocketry.world.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.core.*;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.neoforged.neoforge.energy.IEnergyStorage;

class WorldJobsTest {
    final TestGame g = new TestGame();
    final ServerLevel firmament = g.server.getLevel(ModDimensions.THE_FIRMAMENT);

    static AsteroidEntity asteroid(Level level, double x, double y, double z, double vx, float scale, int lifetime) {
        // Motion is along x only, and every helper asteroid uses the IRON type and is not a shard.
        var a = AsteroidEntity.create(level, new Vec3(x, y, z), new Vec3(vx, 0, 0), scale, AsteroidEntity.Type.IRON, false, lifetime);
        level.addFreshEntity(a);
        return a;
    }

    static List<AsteroidEntity> asteroidsNear(Level level, BlockPos pos, double range) {
        return level.getEntitiesOfClass(AsteroidEntity.class, new AABB(pos).inflate(range), a -> true);
    }

    @Test
    void serverStartLoadsEveryShippedDestination() {
        // Eight destinations are expected; the Mars checks cover crew transfer, frame item and a
        // fuel cost of 12,000 mB.
        assertEquals(8, ModDestinations.getAll().size());
        RocketDestination mars = ModDestinations.getBySignalItem(ModItems.MARS_TARGETING_PROCESSOR.get());
        assertTrue(mars.supportsCrewTransfer());
        assertEquals(ModDimensions.MARS.location(), mars.getCrewTargetDimension());
        assertEquals(ModItems.HARDENED_FRAME.get(), mars.getFrameItem());
        assertEquals(12_000, mars.getFuelMb());
        RewardDefinition belt = ModDestinations.getById("asteroid_belt").getReward();
        assertEquals(RewardDefinition.Type.BUNDLE, belt.getType());
        // Bundle reward chances are compared in entry order.
        assertEquals(List.of(0.8F, 0.6F, 0.6F), belt.getEntries().stream().map(e -> e.getChance()).toList());
    }

    @Test
    void asteroidsDriftExpireShatterAndDropStaleCollectorTargets() {
        Level lvl = g.overworld;
        // Lifetime 5 at 0.25 blocks per tick: after four ticks x is 301.5, and the fifth tick
        // removes it.
        var drifter = asteroid(lvl, 300.5, 80, 300.5, 0.25, 1.0F, 5);
        place(lvl, new BlockPos(311, 80, 300), STATION_PLATING.get());
        place(lvl, new BlockPos(311, 80, 305), Blocks.STONE);
        // Both rocks reach their blocks within one tick. Only the full-size rock against plating
        // leaves shards, while the half-size rock against stone leaves none.
        var big = asteroid(lvl, 310.45, 80, 300.5, 0.1, 1.0F, 100);
        var small = asteroid(lvl, 310.45, 80, 305.5, 0.1, 0.5F, 100);
        var tracked = asteroid(lvl, 300.5, 90, 310.5, 0, 1.0F, 100);
        // The target points where no collector stands; it survives two ticks and is dropped on the
        // third.
        tracked.setCollectorTarget(new BlockPos(0, 64, 0));

        g.tick(1);
        assertTrue(big.isRemoved() && small.isRemoved());
        List<AsteroidEntity> shards = asteroidsNear(lvl, new BlockPos(310, 80, 300), 3);
        assertEquals(4, shards.size());
        for (var shard : shards) assertTrue(shard.isVisualShard() && Math.abs(shard.getScale() - 0.45F) < 1e-6);
        assertTrue(asteroidsNear(lvl, new BlockPos(310, 80, 305), 3).isEmpty());

        g.tick(1);
        assertTrue(tracked.hasCollectorTarget());
        // Setting the target again restarts the count, so it survives two more ticks and is gone
        // after the third.
        tracked.setCollectorTarget(new BlockPos(0, 64, 0));
        g.tick(2);
        assertTrue(tracked.hasCollectorTarget());
        assertFalse(drifter.isRemoved());
        assertEquals(301.5, drifter.getX(), 1e-9);
        g.tick(1);
        assertFalse(tracked.hasCollectorTarget());
        assertTrue(drifter.isRemoved());
    }

    @Test
    void firmamentGivesEachPlayerAPlatformDropsUnsupportedBlocksSpawnsAsteroidsAndHasItsSky() {
        ServerPlayer second = g.server.joinPlayer();
        g.player.teleportTo(firmament, 0.5, 100, 0.5, 0, 0);
        second.teleportTo(firmament, 0.5, 100, 0.5, 0, 0);
        g.tick(1);
        // The first player lands at the platform centre at y=64, and the second gets a platform
        // 512 blocks along x.
        assertEquals(List.of(0.5, 64.0, 0.5), List.of(g.player.getX(), g.player.getY(), g.player.getZ()));
        assertEquals(List.of(512.5, 64.0, 0.5), List.of(second.getX(), second.getY(), second.getZ()));
        for (int x : new int[] {-4, 4, 508, 516})
            for (int z : new int[] {-4, 4}) assertTrue(firmament.getBlockState(new BlockPos(x, 63, z)).is(STATION_PLATING.get()));
        // Plating reaches 4 blocks from the centre, so the block 5 away is air.
        assertTrue(firmament.getBlockState(new BlockPos(5, 63, 0)).isAir());

        // A stone beside the platform becomes a falling block, while one above the platform stays
        // even with empty space beneath it.
        BlockPos loose = place(firmament, new BlockPos(8, 66, 0), Blocks.STONE);
        BlockPos held = place(firmament, new BlockPos(1, 70, 1), Blocks.STONE);
        g.tick(1);
        assertTrue(firmament.getBlockState(loose).isAir());
        assertTrue(firmament.getBlockState(held).is(Blocks.STONE));
        assertEquals(Blocks.STONE, firmament.getEntitiesOfClass(FallingBlockEntity.class, new AABB(loose).inflate(1), e -> true)
                .getFirst().getBlockState().getBlock());

        List<AsteroidEntity> spawned = List.of();
        // Spawning can take up to 1,200 ticks, so the loop stops at the first asteroid found near
        // either platform.
        for (int t = 0; t < 1200 && spawned.isEmpty(); t++) {
            g.tick(1);
            spawned = asteroidsNear(firmament, new BlockPos(256, 64, 0), 300);
        }
        assertFalse(spawned.isEmpty());
        for (var a : spawned) {
            // The distance to the nearest platform centre must fall between 20 and 34 blocks, with
            // 0.1 of slack.
            double d = Math.min(Math.hypot(a.getX() - 0.5, a.getZ() - 0.5), Math.hypot(a.getX() - 512.5, a.getZ() - 0.5));
            assertTrue(d >= 19.9 && d <= 34.1 && !a.isVisualShard(), () -> "spawned at " + a.position());
        }

        DimensionSpecialEffects sky = RegisterDimensionSpecialEffectsEvent.EFFECTS.get(ModDimensions.THE_FIRMAMENT.location());
        assertInstanceOf(FirmamentSpecialEffects.class, sky);
        assertEquals(0, sky.getBrightnessDependentFogColor(new Vec3(0.6, 0.7, 1.0), 1.0F).length());
        assertNull(sky.getSunriseColor(0.25F, 0));
        // Returning true from renderClouds tells the renderer the effects handled clouds
        // themselves, so the default clouds are skipped.
        assertTrue(sky.renderClouds(null, 0, 0, null, 0, 0, 0, null, null));
    }

    @Test
    void arrivalAvoidsBlockedSpotsOnThePlatform() {
        BlockPos arrival = FirmamentEvents.getOrCreateArrivalPosition(firmament, g.player);
        assertEquals(new BlockPos(0, 64, 0), arrival);
        place(firmament, arrival, Blocks.STONE);
        BlockPos moved = FirmamentEvents.getOrCreateArrivalPosition(firmament, g.player);
        assertEquals(64, moved.getY());
        // Once the default spot is blocked, the arrival moves one block along x or z and keeps
        // y=64.
        assertEquals(1, Math.abs(moved.getX()) + Math.abs(moved.getZ()));
    }

    BlockPlaceContext click(Level level, ItemStack hand, BlockPos pos) {
        return new BlockPlaceContext(level, g.player, InteractionHand.MAIN_HAND, hand, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    @Test
    void stationPlatingPlacesOnlyInTheFirmamentAndCarriesEnergyToNeighbouringStorages() {
        var item = STATION_PLATING_ITEM.get();
        ItemStack hand = new ItemStack(item, 4);
        // Outside the Firmament the placement fails, consumes nothing, and the player gets a chat
        // message.
        assertEquals(InteractionResult.FAIL, item.place(click(g.overworld, hand, new BlockPos(10, 80, 10))));
        assertTrue(g.overworld.getBlockState(new BlockPos(10, 80, 10)).isAir());
        assertEquals(4, hand.getCount());
        var message = (ClientboundSystemChatPacket) g.player.connection.sent.getLast();
        assertEquals("Station Plating can only be placed in the Firmament.", message.content().getString());

        for (int x = 10; x <= 13; x++) assertNotEquals(InteractionResult.FAIL, item.place(click(firmament, hand, new BlockPos(x, 80, 10))));
        assertEquals(0, hand.getCount());
        BlockPos relay = place(firmament, new BlockPos(9, 80, 10), POWER_RELAY.get());
        BlockPos beam = place(firmament, new BlockPos(14, 80, 10), ASTEROID_COLLECTOR.get());
        BlockPos apart = place(firmament, new BlockPos(12, 80, 12), ASTEROID_COLLECTOR.get());
        // A second path over the relay and the beam: each still counts once, and the relay still gets nothing back.
        for (int x : new int[] {9, 10, 13, 14}) place(firmament, new BlockPos(x, 81, 10), STATION_PLATING.get());
        IEnergyStorage plate = energy(new BlockPos(11, 80, 10), Direction.UP);
        // The plates forward energy to the neighbouring storages: 2,000 to the relay (its per-call
        // limit) plus 400 to the beam. The collector at z=12 touches no plate, so it gets nothing.
        assertEquals(2_000 + 400, plate.receiveEnergy(5_000, false));
        assertEquals(2_400, plate.getEnergyStored());
        // Capacity is the sum of the connected storages: 100,000 for the relay plus 20,000 for the
        // beam.
        assertEquals(100_000 + 20_000, plate.getMaxEnergyStored());
        assertEquals(0, plate.extractEnergy(100, false));
        // Fed from the relay's side, the end plate does not hand energy back into the relay.
        assertEquals(400, energy(new BlockPos(10, 80, 10), Direction.WEST).receiveEnergy(5_000, false));
        // The beam now holds 800 after the second push, while the relay stays at 2,000.
        assertEquals(List.of(2_000, 800, 0), List.of(stored(relay), stored(beam), stored(apart)));
    }

    IEnergyStorage energy(BlockPos pos, Direction side) { return firmament.getCapability(Capabilities.EnergyStorage.BLOCK, pos, side); }
    int stored(BlockPos pos) { return energy(pos, Direction.UP).getEnergyStored(); }
}
