// Stand-in for Minecraft 1.21.1: the vanilla fluids.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Fluids {
    /**
     * EMPTY is a flowing fluid here, unlike Minecraft's.
     */
    public static final Fluid EMPTY = register("empty");
    public static final FlowingFluid WATER = register("water");
    public static final FlowingFluid LAVA = register("lava");
    public static final FlowingFluid FLOWING_LAVA = register("flowing_lava");

    private Fluids() {
    }

    private static FlowingFluid register(String name) {
        return BuiltInRegistries.FLUID.register(ResourceLocation.withDefaultNamespace(name), new FlowingFluid() {
        });
    }
}
