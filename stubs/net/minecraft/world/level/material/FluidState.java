// Stand-in for Minecraft 1.21.1: the fluid in a block.
package net.minecraft.world.level.material;

public record FluidState(Fluid getType) {
    public boolean isEmpty() {
        return getType == Fluids.EMPTY;
    }
}
