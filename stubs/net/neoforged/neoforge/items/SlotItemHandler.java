// Stand-in for NeoForge 21.1: a menu slot over an item handler.
package net.neoforged.neoforge.items;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotItemHandler extends Slot {
    private final IItemHandler itemHandler;

    public SlotItemHandler(IItemHandler itemHandler, int index, int x, int y) {
        // Passes a null container where NeoForge passes an empty one, so inherited Slot code that
        // reads the container sees null.
        super(null, index, x, y);
        this.itemHandler = itemHandler;
    }

    @Override
    public ItemStack getItem() {
        return itemHandler.getStackInSlot(getContainerSlot());
    }

    @Override
    public void set(ItemStack stack) {
        ((IItemHandlerModifiable) itemHandler).setStackInSlot(getContainerSlot(), stack);
    }

    @Override
    public void setChanged() {
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return !stack.isEmpty() && itemHandler.isItemValid(getContainerSlot(), stack);
    }

    @Override
    public boolean mayPickup(Player player) {
        return !itemHandler.extractItem(getContainerSlot(), 1, true).isEmpty();
    }

    @Override
    public int getMaxStackSize() {
        return itemHandler.getSlotLimit(getContainerSlot());
    }

    @Override
    public ItemStack remove(int amount) {
        return itemHandler.extractItem(getContainerSlot(), amount, false);
    }
}
