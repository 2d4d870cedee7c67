// Stand-in for Minecraft 1.21.1: a statistic.
package net.minecraft.stats;

public record Stat<T>(StatType<T> type, T value) {
}
