/*
 * Item that links itself to a hose unit and opens its remote controls. Using it on the unit, or on
 * the upper HoseSpace block above it, stores the unit's position and dimension in the stack's
 * custom data. Using it on any other block is handed to MountedHoseRemote.mount, and using it in
 * the air asks RemoteScreen on the client to open for the stored position. linkedHose resolves a
 * link back to a HoseEntity only when the stack, dimension, position and loaded chunk all agree.
 */
package uk.co.solbelix.refuelinghose;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

final class HoseRemote extends Item {
    /**
     * Keys in the stack's custom data tag.
     */
    private static final String POSITION = "ControllerPosition";
    private static final String DIMENSION = "ControllerDimension";

    HoseRemote(Item.Properties properties) { super(properties); }

    private static CompoundTag data(ItemStack stack) {
        // copyTag returns a copy, so edits reach the stack only when it is set again.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        if (player == null) return InteractionResult.PASS;
        Level level = context.getLevel();
        BlockPos position = context.getClickedPos();
        BlockState state = level.getBlockState(position);
        // A click on the upper space block is redirected to the unit directly below it.
        if (state.is(RefuelingHose.SPACE.get()) && state.getValue(HoseSpace.UPPER)) position = position.below();
        if (!level.getBlockState(position).is(RefuelingHose.HOSE.get()))
            return MountedHoseRemote.mount(context);
        if (!level.isClientSide()) {
            ItemStack stack = context.getItemInHand();
            CompoundTag data = data(stack);
            // The position is packed into a single long and read back with BlockPos.of.
            data.putLong(POSITION, position.asLong());
            data.putString(DIMENSION, level.dimension().location().toString());
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(data));
            player.displayClientMessage(Component.literal("Linked to refueling hose at " + position.toShortString()), true);
        }
        // Both sides report success; only the server writes the link.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // RemoteScreen.requestOpen gets null when the remote is unlinked, and its answer decides
        // whether the use succeeds.
        if (level.isClientSide() && RemoteScreen.requestOpen(hand, linkedPosition(stack)))
            return InteractionResultHolder.success(stack);
        // The server always passes; opening the screen is client-side.
        return InteractionResultHolder.pass(stack);
    }

    static BlockPos linkedPosition(ItemStack stack) {
        // Only remote stacks yield a position, even if another stack carries the same key.
        if (!stack.is(RefuelingHose.REMOTE.get())) return null;
        CompoundTag data = data(stack);
        return data.contains(POSITION) ? BlockPos.of(data.getLong(POSITION)) : null;
    }

    static HoseEntity linkedHose(Player player, InteractionHand hand, BlockPos expected) {
        ItemStack stack = player.getItemInHand(hand);
        Level level = player.level();
        // The caller's position must match the stored link and the current dimension the stored
        // one; an unlinked remote gives null, which never equals expected.
        if (!expected.equals(linkedPosition(stack))
                || !level.dimension().location().toString().equals(data(stack).getString(DIMENSION))
                || !level.hasChunkAt(expected)) return null;
        return level.getBlockEntity(expected) instanceof HoseEntity hose ? hose : null;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        CompoundTag data = data(stack);
        // The tooltip reads the same position key, so it shows the link as stored, whether or not
        // the unit still exists.
        tooltip.add(Component.literal(data.contains(POSITION)
                ? "Linked: " + BlockPos.of(data.getLong(POSITION)).toShortString()
                : "Right-click a controller to link").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("Right-click air to open the controls")
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("Right-click a wall to mount; sneak-right-click to retrieve")
                .withStyle(ChatFormatting.GRAY));
    }
}
