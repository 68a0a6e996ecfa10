// Stand-in for Minecraft: tooltip detail level.
package net.minecraft.world.item;

public interface TooltipFlag {
    /**
     * Only NORMAL exists; Minecraft also has ADVANCED and isAdvanced.
     */
    TooltipFlag NORMAL = new TooltipFlag() {};
}
