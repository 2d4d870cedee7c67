// Stand-in for NeoForge 21.1: sends a payload from the client to the server: through its codec to the registered handler,
// with the client's player in the context; enqueued work runs on the server thread.
package net.neoforged.neoforge.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /** The player this client plays as; the launcher sets it when a player joins. */
    public static ServerPlayer clientPlayer;

    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload) {
        send(payload);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void send(T payload) {
        var registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.TO_SERVER.get(payload.type());
        if (registration == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        registration.codec().encode(buffer, payload);
        T received = registration.codec().decode(buffer);
        ServerPlayer player = clientPlayer;
        registration.handler().handle(received, new IPayloadContext() {
            public Player player() {
                return player;
            }

            public void enqueueWork(Runnable task) {
                player.getServer().execute(task);
            }
        });
    }
}
