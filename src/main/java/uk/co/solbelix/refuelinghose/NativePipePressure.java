/*
 * Pushes Create pipe pressure from an outlet into the pipes next to it, and keeps that pressure
 * only while callers keep asking for it. drive runs a breadth-first search from the outlet face to
 * find pipe faces that lead to a fluid handler, or to an open end if no handler is found. It adds
 * 32 pressure to each face's connection and records what it added, per level and outlet, in
 * ROUTES. expire runs after every level tick and takes back the pressure of any route that drive
 * has not refreshed in the last 4 ticks, so drive must be called again within that window to keep
 * the flow.
 */
package uk.co.solbelix.refuelinghose;

import com.simibubi.create.content.fluids.FluidPropagator;
import com.simibubi.create.content.fluids.FluidTransportBehaviour;
import com.simibubi.create.content.fluids.PipeConnection;
import com.simibubi.create.content.fluids.pump.PumpBlockEntity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

@EventBusSubscriber(modid = RefuelingHose.ID)
public final class NativePipePressure {
    /**
     * Key for one driven route: the position and side passed to drive, so two sides of the same
     * block keep separate routes.
     */
    private record Outlet(BlockPos pos, Direction side) {}

    /**
     * One pipe face to pressurize; inbound is passed to Create's addPressure as its direction
     * flag, and entry and exit faces of a pipe always get opposite values.
     */
    private record Face(BlockPos pos, Direction side, boolean inbound) {}

    /**
     * Search state: the pipe to visit, the side it was entered from, the faces gathered on the
     * way, and its depth in pipes (1 for the block next to the outlet).
     */
    private record Step(BlockPos pos, Direction entry, List<Face> path, int length) {}

    /**
     * Pressure actually added to one connection object, kept so remove can subtract exactly that
     * amount from it later.
     */
    private record Applied(PipeConnection connection, boolean inbound, float amount) {}

    /**
     * refreshed is the game time of the last drive call that kept or rebuilt this route; expire
     * compares against it.
     */
    private record Route(Set<Face> faces, List<Applied> applied, long refreshed) {}

    /**
     * Weak keys let an unloaded Level be collected together with its routes, and expire drops a
     * level's map once it is empty.
     */
    private static final Map<Level, Map<Outlet, Route>> ROUTES = new WeakHashMap<>();
    private static final float PRESSURE = 32f;

    static void drive(Level level, BlockPos pos, Direction side, boolean outbound) {
        // Only the server side adds pressure or tracks routes.
        if (level.isClientSide()) return;
        var routes = ROUTES.computeIfAbsent(level, value -> new HashMap<>());
        var faces = findShortRoute(level, pos, side, outbound);
        var key = new Outlet(pos, side);
        var current = routes.get(key);
        // Reuse means only bumping refreshed; the pressure already added stays in place and is not
        // added again.
        if (current != null && current.faces().equals(faces) && stillPressurized(current)) {
            routes.put(key, new Route(faces, current.applied(), level.getGameTime()));
            return;
        }
        // Old pressure is withdrawn before the new route is applied, otherwise faces shared by
        // both routes would end up holding 64.
        if (current != null) remove(current);
        // No handler or open end was reachable (or a pump suppressed the fallback), so the entry
        // is dropped and expire has nothing to undo.
        if (faces.isEmpty()) {
            routes.remove(key);
            return;
        }
        var applied = new ArrayList<Applied>();
        for (var face : faces) {
            FluidTransportBehaviour behaviour = FluidPropagator.getPipe(level, face.pos());
            // A face whose pipe or connection is missing stays out of applied, which makes
            // stillPressurized fail next time and forces a fresh application.
            if (behaviour == null) continue;
            behaviour.addPressure(face.side(), face.inbound(), PRESSURE);
            var connection = behaviour.getConnection(face.side());
            if (connection != null) applied.add(new Applied(connection, face.inbound(), PRESSURE));
        }
        routes.put(key, new Route(faces, applied, level.getGameTime()));
    }

