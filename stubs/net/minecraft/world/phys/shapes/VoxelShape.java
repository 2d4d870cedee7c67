// Stand-in for Minecraft 1.21.1: a collision shape (empty or the full block).
package net.minecraft.world.phys.shapes;

public record VoxelShape(boolean isEmpty) {
    public static final VoxelShape EMPTY = new VoxelShape(true);
    public static final VoxelShape BLOCK = new VoxelShape(false);
}
