// Stand-in for Minecraft 1.21.1 (client GUI): a clickable button with a label.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button {
    public boolean active = true;
    private final Component message;
    private final OnPress onPress;
    private final int x, y, width, height;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    public Component getMessage() {
        return message;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public void onPress() {
        onPress.onPress(this);
    }

    /** A left click on an active button presses it. */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Unlike Minecraft's button, a press plays no click sound and there is no visible flag;
        // only active, the left mouse button and the bounds are checked.
        if (!active || button != 0 || !isMouseOver(mouseX, mouseY)) return false;
        onPress();
        return true;
    }

    /**
     * Drawn as flat filled rectangles with a centred label, where Minecraft draws sprite textures
     * and scrolls a label that is too wide.
     */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        boolean lit = active && isMouseOver(mouseX, mouseY);
        graphics.fill(x, y, x + width, y + height, active ? 0xFF000000 : 0xFF2A2A2A);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, !active ? 0xFF505050 : lit ? 0xFF8A8AA0 : 0xFF6E6E6E);
        Font font = Minecraft.getInstance().font;
        graphics.drawCenteredString(font, message.getString(), x + width / 2, y + (height - 8) / 2, active ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        public Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button build() {
            return new Button(x, y, width, height, message, onPress);
        }
    }
}
