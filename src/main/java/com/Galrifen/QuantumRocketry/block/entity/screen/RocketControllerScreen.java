/*
 * Client screen for the rocket controller. On each container tick it reads the menu's synced
 * integers and the crew and signal slots, and turns them into display fields: texts, colours, fill
 * ratios and the launch button's enabled flag. The render pass reads only those fields, so what is
 * drawn lags the server by at most one tick. The Launch and Auto buttons only send a packet
 * carrying the menu's block position. Any visible change to state arrives later, through the
 * synced data. After the widgets are drawn, tooltips for the two resource bars are added.
 */
package com.Galrifen.QuantumRocketry.block.entity.screen;

import com.Galrifen.QuantumRocketry.block.entity.LaunchComplexStructure;
import com.Galrifen.QuantumRocketry.block.entity.RocketControllerBlockEntity;
import com.Galrifen.QuantumRocketry.block.entity.menu.RocketControllerMenu;
import com.Galrifen.QuantumRocketry.network.LaunchRocketPayload;
import com.Galrifen.QuantumRocketry.network.ToggleAutoLaunchPayload;
import com.Galrifen.QuantumRocketry.rocket.ModDestinations;
import com.Galrifen.QuantumRocketry.rocket.RocketDestination;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;

public class RocketControllerScreen extends AbstractContainerScreen<RocketControllerMenu> {

    // ── Layout ────────────────────────────────────────────────────────────────
    private static final int GUI_WIDTH  = 176;
    /**
     * Taller than a standard container so the status area, button row and caution ribbon fit above
     * the player inventory, which is blitted at y + 160.
     */
    private static final int GUI_HEIGHT = 240;

    // ── Colour palette ────────────────────────────────────────────────────────
    private static final int COLOR_BG             = 0xFF2B2B2B;
    private static final int COLOR_PANEL          = 0xFF3A3A3A;
    private static final int COLOR_SLOT_BG        = 0xFF8B8B8B;
    private static final int COLOR_SLOT_BORDER    = 0xFF555555;
    private static final int COLOR_OUTPUT_BG      = 0xFF8B8B8B;
    private static final int COLOR_OUTPUT_BORDER  = 0xFF4A6A9A;
    private static final int COLOR_TEXT           = 0xFFFFFFFF;
    private static final int COLOR_TEXT_DIM       = 0xFFAAAAAA;
    private static final int COLOR_BAR_BG         = 0xFF1A1A1A;
    private static final int COLOR_BAR_LAUNCH     = 0xFFCC5522;
    private static final int COLOR_BAR_RETURN     = 0xFF2255AA;
    private static final int COLOR_DIVIDER        = 0xFF444444;
    private static final int COLOR_TITLE_BG       = 0xFF222222;
    private static final int COLOR_BTN_LAUNCH_RED = 0xFFAA2222;
    private static final int COLOR_BTN_LAUNCH_BORDER = 0xFF881111;
    private static final int COLOR_CAUTION_YELLOW = 0xFFFFCC00;
    private static final int COLOR_CAUTION_BLACK  = 0xFF111111;
    private static final int COLOR_STATUS_READY   = 0xFF78C850;
    private static final int COLOR_STATUS_WARN    = 0xFFFFCC00;
    private static final int COLOR_STATUS_ERROR   = 0xFFE06666;
    private static final int COLOR_STATUS_BUSY    = 0xFF8AB4F8;

    // ── Resource bars (left edge) ─────────────────────────────────────────────
    private static final int BAR_X      = 8;
    private static final int BAR_Y      = 22;
    private static final int BAR_WIDTH  = 14;
    private static final int BAR_HEIGHT = 52;
    private static final int BAR_GAP    = 6;

