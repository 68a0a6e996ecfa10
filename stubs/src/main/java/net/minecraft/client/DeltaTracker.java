// Stand-in for Minecraft: the partial tick of a frame.
package net.minecraft.client;

public record DeltaTracker(float partialTick) {
    /**
     * ignoreFrozen is ignored.
     */
    public float getGameTimeDeltaPartialTick(boolean ignoreFrozen) { return partialTick; }
}
