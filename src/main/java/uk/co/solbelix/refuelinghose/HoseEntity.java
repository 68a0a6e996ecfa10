/*
 * Runs a shaft-driven hose that moves fluid between a one-bucket buffer and the world through a
 * nozzle that can be lowered under the block, carried in a player's hand, thrown or dropped,
 * parked on a block, or reeled back in. On the server each tick, the flow rate is sampled first,
 * then the carried nozzle follows the player, the flying nozzle moves, and the pickup entity is
 * kept at the nozzle. Every third tick with the shaft turning, the hose exchanges fluid with
 * neighbouring pipes, tanks and handlers, then either sucks a source block at the nozzle or places
 * buffered fluid there. The nozzle's place is held by carrier/carriedPosition, flight,
 * parked/parkedPosition and depth, and it counts as docked when all of these are clear and depth
 * is 0. The reel and transfer switches each take -1, 0 or +1, and clients only track the hose for
 * rendering.
 */
package uk.co.solbelix.refuelinghose;

import com.simibubi.create.content.fluids.FluidPropagator;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

public final class HoseEntity extends KineticBlockEntity {
    /**
     * Reach starts at 50 blocks, grows in steps of 10 and is capped at 200.
     */
    static final int BASE_LENGTH = 50, MAX_LENGTH = 200, LENGTH_PER_KELP = 10;
    /**
     * Bounds the lowering depth, the flight distance, the carry distance and the set-down
     * distance; read clamps it into [BASE_LENGTH, MAX_LENGTH].
     */
    private int maxLength = BASE_LENGTH;

    public int maxHoseLength() {
        return maxLength;
    }

    /**
     * Returns false once at the cap, otherwise adds one step clamped to the cap, so 190 becomes
     * 200 and the next call returns false.
     */
    boolean extendHose() {
        if (maxLength >= MAX_LENGTH) return false;
        maxLength = Math.min(MAX_LENGTH, maxLength + LENGTH_PER_KELP);
        notifyUpdate();
        return true;
    }
    /**
     * Holds exactly one bucket; intake only runs when a whole 1000 mB fits, and placing fluid
     * needs a full 1000 mB.
     */
    private final FluidTank buffer = new FluidTank(1000);
    /**
     * Handler exposed to pipes, with its direction gated by the transfer switch: it accepts fluid
     * only at -1 and gives fluid only at +1, and both need a turning shaft; executed moves are
     * added to the flow sample.
     */
    private final IFluidHandler outlet = new IFluidHandler() {
        @Override public int getTanks() { return 1; }
        @Override public FluidStack getFluidInTank(int tank) { return buffer.getFluidInTank(tank); }
        @Override public int getTankCapacity(int tank) { return buffer.getTankCapacity(tank); }
        // Reports fluid as valid only in drain-tank mode, matching the fill gate below.
        @Override public boolean isFluidValid(int tank, FluidStack stack) { return transfer < 0 && buffer.isFluidValid(tank, stack); }
        @Override public int fill(FluidStack stack, FluidAction action) {
            if (transfer >= 0 || getSpeed() == 0) return 0;
            int filled = buffer.fill(stack, action);
            if (filled > 0 && action.execute()) recordTransfer(filled);
            return filled;
        }
        @Override public FluidStack drain(FluidStack stack, FluidAction action) {
            if (transfer <= 0 || getSpeed() == 0) return FluidStack.EMPTY;
            FluidStack drained = buffer.drain(stack, action);
            reportDrain(drained, action);
            return drained;
        }
        @Override public FluidStack drain(int amount, FluidAction action) {
            if (transfer <= 0 || getSpeed() == 0) return FluidStack.EMPTY;
            FluidStack drained = buffer.drain(amount, action);
            reportDrain(drained, action);
            return drained;
        }
    };

    /** -1 pays the hose out. 0 leaves the nozzle where it is. +1 draws it in. */
    private int reel;
    /**
     * Blocks the docked nozzle hangs below the hose; tick moves it one step per pass toward its
     * goal.
     */
    private int depth;
    /**
     * Whether a nozzle is fitted; nearly every action requires it.
     */
    private boolean attached;
    /**
     * UUID of the player holding the nozzle; null when nobody carries it.
     */
    private UUID carrier;
    /**
     * UUID of the PickupTarget entity kept at the nozzle.
     */
    private UUID pickupTarget;
    /**
     * Exact position of a free nozzle while flying or falling; null otherwise.
     */
    private Vec3 flight;
    /**
     * Per-tick velocity of the flying nozzle.
     */
    private Vec3 motion = Vec3.ZERO;
    /**
     * Block the nozzle rests in when parked; parkedPosition below keeps the exact point.
     */
    private BlockPos parked;
    private Vec3 parkedPosition;
    /**
     * Hand point of the carried nozzle, sent to clients only.
     */
    private Vec3 carriedPosition;
    /** -1 is Empty. 0 is Stop. +1 is Fill. */
    private int transfer, flowRate, sampledTransfer;
    /**
     * Latches whether the nozzle cage is touching a liquid source, sampled on
     * the same tick cadence as the intake.
     */
    private boolean sourceAtPickup;
    /**
     * Long.MIN_VALUE marks that no sample window has started yet.
     */
    private long sampleStarted = Long.MIN_VALUE;

