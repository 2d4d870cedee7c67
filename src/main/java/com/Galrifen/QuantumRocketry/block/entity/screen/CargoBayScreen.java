/*
 * Draws a fixed-size dark container GUI from solid fills alone: a header band, a panel with one
 * row of nine slot outlines, and a lower panel with a three-by-nine grid plus a separate nine-slot
 * row. renderBg lays these out each frame, centred in the window, and sends every slot through
 * drawSlotRow and drawSlot so all share one 18-pixel pitch. renderLabels then writes the title and
 * inventory caption, and render adds the hovered-item tooltip last.
 */
package com.Galrifen.QuantumRocketry.block.entity.screen;

import com.Galrifen.QuantumRocketry.block.entity.menu.CargoBayMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import org.jetbrains.annotations.NotNull;

public class CargoBayScreen extends AbstractContainerScreen<CargoBayMenu> {
    /**
     * The standard 176x166 container size grows by 18 pixels, one slot pitch, in each direction,
     * giving 194x184.
     */
    private static final int GUI_WIDTH = 176 + 18;
    private static final int GUI_HEIGHT = 166 + 18;

    private static final int COLOR_BG = 0xFF232323;
    private static final int COLOR_HEADER = 0xFF1B1B1B;
    private static final int COLOR_PANEL = 0xFF343434;
    private static final int COLOR_SLOT_BORDER = 0xFF575757;
    private static final int COLOR_SLOT_BG = 0xFF9A9A9A;
    private static final int COLOR_DIVIDER = 0xFF454545;
    private static final int COLOR_TEXT = 0xFFFFFFFF;
    private static final int COLOR_TEXT_DIM = 0xFFAAAAAA;

    public CargoBayScreen(CargoBayMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = GUI_WIDTH;
        this.imageHeight = GUI_HEIGHT;
        this.titleLabelX = 12;
        this.titleLabelY = 8;
        this.inventoryLabelX = 12;
        // Label positions are relative to the GUI's top-left corner, and 70 puts the caption
        // between the divider at 62 and the lower panel at 78.
        this.inventoryLabelY = 70;
    }

    @Override
    protected void renderBg(@NotNull GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Centring example: in a 400-wide window, (400 - 194) / 2 = 103.
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;

        graphics.fill(x, y, x + GUI_WIDTH, y + GUI_HEIGHT, COLOR_BG);
        graphics.fill(x, y, x + GUI_WIDTH, y + 20, COLOR_HEADER);
        graphics.fill(x, y + 20, x + GUI_WIDTH, y + 21, COLOR_DIVIDER);

        graphics.fill(x + 10, y + 24, x + GUI_WIDTH - 10, y + 50, COLOR_PANEL);
        drawSlotRow(graphics, x + 16, y + 28, 9);

        graphics.fill(x, y + 62, x + GUI_WIDTH, y + 63, COLOR_DIVIDER);

        graphics.fill(x + 10, y + 78, x + GUI_WIDTH - 10, y + 162, COLOR_PANEL);
        drawPlayerInventoryGrid(graphics, x + 16, y + 82);
        // The grid rows start at y+82, 100 and 118, so the last one ends at 136, and starting this
        // row at 140 leaves a visible 4-pixel gap.
        drawSlotRow(graphics, x + 16, y + 140, 9);
    }

    @Override
    protected void renderLabels(@NotNull GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, COLOR_TEXT, false);
        graphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, COLOR_TEXT_DIM, false);
    }

    @Override
    public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // The tooltip is drawn after super.render so it sits above the slots and items.
        this.renderTooltip(graphics, mouseX, mouseY);
    }

    private void drawPlayerInventoryGrid(GuiGraphics graphics, int startX, int startY) {
        for (int row = 0; row < 3; row++) {
            drawSlotRow(graphics, startX, startY + row * 18, 9);
        }
    }

    private void drawSlotRow(GuiGraphics graphics, int startX, int startY, int columns) {
        for (int col = 0; col < columns; col++) {
            drawSlot(graphics, startX + col * 18, startY);
        }
    }

    private void drawSlot(GuiGraphics graphics, int x, int y) {
        // The 1-pixel border makes each slot 18 wide, which matches the 18-pixel step in
        // drawSlotRow, so neighbouring borders touch with no gap.
        graphics.fill(x - 1, y - 1, x + 17, y + 17, COLOR_SLOT_BORDER);
        graphics.fill(x, y, x + 16, y + 16, COLOR_SLOT_BG);
    }
}
