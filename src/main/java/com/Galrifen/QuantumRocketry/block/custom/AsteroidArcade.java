/*
 * Block that, when used with an empty hand, opens the asteroid arcade menu for its own position.
 * Only the server opens the menu; the client just reports success.
 */
package com.Galrifen.QuantumRocketry.block.custom;

import com.Galrifen.QuantumRocketry.block.entity.menu.AsteroidArcadeMenu;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;

public class AsteroidArcade extends Block {
    /**
     * Built by simpleCodec from the block properties alone and returned by codec().
     */
    public static final MapCodec<AsteroidArcade> CODEC = simpleCodec(AsteroidArcade::new);

    public AsteroidArcade(Properties properties) {
        super(properties);
    }

    @Override
    protected @NotNull MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected @NotNull InteractionResult useWithoutItem(@NotNull BlockState state, Level level,
                                                        @NotNull BlockPos pos, @NotNull Player player,
                                                        @NotNull BlockHitResult hitResult) {
        if (!level.isClientSide()) {
            // The buffer writer sends the block position to the client, so the client can build
            // its matching menu. The server-side factory uses the captured pos directly.
            player.openMenu(new SimpleMenuProvider(
                    (containerId, playerInventory, ignoredPlayer) ->
                            new AsteroidArcadeMenu(containerId, playerInventory, pos),
                    Component.translatable("block.quantumrocketry.asteroid_arcade")), buffer -> buffer.writeBlockPos(pos));
        }

        // Yields SUCCESS on the client, so the hand swings, and CONSUME on the server.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    /**
     * MODEL makes the block render through its block model.
     */
    public @NotNull RenderShape getRenderShape(@NotNull BlockState state) {
        return RenderShape.MODEL;
    }
}
