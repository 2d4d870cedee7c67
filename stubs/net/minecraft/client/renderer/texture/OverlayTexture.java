// Stand-in for Minecraft 1.21.1 (rendering): packed overlay values.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /** No hurt flash, no white flash, packed. */
    public static final int NO_OVERLAY = 0xA0000;

    private OverlayTexture() {
    }
}
