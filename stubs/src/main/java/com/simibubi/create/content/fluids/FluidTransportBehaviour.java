// Stand-in for Create: the pipe connections of a pipe or pump and their pressures.
package com.simibubi.create.content.fluids;

import java.util.*;

import com.simibubi.create.content.fluids.pipes.FluidPipeBlock;
import com.simibubi.create.content.fluids.pump.PumpBlock;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class FluidTransportBehaviour {
    private final BlockEntity owner;
    private final Map<Direction, PipeConnection> connections = new EnumMap<>(Direction.class);

    public FluidTransportBehaviour(BlockEntity owner) { this.owner = owner; }

    public boolean canHaveFlowToward(BlockState state, Direction direction) {
        if (state.getBlock() instanceof FluidPipeBlock) return state.getValue(FluidPipeBlock.PROPERTY_BY_DIRECTION.get(direction));
        return state.getBlock() instanceof PumpBlock && state.getValue(PumpBlock.FACING).getAxis() == direction.getAxis();
    }

    public PipeConnection getConnection(Direction side) {
        if (!canHaveFlowToward(owner.getBlockState(), side)) return null;
        return connections.computeIfAbsent(side, s -> new PipeConnection());
    }

    public void addPressure(Direction side, boolean inbound, float amount) {
        PipeConnection connection = getConnection(side);
        if (connection != null) connection.addPressure(inbound, amount);
    }

    public CompoundTag write() {
        CompoundTag tag = new CompoundTag();
        connections.forEach((side, c) -> {
            CompoundTag pressure = tag.put(side.getName(), new CompoundTag());
            pressure.putFloat("In", c.getPressure().get(true));
            pressure.putFloat("Out", c.getPressure().get(false));
        });
        return tag;
    }
}
