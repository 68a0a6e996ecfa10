// Stand-in for Create: a fluid tank block; a vertical stack is one tank.
package com.simibubi.create.content.fluids.tank;

import com.simibubi.create.AllBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class FluidTankBlock extends Block implements EntityBlock {
    public FluidTankBlock(Properties properties) { super(properties); }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new FluidTankBlockEntity(AllBlocks.FLUID_TANK_ENTITY, pos, state); }
}
