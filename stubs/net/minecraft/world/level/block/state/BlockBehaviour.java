// Stand-in for Minecraft 1.21.1: what a block does, with the protected hooks its state calls.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    protected abstract MapCodec<? extends Block> codec();

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        return InteractionResult.PASS;
    }

    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    public static class Properties {
        boolean air;
        boolean liquid;
        boolean hasCollision = true;
        boolean replaceable;

        public static Properties of() {
            return new Properties();
        }

        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties copy = new Properties();
            copy.air = block.properties.air;
            copy.liquid = block.properties.liquid;
            copy.hasCollision = block.properties.hasCollision;
            copy.replaceable = block.properties.replaceable;
            return copy;
        }

        /**
         * Here air() and liquid() also clear collision and make the block replaceable, where in
         * Minecraft each sets only its own flag.
         */
        public Properties air() {
            air = true;
            return noCollission().replaceable();
        }

        public Properties liquid() {
            liquid = true;
            return noCollission().replaceable();
        }

        public Properties noCollission() {
            hasCollision = false;
            return this;
        }

        public Properties replaceable() {
            replaceable = true;
            return this;
        }

        /**
         * Has no effect here, where in Minecraft the block then drops nothing.
         */
        public Properties noLootTable() {
            return this;
        }
    }
}
