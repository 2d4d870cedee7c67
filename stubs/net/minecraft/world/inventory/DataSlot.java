// Stand-in for Minecraft 1.21.1: one synced int of a menu.
package net.minecraft.world.inventory;

public record DataSlot(ContainerData data, int index) {
    public int get() {
        return data.get(index);
    }

    public void set(int value) {
        data.set(index, value);
    }
}