    /**
     * Only the carrying player can release. The nozzle starts 0.35 ahead of the eye along the look
     * vector and 0.45 below it; a throw gives it 0.65 blocks per tick along the look, otherwise it
     * drops straight down. Reel and parking are cleared so updateFlight takes over.
     */
    boolean release(Player player, ItemStack nozzle, boolean thrown) {
        if (!player.getUUID().equals(carrier)) return false;
        flight = player.getEyePosition().add(player.getLookAngle().scale(0.35)).add(0, -0.45, 0);
        motion = thrown ? player.getLookAngle().scale(0.65) : Vec3.ZERO;
        carrier = null;
        carriedPosition = null;
        parked = null;
        parkedPosition = null;
        reel = 0;
        // The exact main-hand stack is emptied; any other stack passed in is shrunk by one.
        if (player.getMainHandItem() == nozzle) player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        else nozzle.shrink(1);
        // Pushes the changed inventory to the player's client.
        if (player instanceof ServerPlayer serverPlayer) serverPlayer.inventoryMenu.broadcastChanges();
        notifyUpdate();
        return true;
    }

    /**
     * Moves a free nozzle: pulled toward the controller while reeling in,
     * otherwise falling through air or sinking slowly in fluid until it lands.
     */
    private void updateFlight() {
        if (flight == null) return;
        Vec3 home = controllerCenter();
        // Reeling in only pulls while the shaft turns; with no speed, a nozzle set to reel in
        // falls like any other.
        boolean reeling = reel > 0 && getSpeed() != 0;
        // Within 1.3 blocks of the controller centre, the nozzle counts as home and returns to the
        // docked state with depth 0.
        if (reeling && flight.distanceTo(home) < 1.3) {
            flight = null;
            parked = null;
            parkedPosition = null;
            depth = 0;
            reel = 0;
            notifyUpdate();
            return;
        }
        // Reeling moves at a fixed 0.45 blocks per tick toward home. In air, gravity adds 0.055
        // and drag keeps 96%. In fluid, checked at the bottom point 0.49 below the centre,
        // horizontal speed keeps 60% and the fall is capped at 0.18, e.g. y -0.3 gives max(-0.18,
        // -0.22) = -0.18.
        if (reeling) motion = home.subtract(flight).normalize().scale(0.45);
        else if (level.getFluidState(BlockPos.containing(flight.add(0, -0.49, 0))).isEmpty())
            motion = motion.add(0, -0.055, 0).scale(0.96);
        else motion = new Vec3(motion.x * 0.6, Math.max(-0.18, motion.y * 0.55 - 0.055), motion.z * 0.6);
        Vec3 goal = flight.add(motion);
        Vec3 offset = goal.subtract(home);
        // Clamps the goal onto the sphere of reach around home, so with reach 50 an offset of 52
        // is scaled back to 50.
        if (offset.length() > maxLength) goal = home.add(offset.normalize().scale(maxLength));
        // On a mounted hose, a ray along the nozzle's bottom catches a landing, and the nozzle is
        // parked 0.491 above the hit so its bottom rests just clear of the surface.
        if (!reeling && HoseCoordinates.mounted(this)) {
            BlockHitResult hit = collisionBelow(flight, goal);
            if (hit.getType() != HitResult.Type.MISS) {
                parkAt(hit.getLocation().add(0, 0.491, 0));
                return;
            }
        }
        /* Step along the path and stop at the last point whose bottom is not inside a collider. */
        Vec3 reached = flight;
        // Samples 32 points per block and at least one, so a 0.5-block move takes 16 steps.
        int steps = Math.max(1, (int) Math.ceil(flight.distanceTo(goal) * 32));
        for (int step = 1; step <= steps; step++) {
            Vec3 point = flight.lerp(goal, (double) step / steps);
            Vec3 bottom = point.add(0, -0.49, 0);
            BlockPos pos = BlockPos.containing(bottom);
            // Stops before unloaded or out-of-height cells instead of moving into them.
            if (level.isOutsideBuildHeight(pos) || !level.hasChunkAt(pos)) break;
            // Collision boxes are in block-local coordinates, so the bottom point is shifted to
            // match.
            Vec3 local = bottom.subtract(Vec3.atLowerCornerOf(pos));
            if (level.getBlockState(pos).getCollisionShape(level, pos).toAabbs().stream()
                .anyMatch(box -> box.contains(local))) break;
            reached = point;
        }
        // When not reeling, a blocked move or a goal cut short by reach parks the nozzle at the
        // last free point. While reeling, a blocked nozzle stays in flight at that point and tries
        // again next tick.
        if (!reeling && (reached.distanceToSqr(goal) > 1e-9 || offset.length() > maxLength)) {
            parkedPosition = reached;
            parked = BlockPos.containing(reached.add(0, -0.49, 0));
            flight = null;
        } else flight = reached;
        // Syncs every tick the nozzle is in flight so clients can follow it.
        notifyUpdate();
    }

    /**
     * Stores the exact point and derives the parked block from the bottom point 0.49 below it.
     */
    private void parkAt(Vec3 position) {
        parkedPosition = position;
        parked = BlockPos.containing(position.add(0, -0.49, 0));
        flight = null;
        notifyUpdate();
    }

