// Stand-in for Minecraft 1.21.1 (client GUI): a screen with a title, a size, a font and button widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    private static final int KEY_ESCAPE = 256;

    protected final Component title;
    public int width;
    public int height;
    protected Font font;
    private final List<Button> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
        this.font = Minecraft.getInstance().font;
    }

    public Component getTitle() {
        return title;
    }

    /** Host entry: sizes the screen, drops its widgets and lets it lay itself out again. */
    public void init(int width, int height) {
        this.width = width;
        this.height = height;
        this.font = Minecraft.getInstance().font;
        this.widgets.clear();
        this.init();
    }

    protected void init() {
    }

    public List<Button> children() {
        return widgets;
    }

    protected <T extends Button> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** Draws the background, then the widgets, as the game's base screen does. */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        for (Button widget : List.copyOf(widgets)) {
            widget.render(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** Dims what lies behind the screen. */
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0xC0101010);
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Escape always closes here; the game first asks shouldCloseOnEsc.
        if (keyCode == KEY_ESCAPE) {
            onClose();
            return true;
        }
        return false;
    }

    public boolean keyReleased(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (Button widget : List.copyOf(widgets)) {
            if (widget.mouseClicked(mouseX, mouseY, button)) return true;
        }
        return false;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Release reaches no widget here; the game passes it to the focused child.
        return false;
    }

    public void tick() {
    }

    public void onClose() {
        Minecraft.getInstance().setScreen(null);
    }
}
