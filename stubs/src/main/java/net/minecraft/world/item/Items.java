// Stand-in for Minecraft: the vanilla items the mod and the console use.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item STONE = register("stone", new BlockItem(Blocks.STONE, new Item.Properties()));
    public static final Item DRIED_KELP_BLOCK = register("dried_kelp_block", new BlockItem(Blocks.DRIED_KELP_BLOCK, new Item.Properties()));
    /**
     * A plain Item here, so using it on a block passes and hangs no frame.
     */
    public static final Item ITEM_FRAME = register("item_frame", new Item(new Item.Properties()));

    private static Item register(String name, Item item) { return Registries.ITEM.register(ResourceLocation.withDefaultNamespace(name), item); }
}
