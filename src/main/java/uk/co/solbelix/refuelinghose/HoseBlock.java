/*
 * Create kinetic block for a hose unit that faces one of four horizontal directions and takes its
 * shaft along the axis perpendicular to that facing. Item use extends the hose with dried kelp
 * blocks or attaches a nozzle, which first claims the block below through HoseSpace. Empty-hand
 * use maps the click into a north-facing panel frame and projects the eye ray onto the sloped
 * control panel. That point picks the reel or transfer button, or else picks up the nozzle.
 * Removal drops any attached nozzle and clears the HoseSpace blocks above and below before the
 * block entity goes away.
 */
package uk.co.solbelix.refuelinghose;

import com.simibubi.create.content.kinetics.base.KineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class HoseBlock extends KineticBlock implements IBE<HoseEntity> {
    static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    HoseBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Returning null cancels placement; the block above must be empty because removal later
        // clears a HoseSpace there.
        if (!context.getLevel().isEmptyBlock(context.getClickedPos().above())) return null;
        Direction face = context.getClickedFace();
        // Clicking a horizontal side faces the unit that way (the east side gives EAST); clicking
        // a top or bottom face turns it back toward the player.
        return defaultBlockState().setValue(FACING, face.getAxis().isHorizontal()
                ? face : context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring is expressed as the rotation the mirror implies for the current facing.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        // The shaft runs perpendicular to the facing: NORTH turned clockwise is EAST, so the axis
        // is X.
        return state.getValue(FACING).getClockWise().getAxis();
    }

    @Override
    public boolean hasShaftTowards(LevelReader level, BlockPos pos, BlockState state, Direction face) {
        // Shafts connect on both faces along the rotation axis and on no other face.
        return face.getAxis() == getRotationAxis(state);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
            BlockPos pos, Player player, InteractionHand hand, BlockHitResult result) {
        // Only the server extends the hose and charges the kelp; the client just reports success.
        if (stack.is(Items.DRIED_KELP_BLOCK) && level.getBlockEntity(pos) instanceof HoseEntity hose) {
            if (!level.isClientSide()) {
                if (!hose.extendHose()) {
                    player.displayClientMessage(Component.literal("Hose is already at its 200 m limit."), true);
                    // CONSUME, not FAIL: a failed block use falls through to the kelp item's own placement.
                    return ItemInteractionResult.CONSUME;
                }
                // Creative players keep the item.
                if (!player.getAbilities().instabuild) stack.shrink(1);
                player.displayClientMessage(Component.literal("Hose extended to " + hose.maxHoseLength() + " m"), true);
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }
        // SKIP_DEFAULT_BLOCK_INTERACTION lets the remote's own useOn run, which links it to this
        // unit.
        if (stack.is(RefuelingHose.REMOTE.get())) return ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
        CustomData custom = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        // Any stack whose custom data holds a HoseController key is handed to its own item use in
        // the same way.
        if (custom.contains("HoseController")) return ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
        // A nozzle is accepted only when none is attached; otherwise the stack falls through to
        // the default below.
        if (stack.is(RefuelingHose.NOZZLE.get()) && level.getBlockEntity(pos) instanceof HoseEntity hose
                && !hose.hasNozzle()) {
            if (!level.isClientSide()) {
                // A nozzle needs the space below, so FAIL leaves the nozzle in hand when that
                // space cannot be claimed.
                if (!HoseSpace.ensure(level, pos.below(), false)) {
                    player.displayClientMessage(Component.literal("Clear the block below the hose unit first."), true);
                    return ItemInteractionResult.FAIL;
                }
                hose.attachNozzle();
                if (!player.getAbilities().instabuild) stack.shrink(1);
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }
        // PASS_TO_DEFAULT_BLOCK_INTERACTION lets useWithoutItem run, so the panel buttons respond
        // even with an unrelated item in hand.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult result) {
        Direction facing = state.getValue(FACING);
        Vec3 origin = Vec3.atLowerCornerOf(pos);
        // The hit point is turned into a north-facing frame so the panel bounds below hold for
        // every facing.
        Vec3 hit = panelLocal(result.getLocation().subtract(origin), facing);
        if (!(level.getBlockEntity(pos) instanceof HoseEntity hose)) return InteractionResult.PASS;

        // Project the look ray onto the sloped control panel plane (y - z = 1.014)
        Vec3 eye = panelLocal(HoseCoordinates.local(hose, player.getEyePosition()).subtract(origin), facing);
        // The eye goes through HoseCoordinates.local first, so it shares the block's frame when
        // the unit sits on a Sable sub-level.
        Vec3 ray = hit.subtract(eye);
        double denominator = ray.y - ray.z;
        if (Math.abs(denominator) > 1.0E-6) {
            // Solving (eye.y + t·ray.y) − (eye.z + t·ray.z) = 1.014 for t gives this fraction; t =
            // 1 is the original hit point.
            double fraction = (1.014 - eye.y + eye.z) / denominator;
            // The panel point is used only if it lies ahead of the eye and within 0.7 blocks of
            // the original hit along the ray.
            if (fraction > 0.0 && Math.abs(fraction - 1.0) * ray.length() <= 0.7) {
                Vec3 panel = eye.add(ray.scale(fraction));
                if (panel.z >= -0.035 && panel.z <= 0.28) hit = panel;
            }
        }

        double x = hit.x;
        // box marks the control panel region in the north-facing frame.
        boolean box = hit.y >= 0.95 && hit.y <= 1.3 && hit.z >= -0.035 && hit.z <= 0.29;
        if (!box) {
            // Outside the panel, a pickup needs a click on the front face or a docked hose, an
            // empty main hand and an attached nozzle.
            boolean docked = result.getDirection() == facing || hose.isDocked();
            if (!docked || !player.getMainHandItem().isEmpty() || !hose.hasNozzle()) return InteractionResult.PASS;
            // The client reports success at once; the server decides through pickUp.
            if (level.isClientSide()) return InteractionResult.SUCCESS;
            return hose.pickUp(player) ? InteractionResult.CONSUME : InteractionResult.PASS;
        }
        // Panel x 0.85–0.97 is the reel button and 0.71–0.85 the transfer button; a hit at x = 0.9
        // steps the reel position.
        if (x >= 0.85 && x <= 0.97) {
            if (!level.isClientSide()) hose.selectHose(player, next(hose.reelPosition()));
            return InteractionResult.sidedSuccess(level.isClientSide());
        }
        if (x >= 0.71 && x < 0.85) {
            if (!level.isClientSide()) hose.selectMode(player, next(hose.transferPosition()));
            return InteractionResult.sidedSuccess(level.isClientSide());
        }
        return InteractionResult.PASS;
    }

    private static int next(int position) {
        // Positions cycle 1 → 0 → −1 → 1.
        return position == -1 ? 1 : position - 1;
    }

    // Maps a block-local point into the frame of a north-facing panel
    private static Vec3 panelLocal(Vec3 p, Direction facing) {
        // For SOUTH, a point at x 0.9, z 0.1 maps to x 0.1, z 0.9, its mirror through the block
        // centre.
        return switch (facing) {
            case SOUTH -> new Vec3(1 - p.x, p.y, 1 - p.z);
            case EAST -> new Vec3(p.z, p.y, 1 - p.x);
            case WEST -> new Vec3(1 - p.z, p.y, p.x);
            default -> p;
        };
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moved) {
        // The nozzle drops only on the server, for a real change of block type and not for a
        // piston move.
        if (!moved && !state.is(replacement.getBlock()) && !level.isClientSide()
                && level.getBlockEntity(pos) instanceof HoseEntity hose && hose.hasNozzle())
            popResource(level, pos, new ItemStack(RefuelingHose.NOZZLE.get()));
        // Unlike the nozzle drop, this cleanup ignores the moved flag.
        if (!state.is(replacement.getBlock()) && !level.isClientSide()) {
            if (level.getBlockEntity(pos) instanceof HoseEntity hose) hose.clearPickupTarget();
            // The false flag for the space below matches the one HoseSpace.ensure used when the
            // nozzle was attached.
            HoseSpace.clear(level, pos.above(), true);
            HoseSpace.clear(level, pos.below(), false);
        }
        // super runs last because vanilla removal drops the block entity that the steps above
        // read.
        super.onRemove(state, level, pos, replacement, moved);
    }

    @Override public Class<HoseEntity> getBlockEntityClass() { return HoseEntity.class; }
    @Override public BlockEntityType<HoseEntity> getBlockEntityType() { return RefuelingHose.HOSE_ENTITY.get(); }
}