    // ── State display fields ──────────────────────────────────────────────────
    private String         currentMissionLabel   = "Mission";
    private float          currentProgress       = 0f;
    private int            currentBarColor       = COLOR_BAR_LAUNCH;
    private String         currentTimeText       = "---";
    private String         currentDestName       = "---";
    private String         currentStatusText     = "Load processor to select mission";
    private String         currentRocketStatusText = "Not Ready";
    private String         currentPowerText      = "0 / 0 FE";
    private String         currentFuelText       = "0 / 0 B";
    private int            currentStatusColor    = COLOR_TEXT_DIM;
    private int            currentRocketStatusColor = COLOR_STATUS_ERROR;
    private float          currentPowerRatio     = 0f;
    private float          currentFuelRatio      = 0f;
    private boolean        launchEnabled         = false;

    // ── Caution ribbon scroll ─────────────────────────────────────────────────
    private int ribbonOffset = 0;
    private static final int STRIPE_W = 8;

    /**
     * imageWidth and imageHeight must be set before init runs, because the superclass centres the
     * panel from them.
     */
    public RocketControllerScreen(RocketControllerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth  = GUI_WIDTH;
        this.imageHeight = GUI_HEIGHT;
        // Title at top-left of panel
        this.titleLabelX = 8;
        this.inventoryLabelX = 8;
    }

    @Override
    protected void init() {
        super.init();
        // Label positions are relative to the panel's top-left corner. 147 puts the inventory
        // label between the divider at 143 and the inventory grid at 160.
        this.titleLabelY = 5;
        this.inventoryLabelY = 147;

        // The same centring the superclass uses for leftPos and topPos. Button bounds are absolute
        // screen coordinates, so they need this origin.
        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;

        // ── Launch button (centre) ────────────────────────────────────────────
        addRenderableWidget(
                Button.builder(Component.literal("[ LAUNCH ]"), btn -> sendLaunch())
                        .bounds(x + 38, y + 113, 88, 14)
                        .build()
        );

        // ── Auto toggle button (right of launch button) ───────────────────────
        addRenderableWidget(
                Button.builder(Component.literal("Auto"), btn ->
                                PacketDistributor.sendToServer(new ToggleAutoLaunchPayload(menu.getBlockPos())))
                        .bounds(x + 140, y + 113, 28, 14)
                        .build()
        );
    }

    /**
     * The server receives only the block position and does its own checks. Disabling the button
     * client-side only affects what the player can click.
     */
    private void sendLaunch() {
        PacketDistributor.sendToServer(new LaunchRocketPayload(menu.getBlockPos()));
    }

    // ── Tick — read menu data ─────────────────────────────────────────────────

