// Stand-in for Minecraft: where a block item would place its block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext use) {
        super(use.getPlayer(), use.getHand(), use.hit);
        // Minecraft passes this context to canBeReplaced; here the check cannot see the item.
        replaceClicked = getLevel().getBlockState(hit.getBlockPos()).canBeReplaced();
    }
    @Override public BlockPos getClickedPos() { return replaceClicked ? hit.getBlockPos() : hit.getBlockPos().relative(hit.getDirection()); }
    public boolean canPlace() { return getLevel().getBlockState(getClickedPos()).canBeReplaced(); }
}
