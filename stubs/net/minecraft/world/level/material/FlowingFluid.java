// Stand-in for Minecraft 1.21.1: a fluid that flows.
package net.minecraft.world.level.material;

public abstract class FlowingFluid extends Fluid {
}