    @Override
    protected void containerTick() {
        super.containerTick();

        // values() is indexed directly by the synced number, so the server must send a valid
        // ordinal for both State and LaunchStatus.
        RocketControllerBlockEntity.State state =
                RocketControllerBlockEntity.State.values()[menu.getData().get(RocketControllerMenu.DATA_STATE)];
        RocketControllerBlockEntity.LaunchStatus launchStatus =
                RocketControllerBlockEntity.LaunchStatus.values()[menu.getData().get(RocketControllerMenu.DATA_LAUNCH_STATUS)];
        int tickTimer  = menu.getData().get(RocketControllerMenu.DATA_TICK_TIMER);
        int totalTicks = menu.getData().get(RocketControllerMenu.DATA_TOTAL_TICKS);
        boolean autoOn = menu.getData().get(RocketControllerMenu.DATA_AUTO_LAUNCH) == 1;
        boolean crewRequested = menu.getSlot(RocketControllerMenu.SLOT_CREW).hasItem();
        int powerStored = menu.getData().get(RocketControllerMenu.DATA_ENERGY_STORED);
        int powerCapacity = menu.getData().get(RocketControllerMenu.DATA_ENERGY_CAPACITY);
        int fuelStored = menu.getData().get(RocketControllerMenu.DATA_FUEL_AMOUNT);
        int fuelCapacity = menu.getData().get(RocketControllerMenu.DATA_FUEL_CAPACITY);
        // The index is capped with Math.min, so a number past the end maps to the last MissingPart
        // instead of going out of range.
        LaunchComplexStructure.MissingPart[] missingParts = LaunchComplexStructure.MissingPart.values();
        LaunchComplexStructure.MissingPart missingPart =
                missingParts[Math.min(menu.getData().get(RocketControllerMenu.DATA_MISSING_STRUCTURE), missingParts.length - 1)];

        // The timer counts down, so progress rises toward 1. Example: totalTicks 200, tickTimer 50
        // gives 1 - 50/200 = 0.75, and the time text is 50 / 20 = "2s", truncated at 20 ticks per
        // second.
        currentProgress  = totalTicks > 0 ? 1f - (float) tickTimer / totalTicks : 0f;
        currentTimeText  = tickTimer > 0 ? (tickTimer / 20) + "s" : "---";
        // A zero capacity gives ratio 0 instead of a division by zero. Clamping keeps the bar
        // inside its frame even if stored exceeds capacity.
        currentPowerRatio = powerCapacity > 0 ? Math.clamp((float) powerStored / powerCapacity, 0f, 1f) : 0f;
        currentPowerText = powerStored + " / " + powerCapacity + " FE";
        currentFuelRatio = fuelCapacity > 0 ? Math.clamp((float) fuelStored / fuelCapacity, 0f, 1f) : 0f;
        // Integer division truncates to whole buckets: 2500 / 8000 shows as "2 / 8 B".
        currentFuelText = (fuelStored / 1000) + " / " + (fuelCapacity / 1000) + " B";
        // This is only the idle default. The switch below forces it off for every active state.
        launchEnabled = launchStatus == RocketControllerBlockEntity.LaunchStatus.READY;

        // The rocket status line depends only on state and launch status, so it is set before the
        // switch and is never overridden by it.
        updateRocketStatus(launchStatus, state);

        switch (state) {
            case LAUNCHING -> {
                currentBarColor      = COLOR_BAR_LAUNCH;
                currentMissionLabel  = "Launching";
                launchEnabled        = false;
                currentStatusText    = "Launch countdown active";
                currentStatusColor   = COLOR_STATUS_BUSY;
            }
            case IN_FLIGHT -> {
                currentBarColor     = COLOR_BAR_RETURN;
                currentMissionLabel = "In Flight";
                launchEnabled       = false;
                currentStatusText   = "Rocket in flight";
                currentStatusColor  = COLOR_STATUS_BUSY;
            }
            case LANDING -> {
                currentBarColor      = COLOR_BAR_RETURN;
                currentMissionLabel  = "Landing";
                launchEnabled        = false;
                currentStatusText    = "Return sequence in progress";
                currentStatusColor   = COLOR_STATUS_BUSY;
            }
            // Covers IDLE and any other state. Progress and time are reset so that a leftover
            // timer value is not shown while idle.
            default -> {
                currentBarColor     = COLOR_BAR_LAUNCH;
                currentMissionLabel = "Mission";
                currentProgress     = 0f;
                currentTimeText     = "---";
                updateIdleStatus(launchStatus, missingPart, autoOn, crewRequested);
            }
        }

        // Resolve destination name from the signal item
        RocketDestination dest = ModDestinations.getBySignalItem(
                menu.getSlot(RocketControllerMenu.SLOT_SIGNAL).getItem().getItem());
        currentDestName = dest != null ? dest.getDisplayName() : "---";

        // Keep launch button active only when prerequisites are met
        children().stream()
                .filter(w -> w instanceof Button)
                .map(w -> (Button) w)
                .filter(b -> b.getMessage().getString().contains("LAUNCH"))
                .findFirst()
                .ifPresent(b -> b.active = launchEnabled);

        ribbonOffset = (ribbonOffset + 1) % (STRIPE_W * 2);
    }

    // ── Main background render ────────────────────────────────────────────────

