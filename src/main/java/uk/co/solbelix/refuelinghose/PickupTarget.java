/*
 * A floating, fire-ignoring entity that serves as the pickup point for one hose controller's
 * nozzle; a player with an empty main hand picks it up through the hose's pickUp. On each server
 * tick it checks that the controller's HoseEntity still names this entity's UUID as its pickup
 * target. It discards itself after 20 failed checks in a row. link must be called after creation
 * so the check and the pickup have a controller, and that position is saved with the entity.
 */
package uk.co.solbelix.refuelinghose;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class PickupTarget extends Entity {
    /**
     * Null until link or a load sets it; while null the entity never expires and cannot be picked
     * up.
     */
    private BlockPos controller;
    /**
     * Counts consecutive failed checks; it is not saved, so it restarts at 0 after a reload.
     */
    private int missingTicks;

    PickupTarget(EntityType<? extends PickupTarget> type, Level level) {
        super(type, level);
        setNoGravity(true);
    }

    void link(BlockPos controller) {
        // immutable stores a fixed copy, so a mutable position passed in cannot shift later.
        this.controller = controller.immutable();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    public void tick() {
        super.tick();
        clearFire();
        // Skips the check while the controller's chunk is unloaded, so the counter does not grow
        // and the entity is not discarded then.
        if (level().isClientSide() || controller == null || !level().hasChunkAt(controller)) return;
        if (level().getBlockEntity(controller) instanceof HoseEntity hose && getUUID().equals(hose.pickupTargetId())) {
            missingTicks = 0;
        } else if (++missingTicks >= 20) {
            discard();
        }
    }

    @Override
    public boolean displayFireAnimation() {
        return false;
    }

    @Override
    public boolean isPickable() {
        return !isInvisible() && !isRemoved();
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        // Pickup needs the main hand and needs that hand to be empty.
        if (hand != InteractionHand.MAIN_HAND || !player.getMainHandItem().isEmpty() || !isPickable()) {
            return InteractionResult.PASS;
        }
        if (level().isClientSide()) return InteractionResult.SUCCESS;
        if (controller != null
                && level().getBlockEntity(controller) instanceof HoseEntity hose
                && getUUID().equals(hose.pickupTargetId())
                && hose.pickUp(player)) {
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        controller = tag.contains("Controller") ? BlockPos.of(tag.getLong("Controller")) : null;
        // Reapplied on load so a restored entity keeps floating.
        setNoGravity(true);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (controller != null) tag.putLong("Controller", controller.asLong());
    }
}
