// Stand-in for Sable: a box of blocks placed in the world through a pose.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.companion.math.*;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.*;

public class SubLevel {
    public final AABB box;
    private final Pose3d pose;

    public SubLevel(BlockPos from, BlockPos to, Vec3 position, double yaw) {
        box = new AABB(from).expandTowards(to.getX() - from.getX(), to.getY() - from.getY(), to.getZ() - from.getZ());
        pose = new Pose3d(new Vec3(box.minX, box.minY, box.minZ), position, yaw);
    }

    public boolean contains(BlockPos pos) { return box.contains(Vec3.atCenterOf(pos)); }
    public Pose3dc logicalPose() { return pose; }
}
