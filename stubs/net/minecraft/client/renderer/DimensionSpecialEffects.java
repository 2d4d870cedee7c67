// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (rendering): a dimension's sky, fog and cloud settings.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public abstract class DimensionSpecialEffects {
    public DimensionSpecialEffects(float cloudLevel, boolean hasGround, SkyType skyType,
                                   boolean forceBrightLightmap, boolean constantAmbientLight) {
    }

    public abstract Vec3 getBrightnessDependentFogColor(Vec3 fogColor, float brightness);

    public abstract boolean isFoggyAt(int x, int y);

    /** The sunrise/sunset colour, or null for none; the stand-in's default sky has none. */
    public float[] getSunriseColor(float timeOfDay, float partialTick) {
        return null;
    }

    /** True when the dimension drew its own clouds (the default ones are then skipped). */
    public boolean renderClouds(ClientLevel level, int ticks, float partialTick, PoseStack poseStack,
                                double camX, double camY, double camZ, Matrix4f modelViewMatrix, Matrix4f projectionMatrix) {
        return false;
    }

    public enum SkyType {
        NONE, NORMAL, END
    }
}
