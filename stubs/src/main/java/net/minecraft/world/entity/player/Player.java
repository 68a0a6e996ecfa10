// Stand-in for Minecraft: a player with hands, inventory, look and received messages.
package net.minecraft.world.entity.player;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Player extends Entity {
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    private final Inventory inventory;
    private final Abilities abilities;
    public final List<String> received;
    private boolean shiftKeyDown;

    public Player(Level level, UUID id, Inventory inventory, Abilities abilities, List<String> received) {
        super(null, level);
        setUUID(id);
        this.inventory = inventory;
        this.abilities = abilities;
        this.received = received;
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override protected void readAdditionalSaveData(CompoundTag tag) {}
    @Override protected void addAdditionalSaveData(CompoundTag tag) {}
    @Override public void tick() {}

    public Abilities getAbilities() { return abilities; }
    public ItemStack getMainHandItem() { return inventory.getSelected(); }
    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand; }
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.items.set(inventory.selected, stack); else inventory.offhand = stack;
    }
    public boolean addItem(ItemStack stack) { return inventory.add(stack); }
    /**
     * Ignores randomly and spawns no entity. The stack is only listed in the level's drops, 0.3
     * below eye height.
     */
    public void drop(ItemStack stack, boolean randomly) { level().addDrop(stack, getEyePosition().add(0, -0.3, 0)); }
    /**
     * Always true here, unlike Minecraft, which checks the player's build ability.
     */
    public boolean mayUseItemAt(BlockPos pos, Direction face, ItemStack stack) { return true; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    /**
     * Records the text in received, tagged by where it would appear, instead of showing it.
     */
    public void displayClientMessage(Component message, boolean actionBar) { received.add((actionBar ? "[action bar] " : "[chat] ") + message.getString()); }
    public Vec3 getEyePosition() { return position().add(0, 1.62, 0); }
    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(getXRot()), yaw = Math.toRadians(-getYRot());
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }
}