    /**
     * Casts between the two bottom points against colliders only, ignoring fluids.
     */
    private BlockHitResult collisionBelow(Vec3 from, Vec3 to) {
        return level.clip(new ClipContext(from.add(0, -0.49, 0), to.add(0, -0.49, 0),
            ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty()));
    }

    /**
     * Every reach check measures from this point, which is the block centre mapped through
     * HoseCoordinates.world.
     */
    private Vec3 controllerCenter() {
        return HoseCoordinates.world(this, Vec3.atCenterOf(worldPosition));
    }

    /**
     * True only when a nozzle is fitted and it is not carried, flying or parked, and is fully
     * raised.
     */
    boolean isDocked() {
        return attached && carrier == null && flight == null && parked == null && depth == 0;
    }

    /**
     * Depth 0 and 1 both give the centre of the block below, and depth 3 gives the centre two
     * blocks lower still. Server-side callers pass -1 as the partial tick.
     */
    Vec3 loweredPosition(float partialTick) {
        return HoseCoordinates.render(this, Vec3.atCenterOf(worldPosition.below()), partialTick)
            .add(0, -Math.max(0, depth - 1), 0);
    }

    UUID pickupTargetId() {
        return pickupTarget;
    }

    /**
     * Discards the entity when the server can resolve it, and forgets the UUID even when it
     * cannot.
     */
    void clearPickupTarget() {
        if (pickupTarget == null) return;
        if (level instanceof ServerLevel server) {
            Entity entity = server.getEntity(pickupTarget);
            if (entity != null) entity.discard();
        }
        pickupTarget = null;
        setChanged();
    }

    /** Keeps the pickup entity at the nozzle, spawning a new one when it is missing. */
    private void updatePickupTarget() {
        // Runs on the server only; without a nozzle the entity is removed.
        if (!(level instanceof ServerLevel server)) return;
        if (!attached) {
            clearPickupTarget();
            return;
        }
        Vec3 nozzle = nozzlePosition();
        // A nozzle that is docked or lowered under the hose has no free position, so the lowered
        // point is used.
        if (nozzle == null) nozzle = loweredPosition(-1);
        // Waits while the chunk is unloaded rather than spawning an entity there.
        if (!server.hasChunkAt(BlockPos.containing(nozzle))) return;
        Entity existing = pickupTarget == null ? null : server.getEntity(pickupTarget);
        // A UUID that resolves to nothing or to another entity type gets a fresh PickupTarget, and
        // an entity of the wrong type is discarded first.
        boolean spawn = !(existing instanceof PickupTarget);
        PickupTarget target;
        if (existing instanceof PickupTarget live) target = live;
        else {
            if (existing != null) existing.discard();
            target = new PickupTarget(RefuelingHose.PICKUP.get(), server);
        }
        // The link, the position 0.5 below the nozzle, the facing and the visibility are refreshed
        // every tick; the entity is hidden while the nozzle is carried or docked on a mounted
        // hose.
        target.link(worldPosition);
        target.setPos(nozzle.x, nozzle.y - 0.5, nozzle.z);
        target.setYRot(getBlockState().getValue(HoseBlock.FACING).toYRot());
        target.setInvisible(carrier != null || isDocked() && HoseCoordinates.mounted(this));
        // The UUID is recorded only when spawning succeeds, so a failed spawn is retried next
        // tick.
        if (spawn && server.addFreshEntity(target)) {
            pickupTarget = target.getUUID();
            setChanged();
        }
    }

    /**
     * Needs a fitted, uncarried nozzle and an empty main hand. Flight and parking are cleared but
     * depth is left as it is, and tick skips depth changes while the nozzle is carried.
     */
    boolean pickUp(Player player) {
        if (!attached || carrier != null || !player.getMainHandItem().isEmpty()) return false;
        carrier = player.getUUID();
        flight = null;
        parked = null;
        parkedPosition = null;
        reel = 0;
        HoseSpace.clear(level, worldPosition.below(), false);
        player.setItemInHand(InteractionHand.MAIN_HAND, NozzleItem.linked(worldPosition));
        notifyUpdate();
        return true;
    }

    /**
     * Only the carrier can set the nozzle down. A null position sends it back to the dock at depth
     * 0. Otherwise the block must be loaded, have an empty collision shape, and have its centre
     * within reach, compared squared (reach 50 gives 2500). On failure it returns false and the
     * item stays in hand.
     */
    boolean setDown(Player player, BlockPos pos, ItemStack nozzle) {
        if (!player.getUUID().equals(carrier)) return false;
        if (pos == null) {
            depth = 0;
            parked = null;
            parkedPosition = null;
            reel = 0;
        } else {
            if (!level.hasChunkAt(pos)
                || Vec3.atCenterOf(pos).distanceToSqr(controllerCenter()) > maxLength * maxLength
                || !level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()) return false;
            parked = pos.immutable();
            parkedPosition = Vec3.atCenterOf(parked);
        }
        // Removes the item the same way release does.
        if (player.getMainHandItem() == nozzle) player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        else nozzle.shrink(1);
        if (player instanceof ServerPlayer serverPlayer) serverPlayer.inventoryMenu.broadcastChanges();
        carrier = null;
        carriedPosition = null;
        notifyUpdate();
        return true;
    }

    public boolean isCarried() {
        return carrier != null;
    }

