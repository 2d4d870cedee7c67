/*
 * A block that owns a WarehouseInputBlockEntity and has the server tick it through that class's
 * static tick method; it has no use action, and the codec rebuilds it from its properties alone.
 */
package com.Galrifen.QuantumRocketry.block.custom;

import com.Galrifen.QuantumRocketry.block.entity.ModBlockEntities;
import com.Galrifen.QuantumRocketry.block.entity.WarehouseInputBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WarehouseInput extends BaseEntityBlock {
    public static final MapCodec<WarehouseInput> CODEC = simpleCodec(WarehouseInput::new);

    public WarehouseInput(Properties properties) {
        super(properties);
    }

    @Override
    protected @NotNull MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new WarehouseInputBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(@NotNull Level level, @NotNull BlockState state,
                                                                  @NotNull BlockEntityType<T> type) {
        // No ticker on clients, so ticking happens only server side; createTickerHelper gives null
        // unless the entity type is WAREHOUSE_INPUT_BE, so tick is never applied to another type.
        return level.isClientSide() ? null : createTickerHelper(type, ModBlockEntities.WAREHOUSE_INPUT_BE.get(), WarehouseInputBlockEntity::tick);
    }

    @Override
    public @NotNull RenderShape getRenderShape(@NotNull BlockState state) {
        // Needed because BaseEntityBlock defaults to INVISIBLE, which would hide the block model.
        return RenderShape.MODEL;
    }
}
