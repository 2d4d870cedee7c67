// Stand-in for Minecraft 1.21.1: a text component.
package net.minecraft.network.chat;

/**
 * translatable drops its args here, while the game substitutes them into the translated text.
 */
public interface Component {
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, false);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, true);
    }
}