    /**
     * Checked in order: carried, flying, then parked. Null means the nozzle is docked or lowered
     * under the hose.
     */
    public Vec3 nozzlePosition() {
        if (carriedPosition != null) return carriedPosition;
        if (flight != null) return flight;
        if (parked != null) return parkedPosition != null ? parkedPosition : Vec3.atCenterOf(parked);
        return null;
    }

    /** Follows the carrying player's hand; sets the nozzle down once the hose runs out of reach. */
    private void updateCarrier() {
        if (carrier == null) return;
        Player holder = level.getPlayerByUUID(carrier);
        // When the player is gone or no longer holds this hose's nozzle, the carry ends without
        // touching items; pickUp already cleared flight and parking, so the nozzle falls back
        // under the hose.
        if (holder == null || !NozzleItem.belongsTo(holder.getMainHandItem(), worldPosition)) {
            carrier = null;
            carriedPosition = null;
            notifyUpdate();
            return;
        }
        Vec3 look = holder.getLookAngle();
        // Hand point: 0.48 along the look, 0.48 down, and 0.25 to the side along the horizontal
        // perpendicular (-look.z, look.x).
        Vec3 held = holder.getEyePosition().add(look.scale(0.48)).add(-look.z * 0.25, -0.48, look.x * 0.25);
        if (held.distanceTo(controllerCenter()) > maxLength) {
            // Past full reach the nozzle is set down at the player's block if the player stands
            // within reach and that block can take it. Otherwise it returns to the dock.
            if (!setDown(holder, holder.position().distanceTo(controllerCenter()) < maxLength
                ? holder.blockPosition() : null, holder.getMainHandItem())) setDown(holder, null, holder.getMainHandItem());
            return;
        }
        // Updates and syncs only after the hand moves more than 0.05 blocks (0.0025 squared).
        if (carriedPosition == null || carriedPosition.distanceToSqr(held) > 0.0025) {
            carriedPosition = held;
            notifyUpdate();
        }
    }

    public HoseEntity(BlockEntityType<?> type, BlockPos position, BlockState state) {
        super(type, position, state);
    }

    /**
     * Gives pipes the gated outlet handler, never the raw buffer.
     */
    IFluidHandler pipeOutput() {
        return outlet;
    }

    public boolean hasNozzle() {
        return attached;
    }

    public boolean pumpOn() {
        return transfer != 0;
    }

    public int reelPosition() {
        return reel;
    }

    public int transferPosition() {
        return transfer;
    }

    public int hoseDepth() {
        return depth;
    }

    public int flowRate() {
        return flowRate;
    }

    void attachNozzle() {
        attached = true;
        notifyUpdate();
    }

    /**
     * Reeling in while carried releases the nozzle at the hand without a throw, and reel is set
     * back to 1 because release resets it to 0. Reeling in while parked turns the parked point
     * into flight so updateFlight pulls it home. Paying out while the nozzle is not carried or
     * flying unparks it so tick lowers it from the dock.
     */
    void selectHose(Player player, int requested) {
        if (!attached) {
            player.displayClientMessage(Component.literal("Attach a Pickup Nozzle first."), true);
            return;
        }
        reel = requested;
        if (reel > 0 && carrier != null && level.getPlayerByUUID(carrier) != null) {
            Player holder = level.getPlayerByUUID(carrier);
            release(holder, holder.getMainHandItem(), false);
            reel = 1;
        }
        if (reel > 0 && parked != null) {
            flight = parkedPosition == null ? Vec3.atCenterOf(parked) : parkedPosition;
            parked = null;
            parkedPosition = null;
        }
        if (reel < 0 && carrier == null && flight == null) {
            parked = null;
            parkedPosition = null;
        }
        player.displayClientMessage(Component.literal(reel < 0 ? "Hose out" : reel > 0 ? "Hose in" : "Hose stop"), true);
        notifyUpdate();
    }

    /**
     * Sets the transfer switch; its sign picks the status message shown to the player.
     */
    void selectMode(Player player, int requested) {
        transfer = requested;
        player.displayClientMessage(Component.literal(transfer < 0 ? "Drain tank" : transfer > 0 ? "Suck into tank" : "Transfer stop"), true);
        notifyUpdate();
    }

    /**
     * Counts only executed, non-empty drains; simulations never reach the sample.
     */
    private void reportDrain(FluidStack stack, FluidAction action) {
        if (!stack.isEmpty() && action.execute()) recordTransfer(stack.getAmount());
    }

    /**
     * Adds to the running sample that updateRate turns into mB/s.
     */
    private void recordTransfer(int amount) {
        sampledTransfer += amount;
        notifyUpdate();
    }

    /**
     * Once at least 20 ticks have passed, converts the sampled millibuckets to a per-second rate
     * and starts a new window. For example, 750 mB over 20 ticks gives 750 mB/s, and 750 mB over
     * 40 ticks gives 375. The multiplication is done in long, and clients are synced only when the
     * rate changes.
     */
    private void updateRate() {
        long now = level.getGameTime();
        if (sampleStarted == Long.MIN_VALUE) sampleStarted = now;
        if (now - sampleStarted < 20) return;
        int measured = (int) (sampledTransfer * 20L / (now - sampleStarted));
        sampledTransfer = 0;
        sampleStarted = now;
        if (measured == flowRate) return;
        flowRate = measured;
        notifyUpdate();
    }

