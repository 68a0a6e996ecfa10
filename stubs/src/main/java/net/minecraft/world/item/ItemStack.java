// Stand-in for Minecraft: a count of one item with its components.
package net.minecraft.world.item;

import java.util.*;

import net.minecraft.core.component.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.component.CustomData;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this.item = item; this.count = count; }
    public boolean isEmpty() { return item == null || count <= 0; }
    public Item getItem() { return item; }
    public boolean is(Item other) { return !isEmpty() && item == other; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { if (this != EMPTY) this.count = count; }
    public void shrink(int n) { setCount(count - n); }
    public void grow(int n) { setCount(count + n); }
    public int getMaxStackSize() { return item == null ? 64 : item.maxStackSize; }

    @SuppressWarnings("unchecked")
    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) { return components.containsKey(type) ? (T) components.get(type) : fallback; }
    public <T> void set(DataComponentType<T> type, T value) { components.put(type, value); }
    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, n);
        copy.components.putAll(components);
        return copy;
    }
    public ItemStack copy() { return copyWithCount(count); }
    public ItemStack split(int n) { ItemStack part = copyWithCount(Math.min(n, getCount())); shrink(part.getCount()); return part; }
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) { return a.item == b.item && a.components.equals(b.components); }
    /**
     * Ignores any custom name, which Minecraft shows instead of the translated item name.
     */
    public Component getHoverName() { return Component.translatable(item.getDescriptionId()); }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        if (isEmpty()) return tag;
        // Writes custom data under its own key; Minecraft saves all components under a components
        // compound.
        tag.putString("id", Registries.ITEM.getKey(item).toString());
        tag.putInt("count", count);
        CustomData custom = getOrDefault(DataComponents.CUSTOM_DATA, null);
        if (custom != null) tag.put("custom_data", custom.copyTag());
        return tag;
    }
    public static ItemStack parse(CompoundTag tag) {
        if (!tag.contains("id")) return EMPTY;
        ItemStack stack = new ItemStack(Registries.ITEM.get(ResourceLocation.parse(tag.getString("id"))), tag.getInt("count"));
        if (tag.contains("custom_data")) stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag.getCompound("custom_data")));
        return stack;
    }
    @Override public String toString() {
        if (isEmpty()) return "empty";
        CustomData custom = getOrDefault(DataComponents.CUSTOM_DATA, null);
        return count + " " + Registries.ITEM.getKey(item) + (custom == null ? "" : " " + custom);
    }
    @Override public boolean equals(Object o) { return o == this; }
    /**
     * Minecraft keeps identity hashing, but here the hash follows item and count, so it changes
     * whenever the count does.
     */
    @Override public int hashCode() { return Objects.hashCode(item) + count; }
}
