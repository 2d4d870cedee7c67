/*
 * Block item that refuses placement outside the Firmament dimension, showing the player the stored
 * failure message, and otherwise places the block through the parent class.
 */
package com.Galrifen.QuantumRocketry.item.custom;

import com.Galrifen.QuantumRocketry.world.ModDimensions;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.NotNull;

public class FirmamentOnlyBlockItem extends DevTooltipBlockItem {
    private final Component placementFailureMessage;

    public FirmamentOnlyBlockItem(Block block, Item.Properties properties, List<Component> devTooltip, Component placementFailureMessage) {
        super(block, properties, devTooltip);
        this.placementFailureMessage = placementFailureMessage;
    }

    @Override
    public @NotNull InteractionResult place(BlockPlaceContext context) {
        // Any other dimension stops here, before the parent's placement logic runs, so no block is
        // placed.
        if (context.getLevel().dimension() != ModDimensions.THE_FIRMAMENT) {
            // The context may carry no player, in which case the failure is returned without a
            // message.
            if (context.getPlayer() != null) {
                // Passing true shows the message on the action bar rather than in chat.
                context.getPlayer().displayClientMessage(this.placementFailureMessage, true);
            }
            return InteractionResult.FAIL;
        }

        return super.place(context);
    }
}
