/*
 * One reward option, made of an item, a stack size and a chance that RewardDefinition reads as a
 * relative weight for SINGLE rewards or as an independent probability for BUNDLE rewards.
 */
package com.Galrifen.QuantumRocketry.rocket;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class RewardEntry {
    private final Item item;
    private final int count;
    private final float chance;

    public RewardEntry(Item item, int count, float chance) {
        this.item = item;
        this.count = count;
        this.chance = chance;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public float getChance() {
        return chance;
    }

    public ItemStack toStack() {
        // Builds a fresh stack on each call, so callers never share the stack.
        return new ItemStack(item, count);
    }
}
