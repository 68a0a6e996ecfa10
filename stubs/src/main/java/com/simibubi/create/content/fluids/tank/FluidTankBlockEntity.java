// Stand-in for Create: a tank block; the lowest of a vertical stack is the controller holding 8000 mB a block.
package com.simibubi.create.content.fluids.tank;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

public class FluidTankBlockEntity extends SmartBlockEntity {
    private final FluidTank tank = new FluidTank(8000);

    public FluidTankBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    public FluidTankBlockEntity getControllerBE() {
        BlockPos pos = worldPosition;
        while (level.getBlockEntity(pos.below()) instanceof FluidTankBlockEntity) pos = pos.below();
        return (FluidTankBlockEntity) level.getBlockEntity(pos);
    }

    public FluidTank getTankInventory() {
        int height = 1;
        while (level.getBlockEntity(worldPosition.offset(0, height, 0)) instanceof FluidTankBlockEntity) height++;
        // Counts only the blocks stacked above at a fixed 8000 mB each, while Create's tanks also
        // span width and take per-block capacity from config.
        tank.setCapacity(height * 8000);
        return tank;
    }

    @Override protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) { tag.put("Tank", tank.writeToNBT(registries, new CompoundTag())); }
    @Override protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) { tank.readFromNBT(registries, tag.getCompound("Tank")); }
}