    /** A fixed stress impact of 4. */
    @Override public float calculateStressApplied() {
        // Also stores the value in lastStressApplied.
        this.lastStressApplied = 4.0f;
        return lastStressApplied;
    }

    @Override
    public void tick() {
        super.tick();
        if (level == null) return;
        // Clients only register the hose for rendering; all simulation below is server-side.
        if (level.isClientSide()) {
            HoseWorldRender.track(this);
            return;
        }
        // The nozzle's position is updated before the pickup entity is moved, so the entity
        // follows this tick's position.
        updateRate();
        updateCarrier();
        updateFlight();
        updatePickupTarget();
        // Keeps the space block above on every third tick. The cell below is ensured only while
        // the nozzle is docked at depth 0 and not paying out, and it is cleared otherwise so the
        // hose can pass.
        if (level.getGameTime() % 3 == 0) {
            HoseSpace.ensure(level, worldPosition.above(), true);
            if (attached && carrier == null && parked == null && flight == null && reel >= 0 && depth == 0)
                HoseSpace.ensure(level, worldPosition.below(), false);
            else HoseSpace.clear(level, worldPosition.below(), false);
        }
        // Everything below needs a turning shaft and runs on every third tick.
        if (getSpeed() == 0 || level.getGameTime() % 3 != 0) return;

        // Exchanges with every horizontal side except the facing side, and with the space block
        // above.
        if (attached && transfer != 0) {
            for (Direction side : Direction.Plane.HORIZONTAL)
                if (isFluidSide(getBlockState(), side)) exchange(side);
            exchange(Direction.UP);
        }

        // Nothing moves while the nozzle is carried; a flying nozzle is processed only when
        // sucking into the tank.
        if (carrier != null || flight != null && transfer <= 0) return;
        // Paying out aims for the full intake depth, a stopped reel holds the current depth, and
        // reeling in or having no nozzle aims for 0.
        int goal = attached && reel <= 0
            ? reel < 0 ? intakeDepth() : depth : 0;
        // Depth changes by one block per pass and only while the nozzle hangs under the hose, e.g.
        // depth 3 with goal 0 becomes 2.
        if (flight == null && parked == null && depth != goal) {
            depth += Integer.signum(goal - depth);
            notifyUpdate();
        }
        // Intake and discharge need a fitted nozzle and a running pump, plus a nozzle that is
        // flying, parked, or lowered without still winding up (depth above goal).
        if (!attached || transfer == 0
            || flight == null && parked == null
            && (depth == 0 || depth > goal)) return;

        // A nozzle being reeled in neither sucks nor discharges.
        if (reel > 0) return;
        // The cage block is the parked block, or the cell at the lowered position.
        BlockPos cage = parked != null ? parked
            : BlockPos.containing(loweredPosition(-1));
        // In drain-tank mode, buffered fluid is poured out at the nozzle instead of taken in.
        if (transfer < 0) {
            dischargeAt(cage);
            return;
        }

        // The source search is centred on the exact flying or parked point, then on the parked
        // block centre, then on the lowered position.
        Vec3 surface = flight != null ? flight : parkedPosition;
        BlockPos sourcePos = findSourceAtCage(surface != null ? surface
            : parked != null ? Vec3.atCenterOf(cage) : loweredPosition(-1));
        boolean atPickup = sourcePos != null;
        // The latch syncs only when it flips, which keeps the tooltip current.
        if (sourceAtPickup != atPickup) {
            sourceAtPickup = atPickup;
            notifyUpdate();
        }
        if (sourcePos == null) return;
        FluidState state = level.getFluidState(sourcePos);
        FluidStack bucket = new FluidStack(state.getType(), 1000);
        // Takes a source only when a whole bucket of it fits in the buffer.
        if (buffer.fill(bucket, FluidAction.SIMULATE) != 1000) return;

        /* A source that renews in place is left standing; any other is removed. */
        if (renewsInPlace(sourcePos, state.getType())
            || level.setBlockAndUpdate(sourcePos, Blocks.AIR.defaultBlockState())) {
            // The buffer is filled only when the source renews in place or its removal succeeded.
            buffer.fill(bucket, FluidAction.EXECUTE);
            notifyUpdate();
        }
    }

    /** Places one bucket of the buffered fluid at the nozzle or beside it. */
    private void dischargeAt(BlockPos anchor) {
        if (buffer.isEmpty()) return;
        // Uses the buffered fluid's default state and its placeable block.
        FluidState fluid = buffer.getFluid().getFluid().defaultFluidState();
        BlockState block = fluid.createLegacyBlock();
        // Fluids whose block is not a LiquidBlock are never placed.
        if (!(block.getBlock() instanceof LiquidBlock)) return;
        // Tries the anchor first, then its four horizontal neighbours, and stops at the first one
        // that accepts.
        if (discharge(anchor, fluid, block)) return;
        for (Direction side : Direction.Plane.HORIZONTAL)
            if (discharge(anchor.relative(side), fluid, block)) return;
    }

