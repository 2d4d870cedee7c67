/*
 * A block item that shows a fixed list of extra lines under its usual tooltip.
 */
package com.Galrifen.QuantumRocketry.item.custom;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.NotNull;

public class DevTooltipBlockItem extends BlockItem {
    private final List<Component> devTooltip;

    public DevTooltipBlockItem(Block block, Item.Properties properties, List<Component> devTooltip) {
        super(block, properties);
        // List.copyOf takes an unmodifiable snapshot, so later edits to the caller's list do not
        // show, and a null entry throws at construction.
        this.devTooltip = List.copyOf(devTooltip);
    }

    @Override
    public void appendHoverText(@NotNull ItemStack stack, @NotNull TooltipContext context, @NotNull List<Component> tooltipComponents, @NotNull TooltipFlag tooltipFlag) {
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
        // Added after the lines from super, each time the tooltip is built.
        tooltipComponents.addAll(this.devTooltip);
    }
}
