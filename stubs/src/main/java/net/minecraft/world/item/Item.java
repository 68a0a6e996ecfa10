// Stand-in for Minecraft: an item type and its default uses.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class Item {
    final int maxStackSize;

    public Item(Properties properties) { maxStackSize = properties.maxStackSize; }
    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) { return InteractionResultHolder.pass(player.getItemInHand(hand)); }
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {}
    public boolean onDroppedByPlayer(ItemStack stack, Player player) { return true; }
    public ItemStack getDefaultInstance() { return new ItemStack(this); }
    public String getDescriptionId() { ResourceLocation id = Registries.ITEM.getKey(this); return "item." + id.getNamespace() + "." + id.getPath(); }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }

    public static class Properties {
        int maxStackSize = 64;

        public Properties stacksTo(int n) { maxStackSize = n; return this; }
        /**
         * Records nothing here, so fire resistance has no effect in this stub.
         */
        public Properties fireResistant() { return this; }
    }
}
