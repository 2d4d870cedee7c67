/*
 * Keeps one return position per holder in a named sub-tag of a persistent-data compound. A call to
 * write stores a dimension, position and facing, and consumeForDimension reads the record back
 * once. It hands the record back only when it was stored for the dimension asked about, and then
 * deletes it.
 */
package com.Galrifen.QuantumRocketry.world;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public final class ReturnPointStorage {

    /**
     * Each holder has a single slot under this key, so a second write replaces the first.
     */
    private static final String RETURN_TAG = "quantumrocketry_return_point";

    private ReturnPointStorage() {
    }

    public static void write(
            CompoundTag persistentData,
            ResourceLocation dimensionId,
            double x,
            double y,
            double z,
            float yaw,
            float pitch
    ) {
        CompoundTag returnTag = new CompoundTag();
        returnTag.putString("dimension", dimensionId.toString());
        returnTag.putDouble("x", x);
        returnTag.putDouble("y", y);
        returnTag.putDouble("z", z);
        returnTag.putFloat("yaw", yaw);
        returnTag.putFloat("pitch", pitch);

        // Puts a fresh compound under the key, dropping any earlier return point.
        persistentData.put(RETURN_TAG, returnTag);
    }

    /**
     * Returns null when nothing is stored or when the stored dimension differs. A mismatch leaves
     * the tag in place, so a later call for the right dimension can still use it.
     */
    @Nullable
    public static ReturnPoint consumeForDimension(
            CompoundTag persistentData,
            ResourceLocation targetDimensionId
    ) {
        if (!persistentData.contains(RETURN_TAG)) {
            return null;
        }

        CompoundTag returnTag = persistentData.getCompound(RETURN_TAG);
        ResourceLocation storedDimensionId = ResourceLocation.parse(returnTag.getString("dimension"));

        if (!storedDimensionId.equals(targetDimensionId)) {
            return null;
        }

        // The tag is removed before returning, so each stored point can be used at most once.
        persistentData.remove(RETURN_TAG);

        return new ReturnPoint(
                storedDimensionId,
                returnTag.getDouble("x"),
                returnTag.getDouble("y"),
                returnTag.getDouble("z"),
                returnTag.getFloat("yaw"),
                returnTag.getFloat("pitch")
        );
    }

    /**
     * Holds the values read back, with the dimension id already parsed from its string form.
     */
    public record ReturnPoint(
            ResourceLocation dimensionId,
            double x,
            double y,
            double z,
            float yaw,
            float pitch
    ) {
    }
}