    /**
     * An existing source of the same fluid in its own block drains 1000 mB without any placement.
     * Otherwise a full bucket, a replaceable block holding no fluid or the same fluid, and a
     * successful placement are all needed. It returns false and changes nothing when neither case
     * applies.
     */
    private boolean discharge(BlockPos pos, FluidState fluid, BlockState block) {
        if (level.isOutsideBuildHeight(pos) || !level.hasChunkAt(pos)) return false;
        BlockState target = level.getBlockState(pos);
        FluidState resident = target.getFluidState();
        if (target.getBlock() == block.getBlock() && !resident.isEmpty()
            && fluid.getType().isSame(resident.getType()) && resident.isSource())
            buffer.drain(1000, FluidAction.EXECUTE);
        else if (buffer.getFluidAmount() >= 1000 && target.canBeReplaced()
            && (resident.isEmpty() || fluid.getType().isSame(resident.getType()))
            && level.setBlockAndUpdate(pos, block))
            buffer.drain(1000, FluidAction.EXECUTE);
        else return false;
        notifyUpdate();
        return true;
    }

    /**
     * Looks at the cell itself, then the cell below, then the four horizontal neighbours, and
     * returns the first source or null.
     */
    private BlockPos findIntakeSource(BlockPos depthPosition) {
        if (isLiquidSource(depthPosition)) return depthPosition;
        if (isLiquidSource(depthPosition.below())) return depthPosition.below();
        for (Direction side : Direction.Plane.HORIZONTAL)
            if (isLiquidSource(depthPosition.relative(side))) return depthPosition.relative(side);
        return null;
    }

    /**
     * Returns true when a source is expected to refill after removal, so intake leaves it
     * standing. Only water or lava under its source-conversion game rule can qualify. Water also
     * qualifies when any of four L-shapes of three sources borders it, e.g. east, north and
     * north-east. Otherwise it needs a solid floor or the same source beneath, and at least two
     * same-fluid sources beside it.
     */
    private boolean renewsInPlace(BlockPos position, Fluid fluid) {
        GameRules rules = level.getGameRules();
        boolean renewable = fluid == Fluids.WATER
            ? rules.getBoolean(GameRules.RULE_WATER_SOURCE_CONVERSION)
            : fluid == Fluids.LAVA && rules.getBoolean(GameRules.RULE_LAVA_SOURCE_CONVERSION);
        if (!renewable) return false;
        if (fluid == Fluids.WATER) {
            for (Direction one : new Direction[] {Direction.EAST, Direction.WEST})
            for (Direction two : new Direction[] {Direction.NORTH, Direction.SOUTH})
                if (isSourceOf(position.relative(one), fluid)
                    && isSourceOf(position.relative(two), fluid)
                    && isSourceOf(position.relative(one).relative(two), fluid)) return true;
        }
        if (!level.hasChunkAt(position.below())) return false;
        BlockState floor = level.getBlockState(position.below());
        FluidState floorFluid = floor.getFluidState();
        if (!floor.isSolid() && !(floorFluid.isSource() && floorFluid.getType() == fluid)) return false;
        int sources = 0;
        for (Direction side : Direction.Plane.HORIZONTAL)
            if (isSourceOf(position.relative(side), fluid)) sources++;
        return sources >= 2;
    }

    /**
     * Same-type check on top of isLiquidSource, so flowing fluid of the same kind does not count.
     */
    private boolean isSourceOf(BlockPos position, Fluid fluid) {
        return isLiquidSource(position) && level.getFluidState(position).getType() == fluid;
    }

    /**
     * Finds a liquid source in the nozzle cage or connected to it through the
     * same fluid, within 5 blocks horizontally and 32 vertically of the nozzle.
     * A source that renews in place is preferred; otherwise the first one found
     * is used, falling back to the cells directly below the nozzle.
     */
    private BlockPos findSourceAtCage(Vec3 pickup) {
        // Samples 27 points at ±0.46 horizontally and from -0.48 to 0.12 vertically around the
        // nozzle; the LinkedHashSet drops duplicate cells and keeps the order.
        LinkedHashSet<BlockPos> cage = new LinkedHashSet<>();
        for (double dy : new double[] {-0.48, -0.20, 0.12})
        for (double dx : new double[] {0, -0.46, 0.46})
        for (double dz : new double[] {0, -0.46, 0.46})
            cage.add(BlockPos.containing(pickup.add(dx, dy, dz)));

        ArrayDeque<BlockPos> open = new ArrayDeque<>();
        HashSet<BlockPos> seen = new HashSet<>();
        BlockPos centre = BlockPos.containing(pickup);
        // Seeds the breadth-first search with every loaded, in-range cage cell that holds any
        // fluid.
        for (BlockPos seed : cage) {
            if (!level.hasChunkAt(seed) || level.isOutsideBuildHeight(seed)) continue;
            if (level.getFluidState(seed).isEmpty() || !seen.add(seed)) continue;
            open.addLast(seed);
        }
        BlockPos found = null;
        // The first source that renews in place is returned at once; otherwise the first source
        // found in breadth-first order is kept.
        while (!open.isEmpty()) {
            BlockPos at = open.removeFirst();
            if (isLiquidSource(at)) {
                if (renewsInPlace(at, level.getFluidState(at).getType())) return at;
                if (found == null) found = at;
            }
            Fluid fluid = level.getFluidState(at).getType();
            for (Direction side : Direction.values()) {
                BlockPos next = at.relative(side);
                // Spreads in all six directions through the same fluid, within 5 blocks
                // horizontally and 32 vertically of the nozzle's cell.
                if (Math.abs(next.getX() - centre.getX()) > 5
                    || Math.abs(next.getZ() - centre.getZ()) > 5
                    || Math.abs(next.getY() - centre.getY()) > 32
                    || level.isOutsideBuildHeight(next) || !level.hasChunkAt(next)
                    || seen.contains(next)) continue;
                FluidState spill = level.getFluidState(next);
                if (!spill.isEmpty() && fluid.isSame(spill.getType())) {
                    seen.add(next);
                    open.addLast(next);
                }
            }
        }
        // With no connected source, falls back to the cells at and around the nozzle's bottom
        // point.
        return found != null ? found : findIntakeSource(
            BlockPos.containing(pickup.add(0, -0.49, 0)));
    }

