// Stand-in for Minecraft 1.21.1 (rendering): a named render layer.
package net.minecraft.client.renderer;

/**
 * Only solid exists here, unlike the game's many render layers.
 */
public final class RenderType {
    private static final RenderType SOLID = new RenderType("solid");
    private final String name;

    private RenderType(String name) {
        this.name = name;
    }

    public static RenderType solid() {
        return SOLID;
    }

    @Override
    public String toString() {
        return name;
    }
}
