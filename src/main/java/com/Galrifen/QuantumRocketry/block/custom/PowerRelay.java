/*
 * A block with a block entity and no behaviour of its own: each placed copy gets a
 * PowerRelayBlockEntity, and the codec rebuilds the block from its properties alone. It defines no
 * ticker, so its entity is never ticked.
 */
package com.Galrifen.QuantumRocketry.block.custom;

import com.Galrifen.QuantumRocketry.block.entity.PowerRelayBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PowerRelay extends BaseEntityBlock {
    public static final MapCodec<PowerRelay> CODEC = simpleCodec(PowerRelay::new);

    public PowerRelay(Properties properties) {
        super(properties);
    }

    @Override
    protected @NotNull MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(@NotNull BlockPos pos, @NotNull BlockState state) {
        return new PowerRelayBlockEntity(pos, state);
    }

    @Override
    public @NotNull RenderShape getRenderShape(@NotNull BlockState state) {
        // BaseEntityBlock answers INVISIBLE by default, so without MODEL the block's baked model
        // would not be drawn.
        return RenderShape.MODEL;
    }
}