    /**
     * A null side counts as a fluid side; otherwise only horizontal sides other than the facing
     * side do, so up and down return false.
     */
    static boolean isFluidSide(BlockState state, Direction side) {
        return side == null || side.getAxis().isHorizontal()
            && side != state.getValue(HoseBlock.FACING);
    }

    /**
     * Requires the block to be the fluid's own liquid block, which excludes waterlogged blocks
     * whose fluid state is a source.
     */
    private boolean isLiquidSource(BlockPos position) {
        if (level.isOutsideBuildHeight(position) || !level.hasChunkAt(position)) return false;
        BlockState state = level.getBlockState(position);
        FluidState fluid = state.getFluidState();
        return !fluid.isEmpty() && fluid.isSource()
            && fluid.createLegacyBlock().getBlock() == state.getBlock();
    }

    private int intakeDepth() {
        /* Mounted hoses sweep the nozzle down against the real collider; fixed ones scan whole blocks. */
        if (HoseCoordinates.mounted(this)) {
            // Casts from the centre of the block below down to 1 - maxLength; a miss allows full
            // reach. For a hit, with the centre at y 64.5 and the hit at 60.0, 1 + floor(4.01)
            // gives 5, clamped into [1, maxLength].
            Vec3 centre = HoseCoordinates.world(this, Vec3.atCenterOf(worldPosition.below()));
            var hit = collisionBelow(centre, centre.add(0, 1 - maxLength, 0));
            if (hit.getType() == HitResult.Type.MISS) return maxLength;
            return Math.clamp(1 + (int) Math.floor(centre.y - 0.49 - hit.getLocation().y), 1, maxLength);
        }
        // Counts free blocks downward and stops above the first collider or unloaded cell, so a
        // solid block 3 below gives 2.
        for (int scanned = 1; scanned <= maxLength; scanned++) {
            BlockPos position = worldPosition.below(scanned);
            if (level.isOutsideBuildHeight(position) || !level.hasChunkAt(position)) return scanned - 1;
            if (!level.getBlockState(position).getCollisionShape(level, position).isEmpty()) return scanned - 1;
        }
        return maxLength;
    }

