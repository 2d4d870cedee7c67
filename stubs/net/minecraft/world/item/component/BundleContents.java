// Stand-in for Minecraft 1.21.1: the items in a bundle; a bundle holds up to one stack's weight (64).
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class BundleContents {
    public static final BundleContents EMPTY = new BundleContents(List.of());
    private final List<ItemStack> items;

    private BundleContents(List<ItemStack> items) {
        this.items = items;
    }

    public Iterable<ItemStack> itemsCopy() {
        return items.stream().map(ItemStack::copy).toList();
    }

    public int size() {
        return items.size();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BundleContents other) || other.items.size() != items.size()) return false;
        for (int i = 0; i < items.size(); i++) {
            if (!ItemStack.matches(items.get(i), other.items.get(i))) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return items.size();
    }

    public static class Mutable {
        private final List<ItemStack> items;

        public Mutable(BundleContents contents) {
            this.items = new ArrayList<>(contents.items);
        }

        private int weight() {
            // Minecraft also adds extra weight for nested bundles and occupied beehives, which
            // this sum omits.
            return items.stream().mapToInt(s -> s.getCount() * (64 / s.getMaxStackSize())).sum();
        }

        public int tryInsert(ItemStack stack) {
            int room = (64 - weight()) / (64 / stack.getMaxStackSize());
            int moved = Math.min(room, stack.getCount());
            if (stack.isEmpty() || moved <= 0) return 0;
            for (ItemStack existing : items) {
                if (ItemStack.isSameItemSameComponents(existing, stack)) {
                    existing.grow(moved);
                    stack.shrink(moved);
                    return moved;
                }
            }
            // New stacks go to the end here; Minecraft puts inserted and merged stacks at the
            // front.
            items.add(stack.split(moved));
            return moved;
        }

        public BundleContents toImmutable() {
            return new BundleContents(List.copyOf(items.stream().map(ItemStack::copy).toList()));
        }
    }
}
