/*
 * Invisible helper block that stands either above the hose block as a thin cap or below it as a
 * near-full pickup space, chosen by UPPER. Right-clicks on the cap are passed to the HoseBlock
 * underneath. Right-clicks on the lower space with an empty main hand ask the HoseEntity above to
 * be picked up. ensure and clear place or remove only a space of the requested kind, and leave any
 * other block alone.
 */
package uk.co.solbelix.refuelinghose;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Invisible helper block: a cap above the hose block or a pickup space below it. */
final class HoseSpace extends Block {
    /**
     * True for the cap above the hose block; false for the pickup space below it.
     */
    static final BooleanProperty UPPER = BooleanProperty.create("upper");
    private static final VoxelShape CAP = box(0, 0, 0, 16, 4, 16);
    /**
     * Nearly a full block, at 15.3 of 16 pixels tall.
     */
    private static final VoxelShape PICKUP = box(0, 0, 0, 16, 15.3, 16);

    HoseSpace(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(UPPER, true));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(UPPER);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // Nothing is drawn for this block; it only supplies a shape and handles clicks.
        return RenderShape.INVISIBLE;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.getValue(UPPER) ? CAP : PICKUP;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
                                                     BlockPos pos, Player player, InteractionHand hand,
                                                     BlockHitResult hit) {
        // Only dried kelp blocks used on the cap go to the hose block below. They are passed with
        // the hose block's own position and state but the original hit result.
        if (state.getValue(UPPER) && stack.is(Items.DRIED_KELP_BLOCK)
                && level.getBlockState(pos.below()).getBlock() instanceof HoseBlock hose)
            return hose.useItemOn(stack, level.getBlockState(pos.below()), level, pos.below(), player, hand, hit);
        // For the remote, block use is skipped so the item's own use handles the click. Any other
        // item falls through to useWithoutItem.
        return stack.is(RefuelingHose.REMOTE.get()) ? ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION
                : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                                      Player player, BlockHitResult hit) {
        if (!state.getValue(UPPER)) {
            if (level.getBlockEntity(pos.above()) instanceof HoseEntity hose
                    && player.getMainHandItem().isEmpty()) {
                // The client reports success without calling pickUp, and the server makes the real
                // decision.
                if (level.isClientSide()) return InteractionResult.SUCCESS;
                return hose.pickUp(player) ? InteractionResult.CONSUME : InteractionResult.PASS;
            }
            return InteractionResult.PASS;
        }
        // A cap forwards empty-hand clicks to the hose block below, or passes if none is there.
        BlockPos lower = pos.below();
        return level.getBlockState(lower).getBlock() instanceof HoseBlock hose
                ? hose.useWithoutItem(level.getBlockState(lower), level, lower, player, hit)
                : InteractionResult.PASS;
    }

    /**
     * Returns true when a space of the same kind is already present and false when it is the other
     * kind. Otherwise it places a space only into air and returns whether that placement
     * succeeded.
     */
    static boolean ensure(Level level, BlockPos pos, boolean upper) {
        BlockState state = level.getBlockState(pos);
        if (state.is(RefuelingHose.SPACE.get())) return state.getValue(UPPER) == upper;
        return state.isAir() && level.setBlockAndUpdate(pos,
                RefuelingHose.SPACE.get().defaultBlockState().setValue(UPPER, upper));
    }

    /**
     * Removes the block only when it is a space of the given kind, so clearing never deletes an
     * unrelated block.
     */
    static void clear(Level level, BlockPos pos, boolean upper) {
        BlockState state = level.getBlockState(pos);
        if (state.is(RefuelingHose.SPACE.get()) && state.getValue(UPPER) == upper)
            level.removeBlock(pos, false);
    }
}
