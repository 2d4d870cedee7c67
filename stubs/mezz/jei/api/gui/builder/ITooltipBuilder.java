// Stand-in for JEI 19 (API, Minecraft 1.21.1): collects the lines of a tooltip.
package mezz.jei.api.gui.builder;

import net.minecraft.network.chat.Component;

public interface ITooltipBuilder {
    void add(Component line);
}
