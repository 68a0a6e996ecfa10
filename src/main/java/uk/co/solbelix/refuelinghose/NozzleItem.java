/*
 * A nozzle item tied to one hose controller, storing the controller's packed block position under
 * HoseController in the stack's custom data. linked builds such a stack and belongsTo checks a
 * stack against a position. Using the nozzle on the controller block passes it to the hose's
 * setDown; using it on any other block or in the air passes it to release. Dropping a linked
 * nozzle calls release instead of throwing the item.
 */
package uk.co.solbelix.refuelinghose;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

final class NozzleItem extends Item {
    NozzleItem(Properties properties) {
        super(properties);
    }

    /**
     * Returns a copy of the custom data, so reading it never alters the stack; a stack without
     * data yields an empty tag.
     */
    private static CompoundTag data(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    /**
     * Needs both the nozzle item and an exact position match, so an unlinked nozzle never belongs
     * to any controller.
     */
    static boolean belongsTo(ItemStack stack, BlockPos controller) {
        var tag = data(stack);
        return stack.is(RefuelingHose.NOZZLE.get())
                && tag.contains("HoseController")
                && tag.getLong("HoseController") == controller.asLong();
    }

    static ItemStack linked(BlockPos controller) {
        var stack = new ItemStack(RefuelingHose.NOZZLE.get());
        var tag = new CompoundTag();
        tag.putLong("HoseController", controller.asLong());
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return stack;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        var tag = data(context.getItemInHand());
        // Unlinked nozzles and uses with no player fall through to normal item behaviour.
        if (!tag.contains("HoseController") || context.getPlayer() == null) return InteractionResult.PASS;
        var level = context.getLevel();
        var controller = BlockPos.of(tag.getLong("HoseController"));
        // The client reports success at once so the hand swings; the server decides the real
        // outcome and gives FAIL if no HoseEntity is at the stored position.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (!(level.getBlockEntity(controller) instanceof HoseEntity hose)) return InteractionResult.FAIL;
        if (context.getClickedPos().equals(controller)) {
            return hose.setDown(context.getPlayer(), null, context.getItemInHand()) ? InteractionResult.CONSUME : InteractionResult.FAIL;
        } else {
            return hose.release(context.getPlayer(), context.getItemInHand(), true) ? InteractionResult.CONSUME : InteractionResult.FAIL;
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        var stack = player.getItemInHand(hand);
        var tag = data(stack);
        // Only the main hand triggers release, so a nozzle in the off hand does nothing here.
        if (hand != InteractionHand.MAIN_HAND || !tag.contains("HoseController")) return InteractionResultHolder.pass(stack);
        if (!level.isClientSide() && level.getBlockEntity(BlockPos.of(tag.getLong("HoseController"))) instanceof HoseEntity hose) {
            hose.release(player, stack, true);
        }
        // Re-reads the hand rather than reusing stack, so the result reflects whatever release
        // left there.
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
    }

    @Override
    public boolean onDroppedByPlayer(ItemStack stack, Player player) {
        var tag = data(stack);
        // Unlinked nozzles drop like any other item.
        if (!tag.contains("HoseController")) return true;
        if (!player.level().isClientSide()
                && player.level().getBlockEntity(BlockPos.of(tag.getLong("HoseController"))) instanceof HoseEntity hose) {
            hose.release(player, stack, false);
        }
        // Returning false cancels the drop, so a linked nozzle is not thrown into the world.
        return false;
    }
}
