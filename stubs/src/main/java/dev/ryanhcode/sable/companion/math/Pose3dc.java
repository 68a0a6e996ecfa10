// Stand-in for Sable: a read-only pose that maps sublevel positions to the world.
package dev.ryanhcode.sable.companion.math;

import net.minecraft.world.phys.Vec3;

public interface Pose3dc {
    Vec3 transformPosition(Vec3 local);
    Vec3 transformPositionInverse(Vec3 world);
}
