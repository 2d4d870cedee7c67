// Stand-in for Minecraft 1.21.1: tells the client to open the book in a hand.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.InteractionHand;

public record ClientboundOpenBookPacket(InteractionHand hand) implements Packet<ClientGamePacketListener> {
}