    @Override
    protected void renderBg(@NotNull GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // Recomputed each frame because the window can be resized between ticks.
        int x = (width  - imageWidth)  / 2;
        int y = (height - imageHeight) / 2;

        // ── Panel background ──────────────────────────────────────────────────
        g.fill(x, y, x + GUI_WIDTH, y + GUI_HEIGHT, COLOR_BG);

        // ── Title bar ─────────────────────────────────────────────────────────
        g.fill(x, y, x + GUI_WIDTH, y + 16, COLOR_TITLE_BG);
        g.fill(x, y + 16, x + GUI_WIDTH, y + 17, COLOR_DIVIDER);

        // ── Power and fuel bars ──────────────────────────────────────────────
        drawVerticalResourceBar(g, x + BAR_X, y + BAR_Y, BAR_WIDTH, BAR_HEIGHT,
                currentPowerRatio, COLOR_STATUS_READY, "FE");
        // The second bar sits BAR_WIDTH + BAR_GAP to the right: 8 + 14 + 6 = 28. renderBarTooltip
        // repeats this arithmetic for its hit box.
        drawVerticalResourceBar(g, x + BAR_X + BAR_WIDTH + BAR_GAP, y + BAR_Y, BAR_WIDTH, BAR_HEIGHT,
                currentFuelRatio, COLOR_BAR_LAUNCH, "F");

        // ── Output and crew slots, rocket status and destination ──────────────
        g.drawString(font, "Output", x + 136, y + 19, COLOR_TEXT_DIM, false);
        drawSlot(g, x + 143, y + 30, true);
        // A one-pixel line with an arrowhead of 5, 3 and 1 pixel columns, pointing right toward
        // the output slot at x + 143.
        g.fill(x + 113, y + 37, x + 135, y + 38, COLOR_TEXT_DIM);
        g.fill(x + 131, y + 35, x + 132, y + 40, COLOR_TEXT_DIM);
        g.fill(x + 132, y + 36, x + 133, y + 39, COLOR_TEXT_DIM);
        g.fill(x + 133, y + 37, x + 134, y + 38, COLOR_TEXT_DIM);
        g.drawString(font, "Crew", x + 136, y + 52, COLOR_TEXT_DIM, false);
        drawSlot(g, x + 143, y + 63, false);
        g.drawString(font, "Rocket Status", x + 48, y + 22, COLOR_TEXT_DIM, false);
        g.drawString(font, currentRocketStatusText, x + 48, y + 33, currentRocketStatusColor, false);
        g.drawString(font, "Destination", x + 48, y + 49, COLOR_TEXT_DIM, false);
        g.drawString(font, currentDestName, x + 48, y + 60, COLOR_TEXT, false);

        // ── Divider ───────────────────────────────────────────────────────────
        g.fill(x + 6, y + 84, x + GUI_WIDTH - 6, y + 85, COLOR_DIVIDER);

        // ── Progress bar ─────────────────────────────────────────────────────
        drawProgressBar(g, x, y + 88, currentMissionLabel, currentBarColor,
                currentProgress, currentTimeText);

        // ── Status text ──────────────────────────────────────────────────────
        drawStatusText(g, x, y + 99);

        // ── Auto toggle button ───────────────────────────────────────────────
        boolean autoOn = menu.getData().get(RocketControllerMenu.DATA_AUTO_LAUNCH) == 1;
        int toggleColor = autoOn ? 0xFF27500A : COLOR_PANEL;
        int toggleBorder = autoOn ? 0xFF639922 : 0xFF666666;
        g.fill(x + 139, y + 112, x + 169, y + 128, toggleBorder);
        g.fill(x + 140, y + 113, x + 168, y + 127, toggleColor);

        // ── Launch button red fill ────────────────────────────────────────────
        if (launchEnabled) {
            g.fill(x + 36, y + 111, x + 128, y + 129, COLOR_BTN_LAUNCH_BORDER);
            g.fill(x + 37, y + 112, x + 127, y + 128, COLOR_BTN_LAUNCH_RED);
        }

        // ── Caution ribbon ────────────────────────────────────────────────────
        int ribbonY = y + 131;
        int ribbonH = 7;
        int ribbonStartX = 6;
        int ribbonEndX = 169;
        for (int px = ribbonStartX; px < ribbonEndX; px++) {
            for (int py = 0; py < ribbonH; py++) {
                int diagonal = (px + py * 2 + ribbonOffset) / STRIPE_W;
                int color = (diagonal % 2 == 0) ? COLOR_CAUTION_YELLOW : COLOR_CAUTION_BLACK;
                g.fill(x + px, ribbonY + py, x + px + 1, ribbonY + py + 1, color);
            }
        }

        // ── Player inventory ──────────────────────────────────────────────────
        g.fill(x, y + 143, x + GUI_WIDTH, y + 144, COLOR_DIVIDER);
        // Copies the 3×9 slot grid (162×54 at texture 7,83) and the hotbar (162×18 at 7,141) from
        // the vanilla inventory texture. Each slot is 18 pixels.
        ResourceLocation inventoryTexture =
                ResourceLocation.withDefaultNamespace("textures/gui/container/inventory.png");
        g.blit(inventoryTexture, x + 7, y + 160, 7, 83, 162, 54);
        g.blit(inventoryTexture, x + 7, y + 216, 7, 141, 162, 18);
    }

