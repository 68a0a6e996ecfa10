// Stand-in for Sable: a pose that turns by a yaw about the box's lowest corner, then moves to a position.
package dev.ryanhcode.sable.companion.math;

import net.minecraft.world.phys.Vec3;

public record Pose3d(Vec3 origin, Vec3 position, double yaw) implements Pose3dc {
    private static Vec3 turn(Vec3 v, double degrees) {
        double c = Math.cos(Math.toRadians(degrees)), s = Math.sin(Math.toRadians(degrees));
        return new Vec3(v.x * c - v.z * s, v.y, v.x * s + v.z * c);
    }

    @Override public Vec3 transformPosition(Vec3 local) { return position.add(turn(local.subtract(origin), yaw)); }
    @Override public Vec3 transformPositionInverse(Vec3 world) { return origin.add(turn(world.subtract(position), -yaw)); }
}
