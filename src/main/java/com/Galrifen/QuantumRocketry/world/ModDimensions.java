/*
 * Holds resource keys under the mod namespace for two dimensions, mars and the_firmament. Each has
 * a level key and a dimension type key with the same path. The level keys identify which dimension
 * an entity is in or travelling to.
 */
package com.Galrifen.QuantumRocketry.world;

import com.Galrifen.QuantumRocketry.QuantumRocketry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

public class ModDimensions {

    public static final ResourceKey<Level> MARS = ResourceKey.create(
            Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath(QuantumRocketry.MODID, "mars")
    );

    public static final ResourceKey<DimensionType> MARS_TYPE = ResourceKey.create(
            Registries.DIMENSION_TYPE,
            ResourceLocation.fromNamespaceAndPath(QuantumRocketry.MODID, "mars")
    );

    /**
     * FirmamentEvents compares this key both with equals and with ==. ResourceKey.create interns
     * its keys, so both comparisons match.
     */
    public static final ResourceKey<Level> THE_FIRMAMENT = ResourceKey.create(
            Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath(QuantumRocketry.MODID, "the_firmament")
    );

    public static final ResourceKey<DimensionType> THE_FIRMAMENT_TYPE = ResourceKey.create(
            Registries.DIMENSION_TYPE,
            ResourceLocation.fromNamespaceAndPath(QuantumRocketry.MODID, "the_firmament")
    );
}
