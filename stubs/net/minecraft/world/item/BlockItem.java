// Stand-in for Minecraft 1.21.1: the item form of a block, which places it.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() {
        return block;
    }

    @Override
    public String getDescriptionId() {
        return block.getDescriptionId();
    }

    public InteractionResult place(BlockPlaceContext context) {
        Level level = context.getLevel();
        // Only replaceability is checked here; Minecraft also checks the placement state, survival
        // and entity collisions, and spares the stack in creative.
        if (!level.getBlockState(context.getClickedPos()).canBeReplaced()) return InteractionResult.FAIL;
        BlockState state = block.getStateForPlacement(context);
        level.setBlock(context.getClickedPos(), state, 11);
        if (context.getPlayer() != null) {
            NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, context.getClickedPos(), state, context.getPlayer()));
        }
        context.getItemInHand().shrink(1);
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
