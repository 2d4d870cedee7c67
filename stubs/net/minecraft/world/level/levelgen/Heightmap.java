// Stand-in for Minecraft 1.21.1: the kinds of height map a level answers (here each reads as the highest non-air block).
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    private Heightmap() {
    }

    public enum Types {
        MOTION_BLOCKING_NO_LEAVES
    }
}
