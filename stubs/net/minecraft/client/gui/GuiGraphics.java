// Stand-in for Minecraft 1.21.1 (client GUI): draws into a BufferedImage and remembers the strings and items it drew.
package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

public class GuiGraphics {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    private static final java.awt.Font AWT_FONT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8);

    public final BufferedImage image;
    /** Every string drawn, in order (labels, widgets, tooltips). */
    public final List<String> strings = new ArrayList<>();
    /** Every item stack drawn with renderItem, in order. */
    public final List<ItemStack> items = new ArrayList<>();
    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        this.g = image.createGraphics();
        this.g.setComposite(AlphaComposite.SrcOver);
    }

    public PoseStack pose() {
        return pose;
    }

    private void applyPose() {
        Matrix4f m = pose.last().pose();
        // Only the x/y scale, shear and translation of the pose matrix reach the AWT transform, so
        // z and any rotation out of the screen plane are dropped; Minecraft transforms with the
        // whole 4x4 matrix.
        g.setTransform(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        applyPose();
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) return x;
        strings.add(text);
        if ((color & 0xFF000000) == 0) color |= 0xFF000000;
        if (dropShadow) drawGlyphs(text, x + 1, y + 1, (color & 0xFF000000) | ((color & 0xFCFCFC) >> 2));
        drawGlyphs(text, x, y, color);
        return x + font.width(text);
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color, true);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    /**
     * Glyphs come from an AWT monospaced font on a fixed grid of Font.CHAR_WIDTH, not from
     * Minecraft's own font textures and per-glyph widths.
     */
    private void drawGlyphs(String text, int x, int y, int color) {
        applyPose();
        g.setColor(new Color(color, true));
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == ' ') continue;
            try {
                g.setFont(AWT_FONT);
                g.drawString(String.valueOf(c), x + i * Font.CHAR_WIDTH, y + 7);
            } catch (Throwable noFonts) { // no system fonts: a block per character
                g.fillRect(x + i * Font.CHAR_WIDTH, y + 1, Font.CHAR_WIDTH - 1, 7);
            }
        }
    }

    /** A texture is not drawn: a grey box stands for it. */
    public void blit(ResourceLocation texture, int x, int y, int uOffset, int vOffset, int width, int height) {
        fill(x, y, x + width, y + height, 0xFF8B8B8B);
    }

    /** An item is drawn as a 16x16 box in a colour of its own. */
    public void renderItem(ItemStack stack, int x, int y) {
        if (stack == null || stack.isEmpty()) return;
        items.add(stack);
        int rgb = stack.getHoverName().getString().hashCode() & 0xFFFFFF;
        fill(x, y, x + 16, y + 16, 0xFF000000 | rgb);
    }

    /**
     * The visual component is ignored and the box always sits 12 right and 12 above the mouse,
     * even past the screen edge; Minecraft draws that component and moves the tooltip to stay on
     * screen.
     */
    public void renderTooltip(Font font, List<Component> lines, Optional<?> visualComponent, int mouseX, int mouseY) {
        if (lines.isEmpty()) return;
        int w = 0;
        for (Component line : lines) w = Math.max(w, font.width(line));
        int x = mouseX + 12;
        int y = mouseY - 12;
        int h = lines.size() * (font.lineHeight + 1) + 4;
        pose.pushPose();
        pose.last().pose().identity();
        fill(x - 3, y - 3, x + w + 3, y + h, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) {
            drawString(font, lines.get(i), x, y + i * (font.lineHeight + 1), 0xFFFFFFFF, true);
        }
        pose.popPose();
    }

    public void save(Path file) throws IOException {
        if (file.getParent() != null) Files.createDirectories(file.getParent());
        ImageIO.write(image, "png", file.toFile());
    }
}
