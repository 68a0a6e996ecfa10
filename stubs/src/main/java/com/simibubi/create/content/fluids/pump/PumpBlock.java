// Stand-in for Create: a mechanical pump, a pipe along its facing axis.
package com.simibubi.create.content.fluids.pump;

import com.simibubi.create.AllBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.shapes.*;

/**
 * A plain block here with no rotation input, whereas Create's pump is a kinetic block whose speed
 * drives its pressure.
 */
public class PumpBlock extends Block implements EntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.FACING;
    private static final VoxelShape BODY = box(2, 2, 2, 14, 14, 14);

    public PumpBlock(Properties properties) { super(properties); }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }
    @Override protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return BODY; }
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new PumpBlockEntity(AllBlocks.MECHANICAL_PUMP_ENTITY, pos, state); }
}
