// Stand-in for Minecraft 1.21.1: a packet a connection sends.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
