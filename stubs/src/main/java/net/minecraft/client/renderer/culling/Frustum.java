// Stand-in for Minecraft: what lies in front of the camera.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.*;

public record Frustum(Vec3 camera, Vec3 look) {
    /**
     * A box counts as visible here if any corner lies ahead of the camera, with no side planes.
     */
    public boolean isVisible(AABB box) {
        for (double x : new double[] {box.minX, box.maxX}) for (double y : new double[] {box.minY, box.maxY}) for (double z : new double[] {box.minZ, box.maxZ})
            if (new Vec3(x, y, z).subtract(camera).dot(look) > 0) return true;
        return false;
    }
}
