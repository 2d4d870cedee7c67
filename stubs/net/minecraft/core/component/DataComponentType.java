// Stand-in for Minecraft 1.21.1: a data component type.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
