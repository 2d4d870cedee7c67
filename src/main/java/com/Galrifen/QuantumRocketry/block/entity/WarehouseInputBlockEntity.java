/*
 * Serves the warehouse input block. On the server, its tick drops its capabilities every 20 game
 * ticks so neighbours query again, and findController finds the controller next to it in the same
 * layer.
 */
package com.Galrifen.QuantumRocketry.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class WarehouseInputBlockEntity extends BlockEntity {

    public WarehouseInputBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.WAREHOUSE_INPUT_BE.get(), pos, blockState);
    }

    /**
     * This runs on the server only, and the game-time modulo spreads the invalidation to once per
     * second rather than every tick.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, WarehouseInputBlockEntity be) {
        if (level.isClientSide()) {
            return;
        }
        // Periodically invalidate our capabilities so neighbours re-query
        // the proxy inventory.
        if (level.getGameTime() % 20 == 0) {
            be.invalidateCapabilities();
        }
    }

    /**
     * Searches the 5×5 area around this block for a WarehouseControllerBlockEntity.
     * Works regardless of which footprint corner the warehouse is anchored at.
     */
    @Nullable
    public WarehouseControllerBlockEntity findController() {
        if (level == null) {
            return null;
        }
        // Checks the 24 positions around this block on its own y, dx then dz, and returns the
        // first controller found. In a valid footprint the controller is at most two blocks away
        // on each axis.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                if (dx == 0 && dz == 0) {
                    continue;
                }
                BlockPos candidate = worldPosition.offset(dx, 0, dz);
                if (level.getBlockEntity(candidate) instanceof WarehouseControllerBlockEntity controller) {
                    return controller;
                }
            }
        }
        return null;
    }
}
