// Stand-in for Create: a pipe's block entity holding its transport behaviour.
package com.simibubi.create.content.fluids.pipes;

import com.simibubi.create.content.fluids.FluidTransportBehaviour;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class FluidPipeBlockEntity extends SmartBlockEntity {
    public final FluidTransportBehaviour transport = new FluidTransportBehaviour(this);

    public FluidPipeBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    @Override protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) { transport.write(tag); }
    @Override protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) { transport.read(tag); }
}
