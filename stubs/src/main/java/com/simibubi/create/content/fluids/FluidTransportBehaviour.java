// Stand-in for Create: the pipe connections of a pipe or pump, their pressures, and the fluid that pressure carries.
package com.simibubi.create.content.fluids;

import java.util.*;

import com.simibubi.create.content.fluids.pipes.FluidPipeBlock;
import com.simibubi.create.content.fluids.pump.PumpBlock;

import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

/**
 * Create's FluidTransportBehaviour is an abstract behaviour subclassed per block, while here one
 * final class serves pipes and pumps and keeps its own 100 mB tank.
 */
public final class FluidTransportBehaviour {
    private final BlockEntity owner;
    private final Map<Direction, PipeConnection> connections = new EnumMap<>(Direction.class);
    private final FluidTank content = new FluidTank(100);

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

    /**
     * Moves up to 100 mB per pressured side each tick, straight between tanks, whereas Create
     * advances fluid flows along pipe connections over several ticks.
     */
    public void tick(Level level) {
        BlockPos pos = owner.getBlockPos();
        connections.forEach((side, c) -> {
            if (c.getPressure().get(true) > 0 && FluidPropagator.getPipe(level, pos.relative(side)) == null) move(handler(level, pos, side), content);
        });
        connections.forEach((side, c) -> {
            FluidTransportBehaviour next = FluidPropagator.getPipe(level, pos.relative(side));
            if (c.getPressure().get(false) > 0) move(content, next != null ? next.content : handler(level, pos, side));
        });
    }

    private static IFluidHandler handler(Level level, BlockPos pos, Direction side) {
        return Capabilities.FluidHandler.BLOCK.getCapability(level, pos.relative(side), null, null, side.getOpposite());
    }

    private static void move(IFluidHandler from, IFluidHandler to) {
        if (from == null || to == null) return;
        FluidStack offered = from.drain(100, FluidAction.SIMULATE);
        int accepted = to.fill(offered, FluidAction.SIMULATE);
        if (accepted > 0) to.fill(from.drain(offered.copyWithAmount(accepted), FluidAction.EXECUTE), FluidAction.EXECUTE);
    }

    public void write(CompoundTag tag) {
        CompoundTag pressures = tag.put("Pressure", new CompoundTag());
        connections.forEach((side, c) -> {
            CompoundTag pressure = pressures.put(side.getName(), new CompoundTag());
            pressure.putFloat("In", c.getPressure().get(true));
            pressure.putFloat("Out", c.getPressure().get(false));
        });
        if (!content.isEmpty()) tag.put("Tank", content.writeToNBT(null, new CompoundTag()));
    }

    public void read(CompoundTag tag) { content.readFromNBT(null, tag.getCompound("Tank")); }
}
