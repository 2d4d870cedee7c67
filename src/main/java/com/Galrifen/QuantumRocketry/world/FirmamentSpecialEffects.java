/*
 * Gives a client-only dimension a blank look: black fog, no sky or sunrise tint, no thick fog, and
 * no clouds, through one set of fixed overrides that hold no state.
 */
package com.Galrifen.QuantumRocketry.world;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

@OnlyIn(Dist.CLIENT)
public class FirmamentSpecialEffects extends DimensionSpecialEffects {

    public FirmamentSpecialEffects() {
        // The NaN cloud height and the NONE sky type mean no clouds or vanilla sky are drawn; the
        // true flag marks the dimension as having ground.
        super(Float.NaN, true, DimensionSpecialEffects.SkyType.NONE, false, false);
    }

    @NotNull
    @Override
    public Vec3 getBrightnessDependentFogColor(@NotNull Vec3 fogColor, float brightness) {
        // Ignores both arguments, so the fog stays black at every brightness.
        return new Vec3(0.0, 0.0, 0.0);
    }

    @Override
    public float[] getSunriseColor(float timeOfDay, float partialTick) {
        // Null means no sunrise or sunset tint is drawn over the sky.
        return null;
    }

    @Override
    public boolean isFoggyAt(int camX, int camY) {
        return false;
    }

    @Override
    public boolean renderClouds(@NotNull ClientLevel level, int ticks, float partialTick, @NotNull PoseStack poseStack, double camX, double camY, double camZ, @NotNull Matrix4f modelViewMatrix, @NotNull Matrix4f projectionMatrix) {
        // Returning true tells the renderer clouds were handled, so vanilla clouds are skipped
        // even though nothing is drawn.
        return true;
    }
}