    /**
     * The up side works only from the space block above the hose. A pipe is driven by pressure
     * instead of a handler, and a neighbouring hose is skipped. Otherwise at most 250 mB moves per
     * call: in from the neighbour in drain-tank mode, out of the buffer otherwise.
     */
    private void exchange(Direction side) {
        BlockPos origin = side == Direction.UP
            ? worldPosition.above() : worldPosition;
        if (side == Direction.UP && !level.getBlockState(origin).is(RefuelingHose.SPACE.get())) return;
        BlockPos target = origin.relative(side);
        if (!level.hasChunkAt(target)) return;
        if (FluidPropagator.getPipe(level, target) != null) {
            NativePipePressure.drive(level, origin, side, transfer >= 0);
            return;
        }
        if (level.getBlockEntity(target) instanceof HoseEntity) return;
        IFluidHandler external = level.getCapability(
            Capabilities.FluidHandler.BLOCK, target, null, null, side.getOpposite());
        // A multiblock tank is reached through its controller's inventory, so touching any part of
        // it works.
        if (level.getBlockEntity(target) instanceof FluidTankBlockEntity tank) {
            FluidTankBlockEntity controller = tank.getControllerBE();
            if (controller != null) external = controller.getTankInventory();
        }
        if (external == null) return;

        if (transfer < 0) {
            // Simulates first so only what fits is taken; with 900 mB buffered, 100 mB fits and
            // exactly 100 mB is drained.
            FluidStack request = external.drain(250, FluidAction.SIMULATE);
            int simulated = buffer.fill(request, FluidAction.SIMULATE);
            if (simulated <= 0) return;
            FluidStack drained = external.drain(request.copyWithAmount(simulated), FluidAction.EXECUTE);
            recordTransfer(buffer.fill(drained, FluidAction.EXECUTE));
        } else if (!buffer.isEmpty()) {
            FluidStack simulated = buffer.drain(250, FluidAction.SIMULATE);
            // The neighbour's fill is executed directly, then the buffer gives up exactly the
            // accepted amount.
            int accepted = external.fill(simulated, FluidAction.EXECUTE);
            if (accepted > 0) reportDrain(buffer.drain(accepted, FluidAction.EXECUTE), FluidAction.EXECUTE);
        }
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        // SourceAtPickup and the carry point are written only for client packets, and the flow
        // rate is always written.
        super.write(tag, registries, clientPacket);
        tag.putInt("ReelPosition", reel);
        tag.putInt("TransferPosition", transfer);
        tag.putBoolean("Attached", attached);
        tag.putInt("MaxHoseLength", maxLength);
        tag.putInt("FlowRate", flowRate);
        tag.putInt("Depth", depth);
        if (clientPacket) tag.putBoolean("SourceAtPickup", sourceAtPickup);
        if (flight != null) {
            tag.putDouble("FlightX", flight.x);
            tag.putDouble("FlightY", flight.y);
            tag.putDouble("FlightZ", flight.z);
        }
        if (parked != null) tag.putLong("Parked", parked.asLong());
        if (parkedPosition != null) {
            tag.putDouble("ParkedX", parkedPosition.x);
            tag.putDouble("ParkedY", parkedPosition.y);
            tag.putDouble("ParkedZ", parkedPosition.z);
        }
        if (carrier != null) tag.putUUID("Carrier", carrier);
        if (pickupTarget != null) tag.putUUID("PickupTarget", pickupTarget);
        /* The carry position is only sent to clients, never saved. */
        if (clientPacket && carriedPosition != null) {
            tag.putDouble("CarryX", carriedPosition.x);
            tag.putDouble("CarryY", carriedPosition.y);
            tag.putDouble("CarryZ", carriedPosition.z);
        }
        tag.put("Buffer", buffer.writeToNBT(registries, new CompoundTag()));
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        // Clamped to -1..1; when ReelPosition is absent, a true Lowered flag maps to -1.
        reel = tag.contains("ReelPosition") ? Math.clamp(tag.getInt("ReelPosition"), -1, 1)
            : tag.getBoolean("Lowered") ? -1 : 0;
        attached = tag.getBoolean("Attached");
        maxLength = tag.contains("MaxHoseLength")
            ? Math.clamp(tag.getInt("MaxHoseLength"), BASE_LENGTH, MAX_LENGTH) : BASE_LENGTH;
        // A false Active flag forces the pump off; without TransferPosition, EmptyMode picks -1
        // and its absence picks +1.
        boolean active = !tag.contains("Active") || tag.getBoolean("Active");
        transfer = !active ? 0 : tag.contains("TransferPosition")
            ? Math.clamp(tag.getInt("TransferPosition"), -1, 1)
            : tag.getBoolean("EmptyMode") ? -1 : 1;
        // The flow rate starts at 0 on load from disk until updateRate measures it again.
        flowRate = clientPacket ? tag.getInt("FlowRate") : 0;
        flight = tag.contains("FlightX")
            ? new Vec3(tag.getDouble("FlightX"), tag.getDouble("FlightY"), tag.getDouble("FlightZ")) : null;
        parkedPosition = tag.contains("ParkedX")
            ? new Vec3(tag.getDouble("ParkedX"), tag.getDouble("ParkedY"), tag.getDouble("ParkedZ")) : null;
        parked = tag.contains("Parked") ? BlockPos.of(tag.getLong("Parked")) : null;
        pickupTarget = tag.hasUUID("PickupTarget") ? tag.getUUID("PickupTarget") : null;
        carrier = tag.hasUUID("Carrier") ? tag.getUUID("Carrier") : null;
        carriedPosition = tag.contains("CarryX")
            ? new Vec3(tag.getDouble("CarryX"), tag.getDouble("CarryY"), tag.getDouble("CarryZ")) : null;
        sourceAtPickup = clientPacket && tag.getBoolean("SourceAtPickup");
        // Read after maxLength so the clamp uses the loaded reach.
        depth = Math.clamp(tag.getInt("Depth"), 0, maxLength);
        buffer.readFromNBT(registries, tag.getCompound("Buffer"));
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean sneaking) {
        // The status line shows the first condition that applies, in the order written: no nozzle,
        // no rotation, pump off, nozzle carried, nozzle not lowered, full buffer with no flow, no
        // source with no flow, then the live rate.
        super.addToGoggleTooltip(tooltip, sneaking);
        tooltip.add(Component.literal("    Refueling Hose").withStyle(ChatFormatting.GOLD));
        /* Shows what the hose is waiting on, or the current flow when it is running. */
        String state = !attached ? "Attach a pickup nozzle"
            : getSpeed() == 0 ? "No shaft rotation" : transfer == 0 ? "Fluid switch is at Stop"
            : carrier != null ? "Set the nozzle down" : parked == null && depth == 0 ? "Lower the nozzle"
            : transfer > 0 && buffer.getFluidAmount() >= buffer.getCapacity()
                && flowRate == 0 ? "Buffer full: outlet not accepting fluid"
            : transfer > 0 && !sourceAtPickup && flowRate == 0
                ? "No liquid source touching the pickup"
            : (transfer > 0 ? "Suck" : "Drain") + " | " + flowRate + " mB/s";
        tooltip.add(Component.literal("     " + state).withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("     " + depth + " / " + maxLength + " blocks lowered").withStyle(ChatFormatting.AQUA));
        // Shows the buffer against its fixed 1000 mB capacity.
        tooltip.add(Component.literal("     " + buffer.getFluidAmount() + " / 1000 mB").withStyle(ChatFormatting.AQUA));
        return true;
    }
}
