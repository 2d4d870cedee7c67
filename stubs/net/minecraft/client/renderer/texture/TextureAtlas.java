// Stand-in for Minecraft 1.21.1 (rendering): names of the texture atlases.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public final class TextureAtlas {
    public static final ResourceLocation LOCATION_BLOCKS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");

    private TextureAtlas() {
    }
}
