/*
 * Handles events for the firmament dimension. When a player arrives, they are placed on a personal
 * platform of station plating. On every tick there, unsupported blocks near players are dropped,
 * and asteroids are spawned at intervals. Platform centres come from FirmamentPlatformData, so the
 * arrival teleport and the asteroid spawner reuse the same per-player spot. Both also rebuild the
 * platform whenever its whole layer is air. The handlers are static and marked with
 * SubscribeEvent, so they only act once this class is registered on an event bus.
 */
package com.Galrifen.QuantumRocketry.world;

import com.Galrifen.QuantumRocketry.block.ModBlocks;
import com.Galrifen.QuantumRocketry.entity.custom.AsteroidEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class FirmamentEvents {

    /**
     * Height of the plating layer; the arrival spot is one block above it.
     */
    private static final int PLATFORM_Y = 63;
    /**
     * A radius of 4 gives a 9x9 square of 81 blocks around the centre.
     */
    private static final int PLATFORM_RADIUS = 4;
    /**
     * Per player, the scan covers 33x33 columns, from 24 blocks below the feet to 48 above,
     * clamped to the build height.
     */
    private static final int SUPPORT_SCAN_RADIUS = 16;
    private static final int SUPPORT_SCAN_BELOW = 24;
    private static final int SUPPORT_SCAN_ABOVE = 48;
    /**
     * Caps how many columns collapse per player per tick, so a large overhang comes down over
     * several ticks.
     */
    private static final int MAX_FALLS_PER_PLAYER_PER_TICK = 8;
    private static final int ASTEROID_CHECK_INTERVAL = 20;
    private static final int ASTEROID_SPAWN_RADIUS_MIN = 20;
    private static final int ASTEROID_SPAWN_RADIUS_MAX = 34;
    private static final float ASTEROID_SPAWN_CHANCE = 0.36f;
    /**
     * Counted within 48 blocks of the station, with visual shards excluded.
     */
    private static final int MAX_ASTEROIDS_NEAR_STATION = 12;
    /**
     * 20 * 28 = 560 ticks.
     */
    private static final int ASTEROID_LIFETIME_TICKS = 20 * 28;

    @SubscribeEvent
    public static void onTravelToDimension(EntityTravelToDimensionEvent event) {
        // Only travel into the firmament is handled.
        if (!event.getDimension().equals(ModDimensions.THE_FIRMAMENT)) {
            return;
        }

        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (!(player.level() instanceof ServerLevel sourceLevel)) {
            return;
        }

        if (player.getServer() == null) return;

        // Moving from the firmament into itself keeps the player's current position.
        if (sourceLevel.dimension() == ModDimensions.THE_FIRMAMENT) {
            return;
        }

        // Told, not executed: on the server thread execute runs at once, before the player has changed level
        player.getServer().tell(new TickTask(player.getServer().getTickCount(), () -> {
            ServerLevel firmament = player.getServer().getLevel(ModDimensions.THE_FIRMAMENT);
            if (firmament == null) return;

            BlockPos arrivalPos = getOrCreateArrivalPosition(firmament, player);

            double arrivalX = arrivalPos.getX() + 0.5;
            double arrivalY = arrivalPos.getY();
            double arrivalZ = arrivalPos.getZ() + 0.5;

            // If the travel was cancelled or the player is somewhere else when the task runs, no
            // teleport happens.
            if (player.level() == firmament) {
                player.teleportTo(arrivalX, arrivalY, arrivalZ);
            }
        }));
    }

    /**
     * Also used by the asteroid spawner. The result is the standing block above the plating, not
     * the plating itself.
     */
    public static BlockPos getOrCreateArrivalPosition(ServerLevel level, ServerPlayer player) {
        FirmamentPlatformData platformData = FirmamentPlatformData.get(level);
        BlockPos platformCenter = platformData.getOrCreatePlatformCenter(player.getUUID(), PLATFORM_Y);

        ensurePlatform(level, platformCenter);

        return findArrivalPosition(level, platformCenter);
    }

    /**
     * The platform is rebuilt only when all 81 blocks are air, so a partly mined platform keeps
     * its holes.
     */
    private static void ensurePlatform(ServerLevel level, BlockPos center) {
        if (!isPlatformMissing(level, center)) {
            return;
        }

        for (int x = -PLATFORM_RADIUS; x <= PLATFORM_RADIUS; x++) {
            for (int z = -PLATFORM_RADIUS; z <= PLATFORM_RADIUS; z++) {
                BlockPos pos = center.offset(x, 0, z);
                level.setBlock(pos, ModBlocks.STATION_PLATING.get().defaultBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    private static boolean isPlatformMissing(ServerLevel level, BlockPos center) {
        for (int x = -PLATFORM_RADIUS; x <= PLATFORM_RADIUS; x++) {
            for (int z = -PLATFORM_RADIUS; z <= PLATFORM_RADIUS; z++) {
                BlockPos check = center.offset(x, 0, z);
                if (!level.getBlockState(check).isAir()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Picks the plating tile with two replaceable blocks above it that is closest to the centre by
     * Manhattan distance. Ties keep the first tile in scan order, so if the centre is covered,
     * (-1,0) beats (0,-1). If no tile qualifies, the result is the block above the centre, even
     * when that spot is blocked.
     */
    private static BlockPos findArrivalPosition(ServerLevel level, BlockPos center) {
        BlockPos bestPos = center.above();
        int bestDistance = Integer.MAX_VALUE;

        for (int x = -PLATFORM_RADIUS; x <= PLATFORM_RADIUS; x++) {
            for (int z = -PLATFORM_RADIUS; z <= PLATFORM_RADIUS; z++) {
                BlockPos candidate = center.offset(x, 0, z);

                if (!level.getBlockState(candidate).is(ModBlocks.STATION_PLATING.get())) {
                    continue;
                }

                BlockPos standingPos = candidate.above();

                if (!level.getBlockState(standingPos).canBeReplaced()) {
                    continue;
                }

                if (!level.getBlockState(standingPos.above()).canBeReplaced()) {
                    continue;
                }

                int distance = Math.abs(x) + Math.abs(z);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    bestPos = standingPos;
                }
            }
        }

        return bestPos;
    }

    @SubscribeEvent
    public static void onFirmamentLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        if (level.dimension() != ModDimensions.THE_FIRMAMENT) {
            return;
        }

        for (ServerPlayer player : level.players()) {
            // The collapse runs on every tick for each player; players standing close together
            // scan the same columns twice.
            collapseUnsupportedBlocksNear(level, player.blockPosition());
        }

        // Asteroid attempts only happen when the game time is a multiple of 20.
        if (level.getGameTime() % ASTEROID_CHECK_INTERVAL != 0L) {
            return;
        }

        for (ServerPlayer player : level.players()) {
            trySpawnAsteroidNearStation(level, player);
        }
    }

    private static void collapseUnsupportedBlocksNear(ServerLevel level, BlockPos center) {
        int fallsTriggered = 0;

        int minX = center.getX() - SUPPORT_SCAN_RADIUS;
        int maxX = center.getX() + SUPPORT_SCAN_RADIUS;
        int minZ = center.getZ() - SUPPORT_SCAN_RADIUS;
        int maxZ = center.getZ() + SUPPORT_SCAN_RADIUS;

        // Keeping one block inside the build limits means pos.below() is always in range.
        int minY = Math.max(level.getMinBuildHeight() + 1, center.getY() - SUPPORT_SCAN_BELOW);
        int maxY = Math.min(level.getMaxBuildHeight() - 1, center.getY() + SUPPORT_SCAN_ABOVE);

        for (int x = minX; x <= maxX && fallsTriggered < MAX_FALLS_PER_PLAYER_PER_TICK; x++) {
            for (int z = minZ; z <= maxZ && fallsTriggered < MAX_FALLS_PER_PLAYER_PER_TICK; z++) {
                // At most one block per column falls per call; the rest of the column follows on
                // later ticks.
                BlockPos fallingPos = findLowestUnsupportedBlockInColumn(level, x, z, minY, maxY);

                if (fallingPos == null) {
                    continue;
                }

                makeBlockFall(level, fallingPos);
                fallsTriggered++;
            }
        }
    }

    /**
     * Scans from the bottom up, so a floating stack releases its lowest block first. For blocks at
     * y=70 to 72 over air at 69, this returns 70, and 71 becomes unsupported on the next tick.
     */
    private static BlockPos findLowestUnsupportedBlockInColumn(ServerLevel level, int x, int z, int minY, int maxY) {
        for (int y = minY; y <= maxY; y++) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = level.getBlockState(pos);

            if (!isFirmamentFallingCandidate(state)) {
                continue;
            }

            // Plating anywhere below in the column, down to the minimum build height, anchors the
            // block, even far outside the scan range.
            if (hasStationPlatingBelow(level, pos)) {
                continue;
            }

            // FallingBlock.isFree is true for air, fire, liquids and replaceable blocks.
            if (FallingBlock.isFree(level.getBlockState(pos.below()))) {
                return pos;
            }
        }

        return null;
    }

    /**
     * Every block qualifies except air, station plating and blocks with a fluid state, so
     * waterlogged blocks and fluids stay put.
     */
    private static boolean isFirmamentFallingCandidate(BlockState state) {
        if (state.isAir()) {
            return false;
        }

        if (state.is(ModBlocks.STATION_PLATING.get())) {
            return false;
        }

        return state.getFluidState().isEmpty();
    }

    private static boolean hasStationPlatingBelow(ServerLevel level, BlockPos pos) {
        for (int y = pos.getY() - 1; y >= level.getMinBuildHeight(); y--) {
            BlockPos below = new BlockPos(pos.getX(), y, pos.getZ());
            if (level.getBlockState(below).is(ModBlocks.STATION_PLATING.get())) {
                return true;
            }
        }

        return false;
    }

    private static void makeBlockFall(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // The block entity is read before fall, which replaces the block in the level.
        BlockEntity blockEntity = level.getBlockEntity(pos);

        FallingBlockEntity fallingBlock = FallingBlockEntity.fall(level, pos, state);

        if (blockEntity != null) {
            // The saved contents travel with the falling entity so they can be restored when it
            // lands.
            fallingBlock.blockData = blockEntity.saveWithoutMetadata(level.registryAccess());
            blockEntity.setRemoved();
        }
    }

    private static void trySpawnAsteroidNearStation(ServerLevel level, ServerPlayer player) {
        // The spawn goes ahead only when the roll is at most 0.36, which is about a 36% chance per
        // player per check.
        if (level.random.nextFloat() > ASTEROID_SPAWN_CHANCE) return;

        // This call can rebuild a missing platform; .below() moves from the standing spot down to
        // the plating layer.
        BlockPos stationCenter = getOrCreateArrivalPosition(level, player).below();

        if (level.getEntitiesOfClass(AsteroidEntity.class, new AABB(stationCenter).inflate(48.0), asteroid -> !asteroid.isVisualShard()).size() >= MAX_ASTEROIDS_NEAR_STATION) {
            return;
        }

        // The spawn point lies on a horizontal circle. verticalAngle falls in [-0.35, 0.35), so
        // the height offset 2 + 9v runs from about -1.15 to 5.15.
        double angle = level.random.nextDouble() * (Math.PI * 2);
        double verticalAngle = (level.random.nextDouble() - 0.5d) * 0.7d;
        double radius = ASTEROID_SPAWN_RADIUS_MIN + level.random.nextDouble() * (ASTEROID_SPAWN_RADIUS_MAX - ASTEROID_SPAWN_RADIUS_MIN);

        // The reference point is the centre of the block three above the plating.
        Vec3 station = Vec3.atCenterOf(stationCenter.above(3));
        Vec3 spawnPos = station.add(
                Math.cos(angle) * radius,
                2.0d + verticalAngle * 9.0d,
                Math.sin(angle) * radius
        );

        // The vertical part is squashed by 0.45 before normalising, so motion is mostly
        // horizontal.
        Vec3 randomDirection = new Vec3(
                level.random.nextDouble() * 2.0d - 1.0d,
                (level.random.nextDouble() * 2.0d - 1.0d) * 0.45d,
                level.random.nextDouble() * 2.0d - 1.0d
        ).normalize();

        // Normalising a near-zero vector gives a zero vector, so +x is used instead.
        if (randomDirection.lengthSqr() < 0.0001d) {
            randomDirection = new Vec3(1.0d, 0.0d, 0.0d);
        }

        // Speed runs from 0.03 to 0.19 blocks per tick, plus jitter of up to ±0.015 horizontally
        // and ±0.01 vertically.
        double speed = 0.03d + level.random.nextDouble() * 0.16d;
        Vec3 baseVelocity = randomDirection.scale(speed).add(
                (level.random.nextDouble() - 0.5d) * 0.03d,
                (level.random.nextDouble() - 0.5d) * 0.02d,
                (level.random.nextDouble() - 0.5d) * 0.03d
        );

        // Scale runs from 0.75 to 1.30.
        float scale = 0.75f + level.random.nextFloat() * 0.55f;

        // The id is drawn uniformly from 0 up to the number of types minus one.
        AsteroidEntity.Type type = AsteroidEntity.Type.byId(level.random.nextInt(AsteroidEntity.Type.values().length));

        AsteroidEntity asteroid = AsteroidEntity.create(
                level,
                spawnPos,
                baseVelocity,
                scale,
                type,
                false,
                ASTEROID_LIFETIME_TICKS
        );

        level.addFreshEntity(asteroid);
    }
}
