/*
 * Breadth-first search outward from a starting face through Create pipe blocks, reporting whether
 * a mechanical pump can be reached within Create's pump range. Each queued step carries a
 * position, the face the search entered it by and its hop count. A block is visited once per entry
 * face, so it may be explored again from a different side. A branch stops at an unloaded chunk, a
 * block with no pipe behaviour, or a block that cannot take flow toward its entry face.
 */
package uk.co.solbelix.refuelinghose;

import com.simibubi.create.content.fluids.FluidPropagator;
import com.simibubi.create.content.fluids.FluidTransportBehaviour;
import com.simibubi.create.content.fluids.pump.PumpBlockEntity;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

final class CreatePipeRoute {
    /**
     * entry is the face of pos the search arrived through; distance counts hops from start.
     */
    private record Step(BlockPos pos, Direction entry, int distance) {}

    private record Face(BlockPos pos, Direction entry) {}

    static boolean hasMechanicalPump(Level level, BlockPos start, Direction from) {
        if (level == null || from == null) return false;
        int range = FluidPropagator.getPumpRange();
        ArrayDeque<Step> queue = new ArrayDeque<>();
        Set<Face> visited = new HashSet<>();
        queue.add(new Step(start, from, 0));
        while (!queue.isEmpty()) {
            Step step = queue.removeFirst();
            // Unloaded positions are skipped before their state is read, and visited is keyed on
            // position plus entry face.
            if (!level.hasChunkAt(step.pos()) || !visited.add(new Face(step.pos(), step.entry()))) continue;
            BlockState state = level.getBlockState(step.pos());
            FluidTransportBehaviour behaviour = FluidPropagator.getPipe(level, step.pos());
            if (behaviour == null || !behaviour.canHaveFlowToward(state, step.entry())) continue;
            if (level.getBlockEntity(step.pos()) instanceof PumpBlockEntity) return true;
            // A pump is still found at exactly range hops, but its neighbours are not queued: with
            // range 16, a block at distance 16 is tested but not expanded.
            if (step.distance() >= range) continue;
            for (Direction direction : FluidPropagator.getPipeConnections(state, behaviour)) {
                // Skipping the entry face stops the search from stepping straight back; each
                // neighbour is entered through the opposite face.
                if (direction != step.entry())
                    queue.addLast(new Step(step.pos().relative(direction), direction.getOpposite(), step.distance() + 1));
            }
        }
        return false;
    }
}
