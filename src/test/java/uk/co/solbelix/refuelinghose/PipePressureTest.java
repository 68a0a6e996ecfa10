/*
 * Reads the In and Out pressure that the hose unit puts on nearby fluid pipes for each transfer
 * mode. It also checks how long that pressure lasts after the mode changes, and which pipe routes
 * get it at all. Pipe data comes from the show output, where NONE means a pipe got no pressure.
 */
package uk.co.solbelix.refuelinghose;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PipePressureTest {
    /**
     * OUT is pressure pushing east, away from the unit toward the tank.
     */
    static final String PIPE = "create:fluid_pipe[", OUT = "east:{In:0.0,Out:32.0},west:{In:32.0,Out:0.0}", NONE = "{Pressure:{}}";

    @Test
    void routeToTankIsPressedOutwardAtSuckInwardAtDrainOnceAndExpiresOnTheFifthTick() {
        Play p = new Play().rig();
        p.run("fill 1 64 0 3 64 0 " + PIPE + "east=true,west=true]", "block 4 64 0 create:fluid_tank");
        // The first transfer click, Drain, presses the pipe next to the tank inward, toward the
        // unit on its west.
        p.panel(0, 1);
        assertTrue(p.run("tick 3", "show 3 64 0").contains("east:{In:32.0,Out:0.0},west:{In:0.0,Out:32.0}"));
        // The second click, Suck, presses outward along the whole route to the tank.
        p.panel(0, 1);
        assertTrue(p.run("tick 3", "show 1 64 0").contains(OUT));
        assertTrue(p.run("tick 3", "show 3 64 0").contains(OUT));
        // After the switch to Stop, the last pressure still shows after four ticks and reads zero
        // after the fifth.
        p.panel(0, 1);
        assertTrue(p.run("tick 4", "show 3 64 0").contains(OUT));
        assertTrue(p.run("tick", "show 3 64 0").contains("east:{In:0.0,Out:0.0},west:{In:0.0,Out:0.0}"));
    }

    @Test
    void fivePipeLimitHandlerBeforeOpenEndAndPumps() {
        Play p = new Play().rig();
        // Six pipes lead east to a tank, and one pipe leads north to a tank. A pump splits the
        // west route, and a pipe above branches east and rises to a pump at y 82.
        p.run("fill 1 64 0 6 64 0 " + PIPE + "east=true,west=true]", "block 7 64 0 create:fluid_tank",
                "block 0 64 -1 " + PIPE + "south=true,north=true,east=true]", "block 0 64 -2 create:fluid_tank",
                "block -1 64 0 " + PIPE + "east=true,west=true]", "block -2 64 0 create:mechanical_pump[facing=west]",
                "block -3 64 0 " + PIPE + "east=true,west=true]", "block -4 64 0 create:fluid_tank",
                "block 0 66 0 " + PIPE + "down=true,up=true,east=true]", "fill 0 67 0 0 81 0 " + PIPE + "down=true,up=true]",
                "block 0 82 0 create:mechanical_pump[facing=up]");
        p.panel(0, 1);
        p.run("tick 3");
        // Only the single north pipe to a tank gets pressure. The six-pipe east run, the pumped
        // west route and the route up get none.
        assertTrue(p.run("show 1 64 0").contains(NONE));
        assertTrue(p.run("show 0 64 -1").contains("{Pressure:{north:{In:32.0,Out:0.0},south:{In:0.0,Out:32.0}}}"));
        assertTrue(p.run("show -1 64 0").contains(NONE));
        assertTrue(p.run("show 0 66 0").contains(NONE));
        // A tank at x 6 shortens the east run to five pipes, which now get pressure. Moving the
        // pump up one block gives the pipe at 0 66 0 pressure too.
        p.run("block 6 64 0 create:fluid_tank", "block 0 82 0 " + PIPE + "down=true,up=true]", "block 0 83 0 create:mechanical_pump[facing=up]", "tick 3");
        assertTrue(p.run("show 1 64 0").contains("east:{In:32.0"));
        assertTrue(p.run("show 0 66 0").contains("{Pressure:{down:{In:0.0,Out:32.0},east:{In:32.0,Out:0.0}}}"));
    }
}
