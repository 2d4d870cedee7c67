/*
 * Draws a fixed background for the vehicle assembly building menu: a header, a panel with three
 * labelled slot frames, and a panel with a hand-drawn 3×9 grid plus a hotbar row for the player
 * inventory. It holds no state and does no tick work. Only slot backgrounds are drawn, and the
 * item positions come from the menu's own slot layout. render adds item tooltips on top of the
 * superclass drawing.
 */
package com.Galrifen.QuantumRocketry.block.entity.screen;

import com.Galrifen.QuantumRocketry.block.entity.menu.VehicleAssemblyBuildingMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import org.jetbrains.annotations.NotNull;

public class VehicleAssemblyBuildingScreen extends AbstractContainerScreen<VehicleAssemblyBuildingMenu> {

    private static final int GUI_WIDTH = 194;
    private static final int GUI_HEIGHT = 188;

    private static final int COLOR_BG = 0xFF20242A;
    private static final int COLOR_HEADER = 0xFF171B20;
    private static final int COLOR_PANEL = 0xFF303842;
    private static final int COLOR_SLOT_BORDER = 0xFF5A6876;
    private static final int COLOR_SLOT_BG = 0xFF98A4AE;
    private static final int COLOR_DIVIDER = 0xFF47515C;
    private static final int COLOR_TEXT = 0xFFFFFFFF;
    private static final int COLOR_TEXT_DIM = 0xFFB8C0C8;

    /**
     * Size must be set here so the superclass can centre the panel. The label offsets are relative
     * to the panel's corner, and 78 places the inventory label between the divider at 70 and the
     * inventory panel at 86.
     */
    public VehicleAssemblyBuildingScreen(VehicleAssemblyBuildingMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = GUI_WIDTH;
        this.imageHeight = GUI_HEIGHT;
        this.titleLabelX = 12;
        this.titleLabelY = 8;
        this.inventoryLabelX = 12;
        this.inventoryLabelY = 78;
    }

    @Override
    protected void renderBg(@NotNull GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;

        graphics.fill(x, y, x + GUI_WIDTH, y + GUI_HEIGHT, COLOR_BG);
        graphics.fill(x, y, x + GUI_WIDTH, y + 20, COLOR_HEADER);
        graphics.fill(x, y + 20, x + GUI_WIDTH, y + 21, COLOR_DIVIDER);

        // The three slot frames sit at x + 44, 80 and 116, with a label drawn above each one.
        graphics.fill(x + 10, y + 24, x + GUI_WIDTH - 10, y + 62, COLOR_PANEL);
        graphics.drawString(font, "Frame", x + 40, y + 27, COLOR_TEXT_DIM, false);
        graphics.drawString(font, "Circuit", x + 73, y + 27, COLOR_TEXT_DIM, false);
        graphics.drawString(font, "Target", x + 113, y + 27, COLOR_TEXT_DIM, false);
        drawSlot(graphics, x + 44, y + 37);
        drawSlot(graphics, x + 80, y + 37);
        drawSlot(graphics, x + 116, y + 37);

        graphics.fill(x, y + 70, x + GUI_WIDTH, y + 71, COLOR_DIVIDER);

        // The grid rows start at y + 90, 108 and 126, 18 pixels apart. The hotbar row at 148
        // leaves a 4-pixel gap after the last grid row ends at 144.
        graphics.fill(x + 10, y + 86, x + GUI_WIDTH - 10, y + 170, COLOR_PANEL);
        drawPlayerInventoryGrid(graphics, x + 16, y + 90);
        drawSlotRow(graphics, x + 16, y + 148, 9);
    }

    @Override
    protected void renderLabels(@NotNull GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, title, titleLabelX, titleLabelY, COLOR_TEXT, false);
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, COLOR_TEXT_DIM, false);
    }

    @Override
    public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        renderTooltip(graphics, mouseX, mouseY);
    }

    /**
     * Three rows of nine frames spaced 18 pixels apart, matching the usual slot pitch.
     */
    private void drawPlayerInventoryGrid(GuiGraphics graphics, int startX, int startY) {
        for (int row = 0; row < 3; row++) {
            drawSlotRow(graphics, startX, startY + (row * 18), 9);
        }
    }

    private void drawSlotRow(GuiGraphics graphics, int startX, int startY, int columns) {
        for (int col = 0; col < columns; col++) {
            drawSlot(graphics, startX + (col * 18), startY);
        }
    }

    /**
     * The 18×18 border surrounds the 16×16 item area whose top-left corner is (x, y).
     */
    private void drawSlot(GuiGraphics graphics, int x, int y) {
        graphics.fill(x - 1, y - 1, x + 17, y + 17, COLOR_SLOT_BORDER);
        graphics.fill(x, y, x + 16, y + 16, COLOR_SLOT_BG);
    }
}
