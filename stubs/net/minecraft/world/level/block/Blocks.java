// Stand-in for Minecraft 1.21.1: the vanilla blocks the mod names.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public final class Blocks {
    public static final Block AIR = register("air", Properties.of().air());
    public static final Block STONE = register("stone", Properties.of());
    /**
     * Lava and water are plain blocks here, not liquid blocks, so their states report an empty
     * fluid, unlike Minecraft, where they hold their fluid.
     */
    public static final Block LAVA = register("lava", Properties.of().liquid());
    public static final Block WATER = register("water", Properties.of().liquid());
    public static final Block IRON_BLOCK = register("iron_block", Properties.of());
    public static final Block BLAST_FURNACE = register("blast_furnace", Properties.of());
    public static final Block RED_CONCRETE = register("red_concrete", Properties.of());
    public static final Block WHITE_CONCRETE = register("white_concrete", Properties.of());
    public static final Block LIGHT_BLUE_CONCRETE = register("light_blue_concrete", Properties.of());
    public static final Block ORANGE_CONCRETE = register("orange_concrete", Properties.of());
    public static final Block BEDROCK = register("bedrock", Properties.of());
    public static final Block RED_SANDSTONE = register("red_sandstone", Properties.of());
    public static final Block RED_SAND = register("red_sand", Properties.of());

    private Blocks() {
    }

    private static Block register(String name, Properties properties) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), new Block(properties));
    }
}
