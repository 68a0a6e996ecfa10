/*
 * Checks what the client frame dump draws for the hose unit. The dump gives quad counts and
 * bounding boxes per texture or item: the reel spool, the panel lamps, the hose and the nozzle.
 * Each constant holds the leading text of one dump line, so an assertion only appends the bounds
 * it expects.
 */
package uk.co.solbelix.refuelinghose;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DrawingJobsTest {
    static final String HOSE = "fuel_hose_green.png: ", NOZZLE = "item refuelinghose:pickup_nozzle: 1 quads [", SPOOL = "gray_concrete: 132 quads [";

    @Test
    void unitIsDrawnOffScreenTurnedByFacingAndFollowsTheServer() {
        Play p = new Play().rig();
        // After "look 0 0" the player faces away from the unit, yet the spool and panel must still
        // be drawn.
        String f = p.run("look 0 0", "frame");
        assertTrue(f.contains(SPOOL + "0.120, 64.175, 0.215 -> 0.884, 64.745, 0.785]")
                && f.contains("red_concrete: 12 quads [0.381, 65.109, 0.864") && f.contains("lime_concrete: 18"), f);
        // Setting the reel to out and the transfer to suck adds lime quads, but only once the
        // client has caught up a few ticks later.
        p.panel(1, 2);
        assertTrue(p.run("tick 3", "frame").contains("lime_concrete: 24"));
        // Turning the unit east moves the red panel quads from the south edge to the east edge,
        // swapping their x and z.
        f = p.run("block 0 64 0 refuelinghose:hose_unit[facing=east]", "frame");
        assertTrue(f.contains("red_concrete: 12 quads [0.864, 65.109, 0.383"), f);
    }

    @Test
    void spoolWidensWithLengthAndNarrowsWithDepth() {
        Play p = new Play().rig();
        p.run("block 0 23 0 minecraft:stone");
        p.panel(1, 0);
        // Lowering to the floor at y 23 narrows the spool's y and z bounds compared with the
        // docked rig.
        String f = p.run("tick 150", "frame");
        assertTrue(f.contains(SPOOL + "0.120, 64.249, 0.289 -> 0.884, 64.671, 0.711]"), f);
        p.run("hold minecraft:dried_kelp_block 15", "face 0.5 64.5 1");
        // Fifteen kelp uses lengthen the hose, so the spool grows past its starting bounds.
        for (int i = 0; i < 15; i++) p.run("use");
        f = p.run("frame");
        assertTrue(f.contains(SPOOL + "0.120, 64.036, 0.076 -> 0.884, 64.884, 0.924]"), f);
    }

    @Test
    void hoseRunsFromReelToNozzleOnlyWithANozzleInView() {
        Play p = new Play();
        assertFalse(p.run("block 0 64 0 refuelinghose:hose_unit", "frame").contains(HOSE));
        p = new Play().rig();
        // In the rig, the hose runs from y 64.4 down to 63.686 with 48 quads.
        assertTrue(p.run("frame").contains(HOSE + "48 quads [0.437, 63.686, 0.437 -> 0.563, 64.400, 0.563]"));
        p.run("block 0 58 0 minecraft:stone");
        p.panel(1, 0);
        String f = p.run("tick 30", "frame");
        // Lowered to the floor at 58, the hose bottom moves four blocks down to 59.686 and gains
        // 32 quads, which is 8 quads per block.
        assertTrue(f.contains(HOSE + "80 quads [0.437, 59.686, 0.437 -> 0.563, 64.400, 0.563]") && f.contains(NOZZLE + "0.250, 59.250"), f);
        f = p.run("look 0 0", "frame");
        assertFalse(f.contains(HOSE) || f.contains(NOZZLE), f);
    }

    @Test
    void pickupEntityHidesWhileCarriedAndMountedRemoteIsDrawn() {
        Play p = new Play().rig();
        // The docked nozzle is drawn as a flat quad just under the unit.
        assertTrue(p.run("frame").contains(NOZZLE + "0.250, 63.250, 0.500 -> 0.750, 63.750, 0.500]"));
        // The remote is mounted on the stone at 3 64 3. The player then picks up the nozzle and
        // walks to z 6.5.
        p.run("block 3 64 3 minecraft:stone", "hold refuelinghose:hose_remote", "face 3 64.5 3.5", "use", "hold",
                "face 0.5 64.5 1", "use", "at 0.5 64 6.5", "tick 1");
        String f = p.run("frame");
        assertTrue(f.contains("item refuelinghose:hose_remote: 1 quads [2.969, 64.250, 3.250 -> 2.969, 64.750, 3.750]")
                && !f.contains(NOZZLE) && !f.contains("item_frame") && f.contains(HOSE + "96 quads [0.437, 63.819, 0.494 -> 0.791, 65.038, 6.068]"), f);
    }
}
