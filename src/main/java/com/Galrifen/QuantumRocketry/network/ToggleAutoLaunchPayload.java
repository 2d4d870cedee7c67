/*
 * Client-to-server packet asking to flip auto-launch on the rocket controller at pos; ModNetwork
 * toggles the current server value, so the packet carries no on or off state.
 */
package com.Galrifen.QuantumRocketry.network;

import com.Galrifen.QuantumRocketry.QuantumRocketry;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ToggleAutoLaunchPayload(BlockPos pos) implements CustomPacketPayload {
    public static final Type<ToggleAutoLaunchPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(QuantumRocketry.MODID, "toggle_auto_launch"));

    /**
     * Encodes only the block position, using the standard BlockPos codec.
     */
    public static final StreamCodec<FriendlyByteBuf, ToggleAutoLaunchPayload> CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, ToggleAutoLaunchPayload::pos,
            ToggleAutoLaunchPayload::new);

    @Override
    public Type<ToggleAutoLaunchPayload> type() {
        return TYPE;
    }
}
