/*
 * Registers the mod's four client-to-server packets and handles them on the server. Each handler
 * defers its work with enqueueWork so it runs on the server's main thread. It then checks that the
 * sender has the matching menu open at the packet's position before acting. Launch and toggle
 * packets act on the rocket controller block entity. The arcade loss packet restarts the run and
 * drops primed TNT near the player, and the reward packet hands out gunpowder once the menu agrees
 * the reward may be claimed.
 */
package com.Galrifen.QuantumRocketry.network;

import com.Galrifen.QuantumRocketry.block.entity.RocketControllerBlockEntity;
import com.Galrifen.QuantumRocketry.block.entity.menu.AsteroidArcadeMenu;
import com.Galrifen.QuantumRocketry.block.entity.menu.RocketControllerMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ModNetwork {
    /**
     * Must be called with the mod event bus during setup, so the listener is in place when
     * NeoForge fires the payload registration event.
     */
    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(ModNetwork::onRegisterPayloads);
    }

    private static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        // All four payloads are registered under protocol version "1.0", the string NeoForge
        // compares between client and server.
        PayloadRegistrar registrar = event.registrar("1.0");

        registrar.playToServer(
                LaunchRocketPayload.TYPE,
                LaunchRocketPayload.CODEC,
                (payload, context) -> {
                    context.enqueueWork(() -> {
                        // Drops packets whose position does not match the sender's open controller
                        // menu, or when that menu is no longer valid for the player.
                        if (!isValidRocketControllerInteraction(context.player(), payload.pos())) {
                            return;
                        }
                        Level level = context.player().level();
                        if (level instanceof ServerLevel serverLevel) {
                            BlockEntity be = serverLevel.getBlockEntity(payload.pos());
                            // The block entity is looked up again from the level; if the block at
                            // pos is no longer a rocket controller, nothing happens.
                            if (be instanceof RocketControllerBlockEntity controllerBE) {
                                controllerBE.tryLaunch(context.player());
                            }
                        }
                    });
                }
        );

        registrar.playToServer(
                ToggleAutoLaunchPayload.TYPE,
                ToggleAutoLaunchPayload.CODEC,
                (payload, context) -> {
                    context.enqueueWork(() -> {
                        if (!isValidRocketControllerInteraction(context.player(), payload.pos())) {
                            return;
                        }
                        Level level = context.player().level();
                        if (level instanceof ServerLevel serverLevel) {
                            BlockEntity be = serverLevel.getBlockEntity(payload.pos());
                            if (be instanceof RocketControllerBlockEntity controllerBE) {
                                // Flips the current server-side value instead of applying a value
                                // sent by the client.
                                controllerBE.setAutoLaunch(!controllerBE.isAutoLaunch());
                            }
                        }
                    });
                }
        );

        registrar.playToServer(
                AsteroidArcadeLossPayload.TYPE,
                AsteroidArcadeLossPayload.CODEC,
                (payload, context) -> {
                    context.enqueueWork(() -> {
                        if (!isValidAsteroidArcadeInteraction(context.player(), payload.pos())) {
                            return;
                        }
                        Level level = context.player().level();
                        if (level instanceof ServerLevel serverLevel) {
                            ((AsteroidArcadeMenu) context.player().containerMenu).restartRun(serverLevel.getGameTime());
                            spawnArcadeLossTnt(serverLevel, context.player(), payload.pos());
                        }
                    });
                }
        );

        registrar.playToServer(
                AsteroidArcadeRewardPayload.TYPE,
                AsteroidArcadeRewardPayload.CODEC,
                (payload, context) -> {
                    context.enqueueWork(() -> {
                        // The short-circuit order matters. claimReward runs only after the menu is
                        // confirmed, and the reward is given only when claimReward returns true,
                        // so the menu decides whether the claim is allowed at this game time.
                        if (!isValidAsteroidArcadeInteraction(context.player(), payload.pos())
                                || !((AsteroidArcadeMenu) context.player().containerMenu).claimReward(context.player().level().getGameTime())) {
                            return;
                        }
                        giveAsteroidArcadeReward(context.player());
                    });
                }
        );
    }

    private static boolean isValidRocketControllerInteraction(Player player, BlockPos pos) {
        if (!(player.containerMenu instanceof RocketControllerMenu menu)) {
            return false;
        }
        // Right menu type, the same block position as the packet, and stillValid for the player;
        // the arcade check below has the same shape.
        return menu.getBlockPos().equals(pos)
            && menu.stillValid(player);
    }

    private static boolean isValidAsteroidArcadeInteraction(Player player, BlockPos pos) {
        if (!(player.containerMenu instanceof AsteroidArcadeMenu menu)) {
            return false;
        }
        return menu.getBlockPos().equals(pos)
            && menu.stillValid(player);
    }

    private static void spawnArcadeLossTnt(ServerLevel level, Player player, BlockPos arcadePos) {
        // The search starts from the player's block position, not the arcade's; the arcade
        // position is only excluded as a spot.
        BlockPos spawnPos = findTntSpawnPos(level, player.blockPosition(), arcadePos);
        // If no suitable spot is found, no TNT is spawned at all.
        if (spawnPos == null) {
            return;
        }
        // The TNT is centred on the block horizontally and rests on its floor, with a null owner.
        PrimedTnt tnt = new PrimedTnt(level,
                spawnPos.getX() + 0.5,
                spawnPos.getY(),
                spawnPos.getZ() + 0.5,
                null);
        // The fuse is 60 ticks, which is three seconds at the normal 20 ticks per second.
        tnt.setFuse(60);
        level.addFreshEntity(tnt);
    }

    private static void giveAsteroidArcadeReward(Player player) {
        ItemStack reward = new ItemStack(Items.GUNPOWDER, 2);
        // When addItem returns false, the stack is dropped at the player instead.
        if (!player.addItem(reward)) {
            player.drop(reward, false);
        }
        player.sendSystemMessage(Component.literal("Asteroid Arcade reward: 2 Gunpowder"));
    }

    private static BlockPos findTntSpawnPos(ServerLevel level, BlockPos playerPos, BlockPos arcadePos) {
        // Search the square rings at distance 1 and 2 around the player, then the player's own column
        for (int radius = 1; radius <= 2; radius++) {
            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    // Skips interior cells so each radius visits only its ring: at radius 2 the
                    // cell (1, 1) is skipped because neither coordinate reaches 2.
                    if (Math.abs(x) != radius && Math.abs(z) != radius) {
                        continue;
                    }
                    BlockPos candidateBase = playerPos.offset(x, 0, z);
                    BlockPos valid = firstValidTntPos(level, candidateBase, arcadePos);
                    if (valid != null) {
                        return valid;
                    }
                }
            }
        }

        // Falls back to the player's own column, which may still yield null.
        return firstValidTntPos(level, playerPos, arcadePos);
    }

    private static BlockPos firstValidTntPos(ServerLevel level, BlockPos center, BlockPos arcadePos) {
        // Tries the base height, then one and two blocks down, so the TNT can land up to two
        // blocks below the player's feet.
        for (int y = 0; y >= -2; y--) {
            BlockPos pos = center.offset(0, y, 0);
            BlockPos below = pos.below();
            BlockState at = level.getBlockState(pos);
            BlockState above = level.getBlockState(pos.above());

            // The spot and the block above it must both be air.
            if (!at.isAir() || !above.isAir()) {
                continue;
            }
            // The block below must have a sturdy top face so the TNT rests on solid ground.
            if (!level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)) {
                continue;
            }
            // The TNT is never spawned in the arcade block's own position.
            if (pos.equals(arcadePos)) {
                continue;
            }
            return pos;
        }
        return null;
    }

}
