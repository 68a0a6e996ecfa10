// Stand-in for Create: a mechanical pump's block entity.
package com.simibubi.create.content.fluids.pump;

import com.simibubi.create.content.fluids.pipes.FluidPipeBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike Create's kinetic pump, this one never adds pressure.
 */
public class PumpBlockEntity extends FluidPipeBlockEntity {
    public PumpBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }
}
