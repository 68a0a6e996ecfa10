// Stand-in for Minecraft: a player's 36 slots and off hand.
package net.minecraft.world.entity.player;

import java.util.*;

import net.minecraft.world.item.ItemStack;

public final class Inventory {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    public ItemStack offhand = ItemStack.EMPTY;
    public int selected;

    public ItemStack getSelected() { return items.get(selected); }

    public boolean add(ItemStack stack) {
        // Merges in list order only; Minecraft tries the selected slot and the off hand first.
        for (ItemStack held : items)
            if (!held.isEmpty() && ItemStack.isSameItemSameComponents(held, stack) && held.getCount() < held.getMaxStackSize()) {
                int moved = Math.min(stack.getCount(), held.getMaxStackSize() - held.getCount());
                held.grow(moved);
                stack.shrink(moved);
                if (stack.isEmpty()) return true;
            }
        for (int slot = 0; slot < items.size(); slot++)
            if (items.get(slot).isEmpty()) {
                items.set(slot, stack.split(stack.getCount()));
                return true;
            }
        return false;
    }
}
