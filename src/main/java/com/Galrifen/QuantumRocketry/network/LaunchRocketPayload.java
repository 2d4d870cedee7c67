/*
 * Client-to-server packet asking the rocket controller at pos to launch; ModNetwork checks the
 * sender's open controller menu at that position and then calls tryLaunch.
 */
package com.Galrifen.QuantumRocketry.network;

import com.Galrifen.QuantumRocketry.QuantumRocketry;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record LaunchRocketPayload(BlockPos pos) implements CustomPacketPayload {
    public static final Type<LaunchRocketPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(QuantumRocketry.MODID, "launch_rocket"));

    /**
     * Serialises only the block position, using the standard BlockPos codec.
     */
    public static final StreamCodec<FriendlyByteBuf, LaunchRocketPayload> CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, LaunchRocketPayload::pos,
            LaunchRocketPayload::new);

    @Override
    public Type<LaunchRocketPayload> type() {
        return TYPE;
    }
}
