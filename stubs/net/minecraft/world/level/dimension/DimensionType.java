// Stand-in for Minecraft 1.21.1: a dimension type, read from data/*/dimension_type.
package net.minecraft.world.level.dimension;

import net.minecraft.resources.ResourceLocation;

public record DimensionType(int minY, int height, ResourceLocation effectsLocation) {
}
