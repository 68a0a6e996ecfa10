/*
 * Places the rigged unit on a sublevel with a pose and checks that the pickup entity, drawing,
 * panel clicks, lowering and dropped nozzles all follow that pose. HoseCoordinates converts
 * positions between the unit's local space and the world.
 */
package uk.co.solbelix.refuelinghose;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.world.phys.Vec3;

class SableJobsTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own rigged session.
     */
    final Play p = new Play().rig();

    /**
     * A stone floor at y 70 is laid under the posed unit so lowering stops there.
     */
    String pose(int yaw) { return p.run("sublevel 0 63 0 0 65 0 20 80 20 " + yaw, "fill 15 70 15 25 70 25 minecraft:stone", "tick 3"); }

    @Test
    void unitOnASublevelWorksThroughItsPose() {
        assertTrue(p.run("entities").contains("pickable"));
        pose(0);
        // On the sublevel, the pickup entity turns invisible.
        assertTrue(p.run("entities").contains("invisible"));
        String frame = p.run("at 20.5 81 23.5", "frame");
        // The docked nozzle is drawn at the posed spot, and no hose is drawn yet.
        assertTrue(frame.contains("pickup_nozzle: 1 quads [20.250, 80.250, 20.500") && !frame.contains("fuel_hose"), frame);
        assertTrue(p.run("face 20.09 82.1 21", "use").contains("Hose out"));
        p.run("tick 40");
        assertEquals(10, p.hose().hoseDepth());
        frame = p.run("frame");
        // The lowered hose bottom at 71.685 sits just above the stone floor's top at y 71.
        assertTrue(frame.contains("fuel_hose_green.png: 160 quads [20.437, 71.685, 20.437 -> 20.563, 81.400"), frame);
    }

    @Test
    void poseRoundTripAndDepthOfAMiss() {
        p.run("sublevel 0 63 0 0 65 0 20 80 20 90");
        Vec3 local = new Vec3(0.5, 64.5, 0.5), world = HoseCoordinates.world(p.hose(), local);
        // At yaw 90, local 0.5 64.5 0.5 maps to world 19.5 81.5 20.5, and mapping back must give
        // the same point.
        assertTrue(world.distanceTo(new Vec3(19.5, 81.5, 20.5)) < 1e-9, world.toString());
        assertTrue(HoseCoordinates.local(p.hose(), world).distanceTo(local) < 1e-9);
        assertTrue(p.run("at 16.5 81 20.5", "face 19 82.1 20.09", "use").contains("Hose out"));
        p.run("tick 160");
        // This pose has no floor under it, so the hose reaches its 50-block limit.
        assertEquals(50, p.hose().hoseDepth());
    }

    @Test
    void droppedNozzleLandsOnTheClipHit() {
        pose(0);
        p.run("at 20.5 81 23.5", "face 20.5 81.5 21", "use", "look 0 0", "tick 1", "drop", "tick 40");
        // The dropped nozzle parks just above the stone floor's top at y 71.
        assertTrue(p.run("show 0 64 0").contains("ParkedY:71.491,"));
    }
}
