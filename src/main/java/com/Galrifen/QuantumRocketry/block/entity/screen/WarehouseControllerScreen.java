/*
 * Draws the warehouse controller's container GUI from filled rectangles and text rather than a
 * texture. On each client tick, containerTick turns four synced menu data values into a power
 * ratio, a power string and a coloured status line, and keeps them in fields. renderBg and the bar
 * tooltip drawn from render only read those fields. The layout is centred in the window: a machine
 * panel holds a vertical energy bar and two nine-slot rows, above a player inventory grid and
 * hotbar that use an 18-pixel slot pitch.
 */
package com.Galrifen.QuantumRocketry.block.entity.screen;

import com.Galrifen.QuantumRocketry.block.entity.WarehouseControllerBlockEntity;
import com.Galrifen.QuantumRocketry.block.entity.menu.WarehouseControllerMenu;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import org.jetbrains.annotations.NotNull;

public class WarehouseControllerScreen extends AbstractContainerScreen<WarehouseControllerMenu> {
    /**
     * Overall size in pixels, copied into imageWidth and imageHeight so the base screen's centring
     * and slot positions line up with the box drawn here.
     */
    private static final int GUI_WIDTH = 212;
    private static final int GUI_HEIGHT = 218;

    /**
     * Energy bar position relative to the GUI's top-left corner; renderBg draws the bar here and
     * renderBarTooltip hit-tests the same rectangle, so any change must apply to both.
     */
    private static final int BAR_X = 14;
    private static final int BAR_Y = 35;
    private static final int BAR_WIDTH = 14;
    private static final int BAR_HEIGHT = 48;

    /**
     * Colours are ARGB with a full alpha byte; a zero alpha byte would make fill draw nothing
     * visible.
     */
    private static final int COLOR_BG = 0xFF1F242A;
    private static final int COLOR_HEADER = 0xFF14181D;
    private static final int COLOR_PANEL = 0xFF2D353E;
    private static final int COLOR_SLOT_BORDER = 0xFF5E6B78;
    private static final int COLOR_SLOT_BG = 0xFFABB6BF;
    private static final int COLOR_DIVIDER = 0xFF44515D;
    private static final int COLOR_BAR_BG = 0xFF11151A;
    private static final int COLOR_TEXT = 0xFFFFFFFF;
    private static final int COLOR_TEXT_DIM = 0xFFBAC4CC;
    private static final int COLOR_ACCENT = 0xFF7FDBFF;
    private static final int COLOR_ENERGY = 0xFFFFD75A;
    private static final int COLOR_STATUS_ACTIVE = 0xFF99E26B;
    private static final int COLOR_STATUS_ERROR = 0xFFE57B6F;
    private static final int COLOR_STATUS_IDLE = 0xFF9CC9E3;

    /**
     * Cached display state, written only by containerTick and read during rendering; before the
     * first tick the bar is empty and the status reads Idle in the dim colour.
     */
    private float currentPowerRatio;
    private String currentPowerText = "0 / 0 FE";
    private String currentStatusText = "Idle";
    private int currentStatusColor = COLOR_TEXT_DIM;

    public WarehouseControllerScreen(WarehouseControllerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = GUI_WIDTH;
        this.imageHeight = GUI_HEIGHT;
        this.titleLabelX = 12;
        this.titleLabelY = 8;
        this.inventoryLabelX = 16;
        this.inventoryLabelY = 104;
    }

    @Override
    protected void containerTick() {
        super.containerTick();

        // Menu data slots are read as 0 stored FE, 1 capacity, 2 active flag and 3 structure-valid
        // flag; each flag counts as true only when it is exactly 1.
        int energyStored = this.menu.getData().get(0);
        int energyCapacity = this.menu.getData().get(1);
        boolean active = this.menu.getData().get(2) == 1;
        boolean structureValid = this.menu.getData().get(3) == 1;

        // A zero or negative capacity gives an empty bar instead of dividing by zero; otherwise
        // the ratio is clamped, so 500 of 2000 FE gives 0.25.
        this.currentPowerRatio = energyCapacity > 0 ? Math.clamp((float) energyStored / energyCapacity, 0.0F, 1.0F) : 0.0F;
        this.currentPowerText = energyStored + " / " + energyCapacity + " FE";

        // Checks run in priority order: a broken structure outranks everything, then active
        // processing, then no energy, then energy below the cheaper of the transfer and unpack
        // costs, and only after all of those Idle.
        if (!structureValid) {
            this.currentStatusText = "Need 3x3x3 Warehouse";
            this.currentStatusColor = COLOR_STATUS_ERROR;
        } else if (active) {
            this.currentStatusText = "Processing";
            this.currentStatusColor = COLOR_STATUS_ACTIVE;
        } else if (energyStored <= 0) {
            this.currentStatusText = "Need Relay Power";
            this.currentStatusColor = COLOR_STATUS_ERROR;
        } else if (energyStored < Math.min(WarehouseControllerBlockEntity.TRANSFER_COST, WarehouseControllerBlockEntity.UNPACK_FE_PER_TICK)) {
            this.currentStatusText = "Low Relay Power";
            this.currentStatusColor = COLOR_STATUS_ERROR;
        } else {
            this.currentStatusText = "Idle";
            this.currentStatusColor = COLOR_STATUS_IDLE;
        }
    }

