// Stand-in for NeoForge: a capability looked up at a block, by block or by block entity type.
package net.neoforged.neoforge.capabilities;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockCapability<T, C> {
    final Map<Block, IBlockCapabilityProvider<T, C>> byBlock = new HashMap<>();
    final Map<BlockEntityType<?>, ICapabilityProvider<BlockEntity, C, T>> byEntity = new HashMap<>();

    public T getCapability(Level level, BlockPos pos, BlockState state, BlockEntity entity, C context) {
        if (state == null) state = level.getBlockState(pos);
        if (entity == null) entity = level.getBlockEntity(pos);
        var block = byBlock.get(state.getBlock());
        // One provider per block ends the search even on null; NeoForge tries each provider until
        // one is non-null.
        if (block != null) return block.getCapability(level, pos, state, entity, context);
        var provider = entity == null ? null : byEntity.get(entity.getType());
        return provider == null ? null : provider.getCapability(entity, context);
    }

    public boolean hasBlock(Block block) { return byBlock.containsKey(block); }
    public boolean hasBlockEntity(BlockEntityType<?> type) { return byEntity.containsKey(type); }
}
