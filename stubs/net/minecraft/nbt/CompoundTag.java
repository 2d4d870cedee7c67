// Stand-in for Minecraft 1.21.1: an NBT compound kept on a map.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void put(String key, Tag tag) {
        values.put(key, tag);
    }

    public Tag get(String key) {
        return values.get(key) instanceof Tag tag ? tag : null;
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    /**
     * Stored as a Boolean rather than, as in Minecraft, a byte of 1 or 0, so getInt on it gives 0
     * here.
     */
    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putUUID(String key, UUID value) {
        values.put(key, value);
    }

    public int getInt(String key) {
        return values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public float getFloat(String key) {
        return values.get(key) instanceof Number n ? n.floatValue() : 0F;
    }

    public double getDouble(String key) {
        return values.get(key) instanceof Number n ? n.doubleValue() : 0D;
    }

    public boolean getBoolean(String key) {
        return values.get(key) instanceof Boolean b && b;
    }

    public String getString(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public UUID getUUID(String key) {
        return (UUID) values.get(key);
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /**
     * elementType is ignored and any stored list comes back, while Minecraft gives an empty list
     * for elements of another type.
     */
    public ListTag getList(String key, int elementType) {
        return values.get(key) instanceof ListTag list ? list : new ListTag();
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public void remove(String key) {
        values.remove(key);
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof Tag tag ? tag.copy() : v));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag other && values.equals(other.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