    @Override
    protected void renderBg(@NotNull GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Centres the image in the window with the same formula the base screen uses for its left
        // and top positions.
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;

        graphics.fill(x, y, x + GUI_WIDTH, y + GUI_HEIGHT, COLOR_BG);
        graphics.fill(x, y, x + GUI_WIDTH, y + 20, COLOR_HEADER);
        graphics.fill(x, y + 20, x + GUI_WIDTH, y + 21, COLOR_DIVIDER);

        // The machine panel spans y+32 to y+104, and the one-pixel divider at x+34 separates the
        // energy bar column from the slot rows.
        graphics.fill(x + 12, y + 32, x + GUI_WIDTH - 12, y + 104, COLOR_PANEL);
        graphics.fill(x + 34, y + 44, x + 35, y + 96, COLOR_DIVIDER);

        drawVerticalResourceBar(graphics, x + BAR_X, y + BAR_Y, BAR_WIDTH, BAR_HEIGHT, currentPowerRatio, COLOR_ENERGY, "FE");

        graphics.drawString(this.font, "Input", x + 40, y + 36, COLOR_TEXT_DIM, false);
        drawSlotRow(graphics, x + 34, y + 46, 9);

        graphics.drawString(this.font, "Output", x + 40, y + 68, COLOR_TEXT_DIM, false);
        drawSlotRow(graphics, x + 34, y + 78, 9);

        graphics.drawString(this.font, currentStatusText, x + 40, y + 96, currentStatusColor, false);

        graphics.fill(x, y + 108, x + GUI_WIDTH, y + 109, COLOR_DIVIDER);
        graphics.fill(x + 12, y + 114, x + GUI_WIDTH - 12, y + 206, COLOR_PANEL);

        // Three inventory rows start at y+118, 136 and 154 and end at 172, then the hotbar starts
        // at y+176, which leaves a 4-pixel gap.
        drawPlayerInventoryGrid(graphics, x + 16, y + 118);
        drawSlotRow(graphics, x + 16, y + 176, 9);
    }

    @Override
    protected void renderLabels(@NotNull GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, COLOR_TEXT, false);
        graphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, COLOR_TEXT_DIM, false);
    }

    @Override
    public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // The bar tooltip is drawn after super.render so it sits above slots and labels, and the
        // hovered item's tooltip follows it.
        renderBarTooltip(graphics, mouseX, mouseY);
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
        // The border is an 18x18 square one pixel outside the 16x16 slot face, which matches the
        // 18-pixel pitch so neighbouring borders touch.
        graphics.fill(x - 1, y - 1, x + 17, y + 17, COLOR_SLOT_BORDER);
        graphics.fill(x, y, x + 16, y + 16, COLOR_SLOT_BG);
    }

    private void drawVerticalResourceBar(GuiGraphics graphics, int x, int y, int width, int height, float ratio, int fillColor, String shortLabel) {
        graphics.fill(x - 1, y - 1, x + width + 1, y + height + 1, COLOR_SLOT_BORDER);
        graphics.fill(x, y, x + width, y + height, COLOR_BAR_BG);
        // The fill grows up from the bar's bottom, so a 0.25 ratio on the 48-pixel bar gives 12;
        // the ratio is clamped again so out-of-range values from any caller cannot overrun the
        // bar.
        int fillHeight = (int) (height * Math.clamp(ratio, 0.0F, 1.0F));
        if (fillHeight > 0) {
            graphics.fill(x + 1, y + height - fillHeight, x + width - 1, y + height - 1, fillColor);
        }

        // Centres the 0.75-scale label under the bar using its scaled width, rounded up.
        int labelWidth = (int) Math.ceil(this.font.width(shortLabel) * 0.75F);
        int labelX = x + (width - labelWidth) / 2;
        drawScaledString(graphics, shortLabel, labelX, y + height + 4, 0.75F, COLOR_TEXT_DIM);
    }

    private void renderBarTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;

        // The hit area adds the one-pixel border on every side, so it covers 16 by 50 pixels
        // starting at x+13, y+34.
        if (isMouseOver(mouseX, mouseY, x + BAR_X - 1, y + BAR_Y - 1, BAR_WIDTH + 2, BAR_HEIGHT + 2)) {
            graphics.renderTooltip(this.font, List.of(Component.literal("Power: " + currentPowerText)), Optional.empty(), mouseX, mouseY);
        }
    }

    private boolean isMouseOver(int mouseX, int mouseY, int x, int y, int width, int height) {
        // Half-open test, so the right and bottom edges count as outside.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    private void drawScaledString(GuiGraphics graphics, String text, int x, int y, float scale, int color) {
        graphics.pose().pushPose();
        graphics.pose().scale(scale, scale, 1.0F);
        // Coordinates are divided by the scale before drawing because the pose scales them back;
        // x=28 at 0.75 becomes 37, which lands at 27.75 on screen.
        graphics.drawString(this.font, text, Math.round(x / scale), Math.round(y / scale), color, false);
        graphics.pose().popPose();
    }
}
