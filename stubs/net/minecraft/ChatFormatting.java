// Stand-in for Minecraft 1.21.1: text formatting.
package net.minecraft;

public enum ChatFormatting {
    GRAY, DARK_GRAY, WHITE, RED, GREEN, YELLOW, AQUA, GOLD
}
