// Stand-in for NeoForge: where capability providers are registered.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.*;
import net.neoforged.bus.api.Event;

public final class RegisterCapabilitiesEvent extends Event {
    public <T, C> void registerBlock(BlockCapability<T, C> capability, IBlockCapabilityProvider<T, C> provider, Block... blocks) {
        // A later provider replaces an earlier one here; NeoForge keeps both and takes the first
        // non-null result.
        for (Block block : blocks) capability.byBlock.put(block, provider);
    }

    @SuppressWarnings("unchecked")
    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability, BlockEntityType<BE> type,
            ICapabilityProvider<? super BE, C, T> provider) {
        capability.byEntity.put(type, (entity, context) -> ((ICapabilityProvider<BlockEntity, C, T>) provider).getCapability(entity, context));
    }
}
