// Stand-in for NeoForge 21.1 (client fluids): how a fluid type looks on the client.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.resources.ResourceLocation;

public interface IClientFluidTypeExtensions {
    default ResourceLocation getStillTexture() {
        return null;
    }

    default ResourceLocation getFlowingTexture() {
        return null;
    }

    /** ARGB tint applied to the textures; white leaves them as they are. */
    default int getTintColor() {
        return 0xFFFFFFFF;
    }
}