    // ── Slot ──────────────────────────────────────────────────────────────────

    private void drawSlot(GuiGraphics g, int x, int y, boolean isOutput) {
        // The 18×18 frame surrounds the 16×16 item area starting at (x, y).
        int border = isOutput ? COLOR_OUTPUT_BORDER : COLOR_SLOT_BORDER;
        int bg     = isOutput ? COLOR_OUTPUT_BG     : COLOR_SLOT_BG;
        g.fill(x - 1, y - 1, x + 17, y + 17, border);
        g.fill(x, y, x + 16, y + 16, bg);
    }

    // ── Resource and progress bars ────────────────────────────────────────────

    private void drawVerticalResourceBar(GuiGraphics g, int x, int y,
                                         int width, int height,
                                         float ratio, int fillColor, String shortLabel) {
        g.fill(x - 1, y - 1, x + width + 1, y + height + 1, COLOR_SLOT_BORDER);
        g.fill(x, y, x + width, y + height, COLOR_BAR_BG);

        // The fill grows upward from the bottom and is inset one pixel on the sides and bottom.
        // Example: height 52 at ratio 0.5 gives 26, filling rows y + 26 to y + 51.
        int fillHeight = (int) (height * Math.clamp(ratio, 0f, 1f));
        if (fillHeight > 0) {
            g.fill(x + 1, y + height - fillHeight, x + width - 1, y + height - 1, fillColor);
        }

        // Width is measured at full size and scaled by 0.75, then rounded up so centring uses the
        // drawn width.
        int labelWidth = (int) Math.ceil(font.width(shortLabel) * 0.75f);
        int labelX = x + (width - labelWidth) / 2;
        drawScaledString(g, shortLabel, labelX, y + height + 3, 0.75f, COLOR_TEXT_DIM);
    }

    /**
     * The bar takes whatever width is left after the label. Its start is label width + 12 from the
     * panel edge, and it ends 6 pixels from the right edge: barW = 158 − labelW.
     */
    private void drawProgressBar(GuiGraphics g, int x, int y,
                                 String label, int fillColor,
                                 float progress, String timeText) {
        // Label and time
        int labelW = font.width(label);
        int barX   = x + 8 + labelW + 4;
        int barW   = GUI_WIDTH - (barX - x) - 6;
        int fillW  = (int)(barW * Math.clamp(progress, 0f, 1f));

        g.drawString(font, label, x + 8, y + 1, COLOR_TEXT_DIM, false);
        g.fill(barX, y, barX + barW, y + 8, COLOR_BAR_BG);
        if (fillW > 0) g.fill(barX, y, barX + fillW, y + 8, fillColor);

        // Time text right-aligned
        int timeX = barX + barW - font.width(timeText) - 2;
        g.drawString(font, timeText, timeX, y + 1, COLOR_TEXT, false);
    }

