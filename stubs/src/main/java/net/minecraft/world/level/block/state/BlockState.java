// Stand-in for Minecraft: an immutable block state.
package net.minecraft.world.level.block.state;

import java.util.*;
import java.util.stream.Collectors;

import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.*;
import net.minecraft.world.phys.shapes.*;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    BlockState(Block block, Map<Property<?>, Comparable<?>> values) { this.block = block; this.values = values; }
    public Block getBlock() { return block; }
    public boolean is(Block other) { return block == other; }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("No property " + property.getName() + " on " + this);
        return (T) values.get(property);
    }

    /**
     * Builds a new state on each call and does not check that the value is allowed. Minecraft
     * throws for an unlisted value and hands out shared states, so compare states with equals
     * here, not ==.
     */
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("No property " + property.getName() + " on " + this);
        Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        copy.put(property, value);
        return new BlockState(block, copy);
    }

    public boolean isAir() { return block == Blocks.AIR; }
    public boolean canBeReplaced() { return block.properties.replaceable; }
    public boolean isSolid() {
        return getCollisionShape(null, BlockPos.ZERO).toAabbs().stream().anyMatch(b -> b.maxY - b.minY >= 1);
    }
    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return block.getShape(this, level, pos, CollisionContext.empty()); }
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return block.getCollisionShape(this, level, pos, CollisionContext.empty()); }
    public FluidState getFluidState() { return block.getFluidState(this); }
    /**
     * True only when a single collision box spans the whole face. Minecraft tests the union of
     * boxes, so a face pieced from several boxes counts there but not here.
     */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
        int step = face.getStepX() + face.getStepY() + face.getStepZ();
        for (AABB b : getCollisionShape(level, pos).toAabbs()) {
            double edge = step > 0 ? face.getAxis().choose(b.maxX, b.maxY, b.maxZ) : face.getAxis().choose(b.minX, b.minY, b.minZ);
            boolean covers = true;
            for (Direction.Axis other : Direction.Axis.values())
                if (other != face.getAxis()) covers &= other.choose(b.minX, b.minY, b.minZ) <= 0 && other.choose(b.maxX, b.maxY, b.maxZ) >= 1;
            if (covers && edge == (step > 0 ? 1 : 0)) return true;
        }
        return false;
    }
    public BlockState rotate(Rotation rotation) { return block.rotate(this, rotation); }
    public BlockState mirror(Mirror mirror) { return block.mirror(this, mirror); }
    public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return block.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }
    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return block.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }
    public void onRemove(Level level, BlockPos pos, BlockState replacement, boolean moved) { block.onRemove(this, level, pos, replacement, moved); }

    @Override public boolean equals(Object o) { return o instanceof BlockState s && s.block == block && s.values.equals(values); }
    @Override public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }
    @Override public String toString() {
        String id = String.valueOf(Registries.BLOCK.getKey(block));
        return values.isEmpty() ? id : id + values.entrySet().stream().map(e -> e.getKey().getName() + "=" + name(e.getKey(), e.getValue()))
                .collect(Collectors.joining(",", "[", "]"));
    }
    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> property, Comparable<?> value) { return property.getName((T) value); }
}
