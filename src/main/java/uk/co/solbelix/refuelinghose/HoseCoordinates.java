/*
 * Converts points between a hose's block-local frame and world space through the Sable library
 * when that mod is loaded, and otherwise returns each point unchanged. The nested SableAccess
 * holder is the only code that names Sable types, and it is reached only when SABLE is true. world
 * uses Sable's logical pose, while render uses the interpolated client pose for smooth drawing.
 */
package uk.co.solbelix.refuelinghose;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.companion.math.Pose3dc;
import dev.ryanhcode.sable.sublevel.ClientSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

final class HoseCoordinates {
    /**
     * Checked once, when the class initialises.
     */
    private static final boolean SABLE = ModList.get().isLoaded("sable");

    static boolean mounted(HoseEntity hose) {
        return SABLE && SableAccess.mounted(hose);
    }

    static Vec3 world(HoseEntity hose, Vec3 local) {
        // A partial tick of −1 makes SableAccess.world use the logical pose.
        return SABLE ? SableAccess.world(hose, local, -1) : local;
    }

    static Vec3 render(HoseEntity hose, Vec3 local, float partialTick) {
        return SABLE ? SableAccess.world(hose, local, partialTick) : local;
    }

    static Vec3 local(HoseEntity hose, Vec3 world) {
        return SABLE ? SableAccess.local(hose, world) : world;
    }

    private static final class SableAccess {
        static boolean mounted(HoseEntity hose) {
            return Sable.HELPER.getContaining(hose) != null;
        }

        static Vec3 world(HoseEntity hose, Vec3 local, float partialTick) {
            SubLevel subLevel = Sable.HELPER.getContaining(hose);
            // A hose outside any sub-level is already in world space.
            if (subLevel == null) return local;
            // A non-negative partial tick on a client sub-level uses the interpolated render pose;
            // otherwise the logical pose is used.
            Pose3dc pose = partialTick >= 0 && subLevel instanceof ClientSubLevel client
                    ? client.renderPose(partialTick) : subLevel.logicalPose();
            return pose.transformPosition(local);
        }

        static Vec3 local(HoseEntity hose, Vec3 world) {
            SubLevel subLevel = Sable.HELPER.getContaining(hose);
            // The inverse always uses the logical pose, so render-time positions should not be
            // passed back through it.
            return subLevel == null ? world : subLevel.logicalPose().transformPositionInverse(world);
        }
    }
}
