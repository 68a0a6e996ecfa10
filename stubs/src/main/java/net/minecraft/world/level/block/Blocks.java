// Stand-in for Minecraft: the vanilla blocks the mod and the console use.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    /**
     * A plain Block here, not Minecraft's AirBlock.
     */
    public static final Block AIR = register("air", new Block(Properties.of().noCollission().replaceable().noLootTable()));
    /**
     * Blocks here have no strength, sound or map colour; Minecraft sets these for each block.
     */
    public static final Block STONE = register("stone", new Block(Properties.of()));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().noCollission().replaceable().noLootTable()));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, Properties.of().noCollission().replaceable().noLootTable()));
    public static final Block DRIED_KELP_BLOCK = register("dried_kelp_block", new Block(Properties.of()));
    public static final Block GRAY_CONCRETE = register("gray_concrete", new Block(Properties.of()));
    public static final Block IRON_BLOCK = register("iron_block", new Block(Properties.of()));
    public static final Block RED_CONCRETE = register("red_concrete", new Block(Properties.of()));
    public static final Block CUT_COPPER = register("cut_copper", new Block(Properties.of()));
    public static final Block LIME_CONCRETE = register("lime_concrete", new Block(Properties.of()));
    public static final Block BLACK_TERRACOTTA = register("black_terracotta", new Block(Properties.of()));

    private static Block register(String name, Block block) { return Registries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block); }
}
