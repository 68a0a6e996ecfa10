// Stand-in for Create: finds pipes, their connections and open ends.
package com.simibubi.create.content.fluids;

import java.util.*;

import com.simibubi.create.content.fluids.pipes.FluidPipeBlockEntity;

import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;

public final class FluidPropagator {
    public static FluidTransportBehaviour getPipe(BlockGetter level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof FluidPipeBlockEntity pipe ? pipe.transport : null;
    }

    /**
     * Fixed at 16 here, while Create reads the pump range from its server config, where 16 is the
     * default.
     */
    public static int getPumpRange() { return 16; }

    public static List<Direction> getPipeConnections(BlockState state, FluidTransportBehaviour pipe) {
        return Arrays.stream(Direction.values()).filter(side -> pipe.canHaveFlowToward(state, side)).toList();
    }

    public static boolean isOpenEnd(BlockGetter level, BlockPos pos, Direction side) {
        FluidTransportBehaviour pipe = getPipe(level, pos);
        BlockPos next = pos.relative(side);
        if (pipe == null || !pipe.canHaveFlowToward(level.getBlockState(pos), side) || getPipe(level, next) != null) return false;
        if (level instanceof Level world && Capabilities.FluidHandler.BLOCK.getCapability(world, next, null, null, side.getOpposite()) != null) return false;
        return level.getBlockState(next).canBeReplaced();
    }
}
