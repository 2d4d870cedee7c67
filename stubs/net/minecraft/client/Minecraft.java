// Stand-in for Minecraft 1.21.1 (client): the client's open screen and its GUI size.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

public class Minecraft {
    public static final int GUI_WIDTH = 480;
    public static final int GUI_HEIGHT = 270;
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(GUI_WIDTH, GUI_HEIGHT);
    }

    /** Host entry, once a game tick: ticks the open screen. */
    public void tick() {
        if (screen != null) screen.tick();
    }

    /** Host entry, a frame: draws the open screen with the mouse at (mouseX, mouseY). */
    public GuiGraphics render(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics(GUI_WIDTH, GUI_HEIGHT);
        if (screen != null) screen.render(graphics, mouseX, mouseY, 0.0F);
        return graphics;
    }
}
