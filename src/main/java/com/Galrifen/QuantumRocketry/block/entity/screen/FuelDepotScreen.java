/*
 * Draws a fuel gauge for a menu whose data carries a fuel amount and a capacity, and reads both
 * from that data on every frame. renderBg paints the panel, the title, a hint line, a horizontal
 * tank bar filled in proportion to amount over capacity, and a whole-bucket readout. renderLabels
 * stays empty because renderBg already draws the title, and render adds the tooltip.
 */
package com.Galrifen.QuantumRocketry.block.entity.screen;

import com.Galrifen.QuantumRocketry.block.entity.menu.FuelDepotMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import org.jetbrains.annotations.NotNull;

public class FuelDepotScreen extends AbstractContainerScreen<FuelDepotMenu> {
    private static final int GUI_WIDTH = 176;
    private static final int GUI_HEIGHT = 96;

    private static final int COLOR_BG = 0xFF20242A;
    private static final int COLOR_PANEL = 0xFF2F3740;
    private static final int COLOR_HEADER = 0xFF171B20;
    private static final int COLOR_DIVIDER = 0xFF47515C;
    private static final int COLOR_TEXT = 0xFFFFFFFF;
    private static final int COLOR_TEXT_DIM = 0xFFB8C0C8;
    private static final int COLOR_TANK_BG = 0xFF111418;
    private static final int COLOR_TANK_BORDER = 0xFF66727E;
    private static final int COLOR_TANK_FILL = 0xFFFF6B2C;

    public FuelDepotScreen(FuelDepotMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = GUI_WIDTH;
        this.imageHeight = GUI_HEIGHT;
    }

    @Override
    protected void renderBg(@NotNull GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;
        int amount = this.menu.getData().get(FuelDepotMenu.DATA_FUEL_AMOUNT);
        int capacity = this.menu.getData().get(FuelDepotMenu.DATA_FUEL_CAPACITY);
        // When capacity is zero or less, the division is skipped and the tank shows empty. The
        // clamp stops an amount above capacity, or below zero, from drawing past the ends of the
        // bar.
        float ratio = capacity > 0 ? Math.clamp((float) amount / capacity, 0.0F, 1.0F) : 0.0F;

        graphics.fill(x, y, x + GUI_WIDTH, y + GUI_HEIGHT, COLOR_BG);
        graphics.fill(x, y, x + GUI_WIDTH, y + 20, COLOR_HEADER);
        graphics.fill(x, y + 20, x + GUI_WIDTH, y + 21, COLOR_DIVIDER);
        graphics.fill(x + 12, y + 28, x + GUI_WIDTH - 12, y + 80, COLOR_PANEL);

        int tankX = x + 20;
        int tankY = y + 36;
        int tankWidth = 136;
        int tankHeight = 18;
        // The 2 pixels taken off are the border. For example, 4000 out of 8000 gives 134 * 0.5 =
        // 67 filled pixels.
        int fillWidth = (int) ((tankWidth - 2) * ratio);

        graphics.drawString(this.font, this.title, x + 12, y + 6, COLOR_TEXT, false);
        graphics.drawString(this.font, "Accepts tagged rocket fuel fluids", x + 12, y + 24, COLOR_TEXT_DIM, false);
        graphics.fill(tankX, tankY, tankX + tankWidth, tankY + tankHeight, COLOR_TANK_BORDER);
        graphics.fill(tankX + 1, tankY + 1, tankX + tankWidth - 1, tankY + tankHeight - 1, COLOR_TANK_BG);

        // This is skipped when the fill truncates to nothing, so no zero-width fill is drawn.
        if (fillWidth > 0) {
            graphics.fill(tankX + 1, tankY + 1, tankX + 1 + fillWidth, tankY + tankHeight - 1, COLOR_TANK_FILL);
        }

        // Integer division truncates, so 1500 out of 8000 reads "1 / 8 buckets".
        String amountText = (amount / 1000) + " / " + (capacity / 1000) + " buckets";
        graphics.drawCenteredString(this.font, amountText, x + GUI_WIDTH / 2, y + 61, COLOR_TEXT);
    }

    // The title is drawn in renderBg; no default labels are shown.
    @Override
    protected void renderLabels(@NotNull GuiGraphics graphics, int mouseX, int mouseY) {
    }

    @Override
    public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // The tooltip is drawn last so it overlays the gauge.
        this.renderTooltip(graphics, mouseX, mouseY);
    }
}
