// Stand-in for Minecraft 1.21.1 (client): the client's level; here only a parameter type.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
