// Stand-in for Minecraft 1.21.1: a key of synced entity data.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
