/*
 * Wall-mounted holder for a hose remote: an invisible item frame whose frame item is empty. mount
 * places it when a sturdy horizontal face is clicked and the player may use the spot. It then
 * checks survives, and on the server stores a single remote, adds the entity and takes one from
 * the held stack. A sneaking main-hand click gives the remote back and removes the frame.
 */
package uk.co.solbelix.refuelinghose;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/** An invisible item frame that holds a hose remote on a wall and drops no frame item. */
final class MountedHoseRemote extends ItemFrame {
    /**
     * The type-and-level constructor that the entity type uses to create instances.
     */
    MountedHoseRemote(EntityType<? extends ItemFrame> type, Level level) {
        super(type, level);
    }

    private MountedHoseRemote(Level level, BlockPos pos, Direction face) {
        super(RefuelingHose.MOUNTED_REMOTE.get(), level, pos, face);
        setInvisible(true);
    }

    static InteractionResult mount(UseOnContext context) {
        Direction face = context.getClickedFace();
        // Walls only; clicks on a top or bottom face pass.
        if (!face.getAxis().isHorizontal()) return InteractionResult.PASS;
        Level level = context.getLevel();
        BlockPos wall = context.getClickedPos();
        if (!level.getBlockState(wall).isFaceSturdy(level, wall, face)) return InteractionResult.PASS;
        BlockPos pos = wall.relative(face);
        Player player = context.getPlayer();
        // No player, or no permission at the spot, gives FAIL.
        if (player == null || !player.mayUseItemAt(pos, face, context.getItemInHand()))
            return InteractionResult.FAIL;
        MountedHoseRemote frame = new MountedHoseRemote(level, pos, face);
        if (!frame.survives()) return InteractionResult.FAIL;
        if (!level.isClientSide()) {
            // Stores a copy of one remote. The held stack is only reduced after the entity has
            // been added, so a failed add costs nothing.
            frame.setItem(context.getItemInHand().copyWithCount(1), false);
            if (!level.addFreshEntity(frame)) return InteractionResult.FAIL;
            context.getItemInHand().shrink(1);
        }
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        // Only a sneaking main-hand click on a frame that holds a remote does anything. Every
        // other click passes without reaching the ItemFrame behaviour.
        if (hand != InteractionHand.MAIN_HAND || !player.isShiftKeyDown() || getItem().isEmpty())
            return InteractionResult.PASS;
        if (!level().isClientSide()) {
            ItemStack remote = getItem().copy();
            // The frame is emptied before it is discarded.
            setItem(ItemStack.EMPTY);
            discard();
            // If the inventory is full, the remote is dropped at the player instead.
            if (!player.addItem(remote)) player.drop(remote, false);
        }
        return InteractionResult.sidedSuccess(level().isClientSide());
    }

    @Override
    protected ItemStack getFrameItemStack() {
        // No frame item exists to return, because the frame is just an invisible mount.
        return ItemStack.EMPTY;
    }
}
