// Stand-in for Minecraft 1.21.1: a fluid.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;

public abstract class Fluid {
    private final FluidState defaultState = new FluidState(this);

    public final FluidState defaultFluidState() {
        return defaultState;
    }

    public boolean is(TagKey<Fluid> tag) {
        return BuiltInRegistries.FLUID.isInTag(tag, this);
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.FLUID.getKey(this));
    }
}
