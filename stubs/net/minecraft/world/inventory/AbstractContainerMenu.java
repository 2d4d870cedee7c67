// Stand-in for Minecraft 1.21.1: a container menu with slots and synced data.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    private final MenuType<?> menuType;
    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();
    private final List<DataSlot> dataSlots = new ArrayList<>();

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        for (int i = 0; i < data.getCount(); i++) dataSlots.add(new DataSlot(data, i));
    }

    public List<DataSlot> dataValues() {
        return dataSlots;
    }

    public void setData(int id, int value) {
        dataSlots.get(id).set(value);
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    /** Moves the stack into slots [start, end): first onto matching stacks, then into empty slots. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
                Slot slot = slots.get(reverse ? end - 1 - k : start + k);
                ItemStack current = slot.getItem();
                if (pass == 0 && stack.isStackable() && !current.isEmpty()
                        && ItemStack.isSameItemSameComponents(stack, current)) {
                    int room = slot.getMaxStackSize(current) - current.getCount();
                    if (room > 0) {
                        int n = Math.min(room, stack.getCount());
                        stack.shrink(n);
                        current.grow(n);
                        slot.set(current);
                        moved = true;
                    }
                } else if (pass == 1 && current.isEmpty() && slot.mayPlace(stack)) {
                    slot.set(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                    moved = true;
                }
            }
        }
        return moved;
    }
}
