/*
 * Builds two launch complexes 20 blocks apart and stocks both so that a launch would succeed. It
 * then sends launch and auto-launch payloads through the client while the player has another
 * block's menu open, has the wrong controller's menu open, stands out of reach, and finally stands
 * in reach. Only the last case may change a controller, so the guard is what stops the earlier
 * payloads.
 */
package com.Galrifen.QuantumRocketry.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Galrifen.QuantumRocketry.TestGame;
import com.Galrifen.QuantumRocketry.block.entity.RocketControllerBlockEntity;
import com.Galrifen.QuantumRocketry.block.entity.RocketControllerBlockEntity.State;
import com.Galrifen.QuantumRocketry.item.ModItems;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/** The controller payloads act only for a player who has that controller's menu open and is within 8 blocks of it. */
class PayloadGuardTest {
    @Test
    void launchAndAutoPayloadsIgnoreOtherMenusAndFarPlayers() {
        TestGame game = new TestGame();
        BlockPos a = TestGame.buildComplex(game.overworld, new BlockPos(0, 64, 0));
        BlockPos b = TestGame.buildComplex(game.overworld, new BlockPos(0, 64, 20));
        // Both controllers get the same frame, circuit, processor, fuel and power, so a refused
        // payload cannot come from missing inputs.
        for (BlockPos ctrl : new BlockPos[] {a, b})
            TestGame.supply(game.overworld, ctrl, new ItemStack(ModItems.IRON_FRAME.get()), new ItemStack(ModItems.COPPER_CIRCUIT.get()),
                    new ItemStack(ModItems.ATMOSPHERE_TARGETING_PROCESSOR.get()), 1000, 20_000);
        var controllerA = (RocketControllerBlockEntity) game.overworld.getBlockEntity(a);
        var controllerB = (RocketControllerBlockEntity) game.overworld.getBlockEntity(b);

        game.use(game.overworld, TestGame.depot(game.overworld, a).getBlockPos()); // another block's menu
        PacketDistributor.sendToServer(new LaunchRocketPayload(a));
        PacketDistributor.sendToServer(new ToggleAutoLaunchPayload(a));
        // With A's menu open, payloads naming B are sent, and both must be ignored.
        game.use(game.overworld, a); // A's menu, asking for B
        PacketDistributor.sendToServer(new LaunchRocketPayload(b));
        PacketDistributor.sendToServer(new ToggleAutoLaunchPayload(b));
        // Neither controller changed state or auto-launch under either mismatch.
        assertEquals(State.IDLE, controllerA.getState());
        assertEquals(State.IDLE, controllerB.getState());
        assertFalse(controllerA.isAutoLaunch() || controllerB.isAutoLaunch());

        // Measured to the block centre, z + 9 against z + 0.5 gives 8.5, which is just past the
        // limit.
        game.player.setPos(a.getX() + 0.5, a.getY() + 0.5, a.getZ() + 9); // 8.5 blocks away
        PacketDistributor.sendToServer(new LaunchRocketPayload(a));
        PacketDistributor.sendToServer(new ToggleAutoLaunchPayload(a));
        assertEquals(State.IDLE, controllerA.getState());
        assertFalse(controllerA.isAutoLaunch());

        // Here the distance to the centre is exactly 8.0 and the payloads act, so the reach bound
        // includes 8.
        game.player.setPos(a.getX() + 0.5, a.getY() + 0.5, a.getZ() + 8.5); // 8 blocks: still in reach
        PacketDistributor.sendToServer(new ToggleAutoLaunchPayload(a));
        PacketDistributor.sendToServer(new LaunchRocketPayload(a));
        // Both payloads acted, including the launch that puts A into LAUNCHING.
        assertTrue(controllerA.isAutoLaunch());
        assertEquals(State.LAUNCHING, controllerA.getState());
    }
}
