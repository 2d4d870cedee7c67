/*
 * Defines two tag keys, both named rocket_fuel under the mod's namespace: one in the item registry
 * and one in the fluid registry. Code can then test any item or fluid against these data-driven
 * tags.
 */
package com.Galrifen.QuantumRocketry.util;

import com.Galrifen.QuantumRocketry.QuantumRocketry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.material.Fluid;

public class ModTags {
    public static class Items {
        public static final TagKey<Item> ROCKET_FUEL =
                TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath(QuantumRocketry.MODID, "rocket_fuel"));
    }

    /**
     * Sharing the path with the item tag keeps the ids aligned, but item and fluid tags live in
     * separate registries and hold separate entries.
     */
    public static class Fluids {
        public static final TagKey<Fluid> ROCKET_FUEL =
                TagKey.create(Registries.FLUID, ResourceLocation.fromNamespaceAndPath(QuantumRocketry.MODID, "rocket_fuel"));
    }
}
