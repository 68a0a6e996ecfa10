// Stand-in for Sable: the client's sublevel, with the pose used for drawing.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.companion.math.Pose3dc;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class ClientSubLevel extends SubLevel {
    public ClientSubLevel(BlockPos from, BlockPos to, Vec3 position, double yaw) { super(from, to, position, yaw); }

    public Pose3dc renderPose(float partialTick) { return logicalPose(); }
}