    // ── Power bar ─────────────────────────────────────────────────────────────

    private void drawPowerBar(GuiGraphics g, int x, int y) {
        int labelX = x + 8;
        int labelW = font.width("Power");
        int barX   = labelX + labelW + 4;
        int barW   = GUI_WIDTH - (barX - x) - 6;
        int fillW  = (int)(barW * currentPowerRatio);

        g.drawString(font, "Power", labelX, y + 1, COLOR_TEXT_DIM, false);
        g.fill(barX, y, barX + barW, y + 8, COLOR_BAR_BG);
        if (fillW > 0) {
            g.fill(barX, y, barX + fillW, y + 8, COLOR_STATUS_READY);
        }

        int powerTextX = barX + barW - font.width(currentPowerText) - 2;
        g.drawString(font, currentPowerText, powerTextX, y + 1, COLOR_TEXT, false);
    }

    private void drawStatusText(GuiGraphics g, int x, int y) {
        // Centred on the panel's midpoint, x + 88.
        g.drawCenteredString(font, currentStatusText, x + (GUI_WIDTH / 2), y, currentStatusColor);
    }

    private void updateRocketStatus(RocketControllerBlockEntity.LaunchStatus launchStatus,
                                    RocketControllerBlockEntity.State state) {
        // Any active state shows Busy, whatever the launch status is.
        if (state != RocketControllerBlockEntity.State.IDLE) {
            currentRocketStatusText = "Busy";
            currentRocketStatusColor = COLOR_STATUS_BUSY;
            return;
        }

        if (launchStatus == RocketControllerBlockEntity.LaunchStatus.READY) {
            currentRocketStatusText = "Ready";
            currentRocketStatusColor = COLOR_STATUS_READY;
            return;
        }

        currentRocketStatusText = "Not Ready";
        // A missing destination is shown as a warning colour. Every other blocking status uses the
        // error colour.
        currentRocketStatusColor = launchStatus == RocketControllerBlockEntity.LaunchStatus.NO_DESTINATION
                ? COLOR_STATUS_WARN : COLOR_STATUS_ERROR;
    }

