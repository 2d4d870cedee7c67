/*
 * Wraps a single RocketDestination and exposes its launch requirements as ItemStacks; each getter
 * builds a new stack from the destination on every call.
 */
package com.Galrifen.QuantumRocketry.jei;

import com.Galrifen.QuantumRocketry.item.ModItems;
import com.Galrifen.QuantumRocketry.rocket.RocketDestination;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class RocketControllerRecipe {
    private final RocketDestination destination;

    public RocketControllerRecipe(RocketDestination destination) {
        this.destination = destination;
    }

    public RocketDestination getDestination() {
        return destination;
    }

    public ItemStack getFrameStack() {
        return new ItemStack(destination.getFrameItem(), destination.getFrameCount());
    }

    public ItemStack getCircuitStack() {
        return new ItemStack(destination.getCircuitItem(), destination.getCircuitCount());
    }

    /**
     * Fuel in millibuckets becomes whole lava buckets, rounded up with a floor of one: 2500 mB
     * gives ceil(2.5) = 3, and 0 mB still gives 1.
     */
    public List<ItemStack> getFuelStacks() {
        // Lava bucket equivalent
        return List.of(new ItemStack(Items.LAVA_BUCKET,
                Math.max(1, (int) Math.ceil(destination.getFuelMb() / 1000.0))));
    }

    public ItemStack getSignalStack() {
        return new ItemStack(destination.getSignalItem());
    }

    public boolean supportsCrewTransfer() {
        return destination.supportsCrewTransfer();
    }

    /**
     * Returns the same capsule for every destination; this getter does not check
     * supportsCrewTransfer.
     */
    public ItemStack getCrewCapsuleStack() {
        return new ItemStack(ModItems.CREW_CAPSULE.get());
    }
}
