// Stand-in for JEI 19 (API, Minecraft 1.21.1): something JEI can draw (an icon).
package mezz.jei.api.gui.drawable;

import net.minecraft.client.gui.GuiGraphics;

public interface IDrawable {
    int getWidth();

    int getHeight();

    void draw(GuiGraphics graphics, int xOffset, int yOffset);
}
