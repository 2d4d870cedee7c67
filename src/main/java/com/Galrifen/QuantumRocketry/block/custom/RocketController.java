/*
 * A block that owns a RocketControllerBlockEntity, has the server tick it through that class's
 * static tick method, and opens its menu when a player uses the block. The block position travels
 * with the menu as extra data so the client side can locate the block; the codec rebuilds the
 * block from its properties alone.
 */
package com.Galrifen.QuantumRocketry.block.custom;

import com.Galrifen.QuantumRocketry.block.entity.ModBlockEntities;
import com.Galrifen.QuantumRocketry.block.entity.RocketControllerBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RocketController extends BaseEntityBlock {
    public static final MapCodec<RocketController> CODEC = simpleCodec(RocketController::new);

    public RocketController(Properties properties) {
        super(properties);
    }

    @Override
    protected @NotNull MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new RocketControllerBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(@NotNull Level level, @NotNull BlockState state,
                                                                  @NotNull BlockEntityType<T> type) {
        // Clients get no ticker, so tick runs only in the server world; createTickerHelper also
        // gives null when the requested type is not ROCKET_CONTROLLER_BE, which keeps the method
        // reference off any other entity type.
        return level.isClientSide() ? null : createTickerHelper(type, ModBlockEntities.ROCKET_CONTROLLER_BE.get(), RocketControllerBlockEntity::tick);
    }

    @Override
    protected @NotNull InteractionResult useWithoutItem(@NotNull BlockState state, Level level,
                                                        @NotNull BlockPos pos, @NotNull Player player,
                                                        @NotNull BlockHitResult hitResult) {
        // The menu opens only on the server and only if the entity at pos really is a
        // RocketControllerBlockEntity; the written position is the extra data the client's menu is
        // built from.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof RocketControllerBlockEntity blockEntity) {
            player.openMenu(blockEntity, buffer -> buffer.writeBlockPos(pos));
        }

        // Returned on both sides, even when no entity was found: SUCCESS on the client, which
        // swings the arm, and CONSUME on the server.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    public @NotNull RenderShape getRenderShape(@NotNull BlockState state) {
        // Needed because BaseEntityBlock defaults to INVISIBLE, which would hide the block model.
        return RenderShape.MODEL;
    }
}
