// Stand-in for Minecraft 1.21.1: an inventory of slots.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    /**
     * Abstract in Minecraft; defaulted here by splitting.
     */
    default ItemStack removeItem(int slot, int amount) {
        ItemStack stack = getItem(slot);
        ItemStack taken = stack.split(amount);
        setChanged();
        return taken;
    }

    default void setChanged() {
    }
}