    /**
     * Merges every path that ends at a block with a fluid handler on the facing side into target.
     * Paths ending in an open pipe end go to fallback, which is used only when target stays empty.
     * Unloaded chunks, pumps and pipes that cannot flow toward their entry side stop the walk.
     */
    private static Set<Face> findShortRoute(Level level, BlockPos start, Direction startSide, boolean outbound) {
        var target = new LinkedHashSet<Face>();
        var fallback = new LinkedHashSet<Face>();
        var visited = new HashSet<BlockPos>();
        var frontier = new ArrayDeque<Step>();
        // Marking the start keeps the search from walking back into the outlet block.
        visited.add(start);
        frontier.add(new Step(start.relative(startSide), startSide.getOpposite(), List.of(), 1));
        while (!frontier.isEmpty()) {
            var step = frontier.removeFirst();
            // A block can be queued twice before it is visited; the later copy is dropped here, so
            // each pipe is expanded once, along its shortest path.
            if (!level.hasChunkAt(step.pos()) || !visited.add(step.pos())) continue;
            var behaviour = FluidPropagator.getPipe(level, step.pos());
            BlockState state = level.getBlockState(step.pos());
            if (behaviour == null || !behaviour.canHaveFlowToward(state, step.entry()) || level.getBlockEntity(step.pos()) instanceof PumpBlockEntity) {
                continue;
            }
            for (var side : FluidPropagator.getPipeConnections(state, behaviour)) {
                if (side == step.entry()) continue;
                var next = step.pos().relative(side);
                if (!level.hasChunkAt(next) || visited.contains(next)) continue;
                var path = new ArrayList<>(step.path());
                // Each pipe crossed adds its entry face and its exit face, with opposite inbound
                // flags.
                path.add(new Face(step.pos(), step.entry(), outbound));
                path.add(new Face(step.pos(), side, !outbound));
                if (FluidPropagator.getPipe(level, next) != null) {
                    // Depth 1 is the outlet's neighbour, so pipes up to depth 5 are queued. A
                    // handler beside the fifth pipe is still found through the else-branch, but
                    // pipes beyond it are not.
                    if (step.length() < 5) frontier.add(new Step(next, side.getOpposite(), path, step.length() + 1));
                } else if (Capabilities.FluidHandler.BLOCK.getCapability(level, next, null, null, side.getOpposite()) != null) {
                    target.addAll(path);
                } else if (FluidPropagator.isOpenEnd(level, step.pos(), side)) {
                    fallback.addAll(path);
                }
            }
        }
        if (!target.isEmpty()) return target;
        // If only open ends were found and CreatePipeRoute reports a mechanical pump on the
        // outlet's neighbour, no faces are returned at all.
        return CreatePipeRoute.hasMechanicalPump(level, start.relative(startSide), startSide.getOpposite()) ? Set.of() : fallback;
    }

    /**
     * Fails when some face never got a connection, or when any connection now holds less than was
     * added (for example 20 left on a face given 32); drive then withdraws and reapplies.
     */
    private static boolean stillPressurized(Route route) {
        return route.applied().size() == route.faces().size() && route.applied().stream()
                .allMatch(value -> value.connection().getPressure().get(value.inbound()) >= value.amount());
    }

    /**
     * Subtracts at most what the connection still holds, so if something else already lowered the
     * pressure it never goes below zero.
     */
    private static void remove(Route route) {
        for (var value : route.applied()) {
            float current = value.connection().getPressure().get(value.inbound());
            value.connection().addPressure(value.inbound(), -Math.min(current, value.amount()));
        }
    }

    /**
     * Example: a route refreshed at game time 100 survives ticks 101 to 104 and is removed, with
     * its pressure taken back, on tick 105.
     */
    @SubscribeEvent
    public static void expire(LevelTickEvent.Post event) {
        var level = event.getLevel();
        var routes = ROUTES.get(level);
        if (routes == null) return;
        routes.values().removeIf(route -> {
            if (level.getGameTime() - route.refreshed() <= 4) return false;
            remove(route);
            return true;
        });
        if (routes.isEmpty()) ROUTES.remove(level);
    }
}
