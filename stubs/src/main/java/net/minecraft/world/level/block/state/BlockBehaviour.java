// Stand-in for Minecraft: the overridable behaviour of a block.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.material.*;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.*;

public abstract class BlockBehaviour {
    public final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }
    /**
     * Returns an empty shape when collision is off; Minecraft's default always returns the full
     * block.
     */
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.collision ? VoxelShape.BLOCK : VoxelShape.EMPTY;
    }
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.collision ? getShape(state, level, pos, context) : VoxelShape.EMPTY;
    }
    protected FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }
    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }
    protected BlockState rotate(BlockState state, Rotation rotation) { return state; }
    protected BlockState mirror(BlockState state, Mirror mirror) { return state; }
    /**
     * Empty here; Minecraft's default removes the block entity when the block changes.
     */
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moved) {}

    public static final class Properties {
        public boolean collision = true, replaceable, lootTable = true;

        public static Properties of() { return new Properties(); }
        /**
         * strength and noOcclusion change nothing here, unlike Minecraft.
         */
        public Properties strength(float value) { return this; }
        public Properties noOcclusion() { return this; }
        public Properties noLootTable() { lootTable = false; return this; }
        public Properties noCollission() { collision = false; return this; }
        public Properties replaceable() { replaceable = true; return this; }
    }
}
