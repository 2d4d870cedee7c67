// Stand-in for Minecraft 1.21.1 (client GUI): a screen over a container menu: background, slot items, labels, widgets.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

/**
 * Draws a container menu's panel via renderBg, then slot items and labels offset to the panel's
 * corner, and closes the player's container on close. Unlike the game, which also handles slot
 * clicks and highlights, this stub passes clicks only to buttons, and its tooltip shows only the
 * item's name, not its full tooltip lines.
 */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected final T menu;
    private final Inventory playerInventory;
    protected final Component playerInventoryTitle;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;
    protected int titleLabelX = 8;
    protected int titleLabelY = 6;
    protected int inventoryLabelX = 8;
    protected int inventoryLabelY = 166 - 94;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
        this.playerInventory = playerInventory;
        this.playerInventoryTitle = Component.translatable("container.inventory");
    }

    @Override
    public T getMenu() {
        return menu;
    }

    @Override
    protected void init() {
        this.leftPos = (this.width - this.imageWidth) / 2;
        this.topPos = (this.height - this.imageHeight) / 2;
    }

    protected abstract void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    /** Drawn with the pose moved to the panel's corner (leftPos, topPos). */
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, 0xFF404040, false);
        graphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0xFF404040, false);
    }

    /** The dimmed world, then the panel. */
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(graphics, mouseX, mouseY, partialTick);
        renderBg(graphics, partialTick, mouseX, mouseY);
    }

    /** The base screen's background and widgets, then the slot items and labels. */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        for (Slot slot : menu.slots) {
            if (slot.hasItem()) graphics.renderItem(slot.getItem(), leftPos + slot.x, topPos + slot.y);
        }
        graphics.pose().pushPose();
        graphics.pose().translate((float) leftPos, (float) topPos, 0.0F);
        renderLabels(graphics, mouseX, mouseY);
        graphics.pose().popPose();
    }

    /** The hovered slot's item name, if any. */
    protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        for (Slot slot : menu.slots) {
            int x = leftPos + slot.x;
            int y = topPos + slot.y;
            if (slot.hasItem() && mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
                graphics.renderTooltip(this.font, List.of(slot.getItem().getHoverName()), Optional.empty(), mouseX, mouseY);
                return;
            }
        }
    }

    @Override
    public void tick() {
        containerTick();
    }

    protected void containerTick() {
    }

    /** The player closes the container, so the server's menu closes too, then the screen goes. */
    @Override
    public void onClose() {
        playerInventory.player.closeContainer();
        super.onClose();
    }
}
