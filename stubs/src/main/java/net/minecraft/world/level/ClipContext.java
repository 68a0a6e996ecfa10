// Stand-in for Minecraft: a ray for Level.clip.
package net.minecraft.world.level;

import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public final class ClipContext {
    final Vec3 from, to;
    final Block block;

    /**
     * Fluid mode and collision context are ignored.
     */
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, CollisionContext context) { this.from = from; this.to = to; this.block = block; }

    public enum Block { COLLIDER, OUTLINE }

    public enum Fluid { NONE }
}