    private void updateIdleStatus(RocketControllerBlockEntity.LaunchStatus launchStatus,
                                  LaunchComplexStructure.MissingPart missingPart,
                                  boolean autoOn,
                                  boolean crewRequested) {
        // This switch has no default branch. A launch status with no case leaves the previous text
        // and colour in place.
        switch (launchStatus) {
            case READY -> {
                // With crew loaded, auto mode does not fire a launch, so the text tells the player
                // to launch manually.
                if (crewRequested) {
                    currentStatusText = autoOn
                            ? "Crew transfer requires manual launch"
                            : "Crew transfer ready";
                } else {
                    currentStatusText = autoOn ? "Auto-launch ready" : "Ready for launch";
                }
                currentStatusColor = COLOR_STATUS_READY;
            }
            case NO_DESTINATION -> {
                currentStatusText = "Load processor to select mission";
                currentStatusColor = COLOR_TEXT_DIM;
            }
            case MISSING_STRUCTURE -> {
                currentStatusText = switch (missingPart) {
                    case LANDING_PAD_BASE -> "Need complete 5x5 landing pad base";
                    case VEHICLE_ASSEMBLY_BUILDING -> "Need Vehicle Assembly Building";
                    case CARGO_BAY -> "Cargo Bay must be on launch pad top";
                    case FUEL_DEPOT -> "Need Fuel Depot";
                    case SATELLITE_DISH -> "Dish must be on launch pad top";
                    case POWER_RELAY -> "Power Relay must be on launch pad top";
                    // Fallback for any missing part without its own message.
                    default -> "Need 5x5 pad base + top modules";
                };
                currentStatusColor = COLOR_STATUS_ERROR;
            }
            case NO_POWER -> {
                currentStatusText = "Power relay has no upkeep power";
                currentStatusColor = COLOR_STATUS_ERROR;
            }
            case INSUFFICIENT_LAUNCH_POWER -> {
                currentStatusText = "Charge relay for launch";
                currentStatusColor = COLOR_STATUS_WARN;
            }
            case INSUFFICIENT_FUEL -> {
                currentStatusText = "Fuel Depot is too low";
                currentStatusColor = COLOR_STATUS_WARN;
            }
            case INVALID_INPUTS -> {
                currentStatusText = "Missing required materials";
                currentStatusColor = COLOR_STATUS_WARN;
            }
            case OUTPUT_FULL -> {
                currentStatusText = autoOn ? "Auto-launch paused: output full" : "Output full";
                currentStatusColor = COLOR_STATUS_ERROR;
            }
            case CREW_UNSUPPORTED -> {
                currentStatusText = "Destination does not support crew transfer";
                currentStatusColor = COLOR_STATUS_ERROR;
            }
            case BUSY -> {
                currentStatusText = "Mission already in progress";
                currentStatusColor = COLOR_STATUS_BUSY;
            }
        }
    }

    @Override
    public void render(@NotNull GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Bar tooltips come before the item tooltip and after the widgets, so they draw on top.
        super.render(g, mouseX, mouseY, partialTick);
        renderBarTooltip(g, mouseX, mouseY);
        renderTooltip(g, mouseX, mouseY);
    }

    private void renderBarTooltip(GuiGraphics g, int mouseX, int mouseY) {
        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;

        // The hit box includes the one-pixel border drawn around the bar. Returning here stops
        // both tooltips from showing at once.
        if (isMouseOver(mouseX, mouseY, x + BAR_X - 1, y + BAR_Y - 1,
                BAR_WIDTH + 2, BAR_HEIGHT + 2)) {
            g.renderTooltip(font, List.of(Component.literal("Power: " + currentPowerText)),
                    Optional.empty(), mouseX, mouseY);
            return;
        }

        if (isMouseOver(mouseX, mouseY,
                x + BAR_X + BAR_WIDTH + BAR_GAP - 1, y + BAR_Y - 1,
                BAR_WIDTH + 2, BAR_HEIGHT + 2)) {
            g.renderTooltip(font, List.of(Component.literal("Rocket Fuel: " + currentFuelText)),
                    Optional.empty(), mouseX, mouseY);
        }
    }

    private boolean isMouseOver(int mouseX, int mouseY, int x, int y, int width, int height) {
        // Ranges are half-open, so a point exactly at x + width is outside.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /**
     * The pose scale multiplies the drawing coordinates, so dividing by scale puts the text back
     * at the intended screen position. Example: x 30 at 0.75 is drawn at 40 and lands at 30. Push
     * and pop keep the scale from affecting later drawing.
     */
    private void drawScaledString(GuiGraphics g, String text, int x, int y, float scale, int color) {
        g.pose().pushPose();
        g.pose().scale(scale, scale, 1f);
        g.drawString(font, text, Math.round(x / scale), Math.round(y / scale), color, false);
        g.pose().popPose();
    }

    // ── Labels ────────────────────────────────────────────────────────────────

    @Override
    protected void renderLabels(@NotNull GuiGraphics g, int mouseX, int mouseY) {
        g.drawString(font, this.title, titleLabelX, titleLabelY, COLOR_TEXT, false);
        g.drawString(font, this.playerInventoryTitle, inventoryLabelX, inventoryLabelY, COLOR_TEXT, false);
    }
}
