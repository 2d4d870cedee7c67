/*
 * Client-to-server packet asking for the Asteroid Arcade reward at pos; ModNetwork grants
 * gunpowder only if the sender's arcade menu at that position accepts the claim.
 */
package com.Galrifen.QuantumRocketry.network;

import com.Galrifen.QuantumRocketry.QuantumRocketry;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record AsteroidArcadeRewardPayload(BlockPos pos) implements CustomPacketPayload {
    public static final Type<AsteroidArcadeRewardPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(QuantumRocketry.MODID, "asteroid_arcade_reward"));

    /**
     * Only the block position travels; the TYPE id must match on both sides for the packet to be
     * decoded.
     */
    public static final StreamCodec<FriendlyByteBuf, AsteroidArcadeRewardPayload> CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, AsteroidArcadeRewardPayload::pos,
            AsteroidArcadeRewardPayload::new);

    @Override
    public Type<AsteroidArcadeRewardPayload> type() {
        return TYPE;
    }
}
