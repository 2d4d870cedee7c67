/*
 * Client-to-server packet reporting that an Asteroid Arcade run at pos was lost; ModNetwork then
 * restarts the run in the sender's arcade menu and spawns primed TNT near them.
 */
package com.Galrifen.QuantumRocketry.network;

import com.Galrifen.QuantumRocketry.QuantumRocketry;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record AsteroidArcadeLossPayload(BlockPos pos) implements CustomPacketPayload {
    public static final Type<AsteroidArcadeLossPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(QuantumRocketry.MODID, "asteroid_arcade_loss"));

    /**
     * The wire form is just the block position, read and written with the standard BlockPos codec.
     */
    public static final StreamCodec<FriendlyByteBuf, AsteroidArcadeLossPayload> CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, AsteroidArcadeLossPayload::pos,
            AsteroidArcadeLossPayload::new);

    @Override
    public Type<AsteroidArcadeLossPayload> type() {
        return TYPE;
    }
}
