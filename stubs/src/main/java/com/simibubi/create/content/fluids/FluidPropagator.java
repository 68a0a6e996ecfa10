// Stand-in for Create: finds pipes, their connections and open ends.
package com.simibubi.create.content.fluids;

import java.util.Arrays;
import java.util.List;

import com.simibubi.create.content.fluids.pipes.FluidPipeBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;

public final class FluidPropagator {
    public static FluidTransportBehaviour getPipe(BlockGetter level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof FluidPipeBlockEntity pipe ? pipe.transport : null;
    }

    public static int getPumpRange() { return 16; }

    public static List<Direction> getPipeConnections(BlockState state, FluidTransportBehaviour pipe) {
        return Arrays.stream(Direction.values()).filter(side -> pipe.canHaveFlowToward(state, side)).toList();
    }

    /** A connected side facing a block that is not a pipe, has no fluid handler and can be replaced. */
    public static boolean isOpenEnd(BlockGetter level, BlockPos pos, Direction side) {
        FluidTransportBehaviour pipe = getPipe(level, pos);
        BlockPos next = pos.relative(side);
        if (pipe == null || !pipe.canHaveFlowToward(level.getBlockState(pos), side) || getPipe(level, next) != null) return false;
        if (level instanceof Level world && Capabilities.FluidHandler.BLOCK.getCapability(world, next, null, null, side.getOpposite()) != null) return false;
        return level.getBlockState(next).canBeReplaced();
    }
}
