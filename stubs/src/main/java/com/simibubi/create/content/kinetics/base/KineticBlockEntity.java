// Stand-in for Create: a block entity turned by a shaft, with a stress impact.
package com.simibubi.create.content.kinetics.base;

import java.util.List;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.ChatFormatting;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class KineticBlockEntity extends SmartBlockEntity {
    protected float lastStressApplied;
    private float speed;

    public KineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; notifyUpdate(); }
    /**
     * Always 1 here, whereas Create looks up each block's configured stress impact.
     */
    public float calculateStressApplied() { lastStressApplied = 1; return lastStressApplied; }

    @Override protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.putFloat("Speed", speed);
    }

    @Override protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        speed = tag.getFloat("Speed");
    }

    public boolean addToGoggleTooltip(List<Component> tooltip, boolean sneaking) {
        float impact = calculateStressApplied();
        tooltip.add(Component.literal("    Kinetic Stats").withStyle(ChatFormatting.WHITE));
        tooltip.add(Component.literal("     Stress impact: " + impact + " x " + Math.abs(speed) + " RPM = " + impact * Math.abs(speed) + " su")
                .withStyle(ChatFormatting.GRAY));
        return true;
    }
}
