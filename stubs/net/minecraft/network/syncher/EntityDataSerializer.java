// Stand-in for Minecraft 1.21.1: the type of a synced entity value.
package net.minecraft.network.syncher;

public final class EntityDataSerializer<T> {
}
