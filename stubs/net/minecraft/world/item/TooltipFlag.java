// Stand-in for Minecraft 1.21.1: tooltip detail level.
package net.minecraft.world.item;

public enum TooltipFlag {
    NORMAL, ADVANCED
}
