// Stand-in for Minecraft: the fluid in one block.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;

public record FluidState(Fluid getType, int getAmount, boolean falling) {
    public boolean isEmpty() { return getType == Fluids.EMPTY; }
    public boolean isSource() { return getType.isSourceFluid(); }
    public BlockState createLegacyBlock() {
        if (isEmpty()) return Blocks.AIR.defaultBlockState();
        // Falling gives level 8, not Minecraft's 16 minus the amount.
        return (getType.isSame(Fluids.WATER) ? Blocks.WATER : Blocks.LAVA).defaultBlockState()
                .setValue(LiquidBlock.LEVEL, isSource() ? 0 : falling ? 8 : 8 - getAmount);
    }
}
