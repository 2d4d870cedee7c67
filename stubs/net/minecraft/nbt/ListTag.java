// Stand-in for Minecraft 1.21.1: an NBT list.
package net.minecraft.nbt;

import java.util.ArrayList;

/**
 * A negative index throws here in getCompound, while the game's ListTag gives an empty compound.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    public CompoundTag getCompound(int index) {
        return index < size() && get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        forEach(tag -> copy.add(tag.copy()));
        return copy;
    }
}
