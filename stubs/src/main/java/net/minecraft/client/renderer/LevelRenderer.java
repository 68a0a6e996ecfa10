// Stand-in for Minecraft: light values for drawing.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class LevelRenderer {
    /**
     * Always full brightness here; Minecraft reads the level's light.
     */
    public static int getLightColor(Level level, BlockPos pos) { return 0xF000F0; }
}
