/*
 * Runs suck and drain transfers through the nozzle against water and lava layouts, tanks, other
 * hose units and pipes. Results are read from the unit's shown data and from goggles text. suck()
 * builds the common start, and the other tests change modes from that state with panel clicks.
 * has() runs a newline-separated command string once and requires every given text in its output.
 * amount() reads the unit's buffer Amount.
 */
package uk.co.solbelix.refuelinghose;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class FluidJobsTest {
    /**
     * AT places a block at 0 59 0, where the nozzle rests over the floor at 58. G aims at the unit
     * and prints its goggles text.
     */
    static final String W = "minecraft:water", L = "minecraft:lava", SRC = "[level=0]\n", F = W + "[level=1]", AT = "block 0 59 0 ",
            UNIT = "show 0 64 0", TANK = " create:fluid_tank", HOSE = " refuelinghose:hose_unit[facing=south]",
            FLOOR = "block 0 58 0 minecraft:stone", G = "face 0.5 64.5 1\ngoggles";

    /**
     * The rig is given the floor at 58, then any extra setup. panel(1,2) sets the reel to Hose out
     * and the transfer to Suck into tank, and 30 ticks let it fill.
     */
    static Play suck(String... setup) {
        Play p = new Play().rig();
        p.run(FLOOR);
        p.run(setup);
        p.panel(1, 2);
        p.run("tick 30");
        return p;
    }

    static boolean has(Play p, String commands, String... text) {
        // The method reference binds the output of p.run once before streaming, so the commands
        // run only once even when several texts are checked. With no texts, the result is true.
        return Arrays.stream(text).allMatch(p.run(commands.split("\n"))::contains);
    }

    @Test
    void suckKeepsOnlyRenewingSources() {
        String on = "gamerule lavaSourceConversion true", row = "fill -1 59 0 1 59 0 ", sq = "fill 0 60 0 1 60 1 ";
        // Each case gives the y of the block to inspect, then "y" if that block must remain or an
        // empty string if it must become air, then the setup commands. For example, a lone source
        // at 59 is taken, while a row of three sources renews and stays.
        String[][] cases = {
            {"59", "", AT + W},
            {"60", "y", AT + F, sq + W},
            {"60", "", AT + F, sq + W, "gamerule waterSourceConversion false"},
            {"59", "y", row + W},
            {"59", "", "fill 0 59 0 1 59 0 " + W},
            {"60", "y", AT + W, "fill -1 60 0 1 60 0 " + W},
            {"60", "y", "block 0 61 0 " + F, "block 0 60 0 " + W, AT + F, "fill 1 59 0 2 59 1 " + W},
            {"59", "", row + L},
            {"59", "y", row + L, on},
            {"60", "", AT + L + "[level=1]", sq + L, on}};
        for (String[] c : cases) {
            Play p = suck(Arrays.copyOfRange(c, 2, c.length));
            // Every case must still fill the buffer to 1000.
            assertTrue(has(p, UNIT, "Amount:1000"));
            assertEquals(c[1].isEmpty(), has(p, "show 0 " + c[0] + " 0", "air"));
        }
    }

    @Test
    void floodReaches5AcrossAnd32Up() {
        // Flowing water runs 5 blocks east to a source at x 5, and a flowing column runs from y 59
        // up to a source at y 91, 32 blocks up.
        Play p = suck("block 0 64 -1" + TANK, "fill 0 59 0 4 59 0 " + F, "block 5 59 0 " + W, "fill -1 59 0 -1 90 0 " + F,
                "block -1 91 0 " + W);
        // The sources are moved one block further out, to x 6 and y 92. The tank ends with 2000,
        // but those farther sources must not become air.
        p.run("tick 15", "block 5 59 0 " + F, "block 6 59 0 " + W, "block -1 91 0 " + F, "block -1 92 0 " + W, "tick 60");
        assertTrue(has(p, "show 0 64 -1", "Amount:2000"));
        assertFalse(has(p, "show 6 59 0\nshow -1 92 0", "air"));
    }

    @Test
    void drainTopsUpElsePlacesAtNozzleElseBeside() {
        Play p = suck(AT + W);
        // Each step names a block and the text it must show, then the setup. A step stops the
        // transfer, runs the setup, and switches to Drain. After three ticks the buffer must be
        // empty and the named block must match. A third click returns to Suck to refill for the
        // next step.
        String[][] steps = {{"show 0 59 -1", "air", AT + W}, {"show 0 59 -1", W + SRC, AT + L}, {"show 0 59 0", L + SRC}};
        for (String[] step : steps) {
            p.panel(0, 1);
            p.run(Arrays.copyOfRange(step, 2, step.length));
            p.panel(0, 1);
            assertTrue(has(p, "tick 3\n" + UNIT, "Buffer:{}") && has(p, step[0], step[1]));
            p.panel(0, 1);
            p.run("tick 3");
        }
    }

    @Test
    void tanksTradeViaControllerNotInFrontNorHoses() {
        // The two-high tank at 1 63..64 0 sits beside the unit and the tank at 0 66 0 sits above
        // it. The tank at 0 64 1 is in front, and a second hose unit stands at -1 64 0.
        Play p = suck("fill 0 59 0 1 59 1 " + W, "fill 1 63 0 1 64 0" + TANK, "block 0 64 1" + TANK, "block 0 66 0" + TANK,
                "block -1 64 0" + HOSE, "shaft -1 64 0 west 32", "tick 3", "face -0.78 65.1 1", "use");
        // Showing 1 63 0 reads the lower block of the two-high tank. It must match the tank above,
        // with both at 1500, while the front tank and the other unit's buffer stay empty.
        assertEquals(p.run("show 0 66 0"), p.run("show 1 63 0"));
        assertTrue(has(p, "show 0 66 0\nshow 0 64 1\nshow -1 64 0", "1500,", "Tank:{}", "Buffer:{}"));
        // Two clicks go from Suck through Stop to Drain, and 30 ticks must empty both receiving
        // tanks.
        p.panel(0, 2);
        assertFalse(has(p, "tick 30\nshow 1 63 0\nshow 0 66 0", "Amount"));
    }

    @Test
    void pipesServeSidesAndCapTopAtTheirSwitchWhileTurning() {
        String pipe = " create:fluid_pipe[";
        // Pipe runs lead east, up and south to three tanks. The side and top tanks must fill, and
        // the south tank in front must stay empty.
        Play p = suck("fill -1 59 -1 1 59 1 " + W, "fill 1 64 0 3 64 0" + pipe + "east=true,west=true]", "block 4 64 0" + TANK,
                "block 0 66 0" + pipe + "down=true,up=true]", "block 0 67 0" + TANK, "block 0 64 1" + pipe + "north=true,south=true]", "block 0 64 2" + TANK);
        assertTrue(has(p, "show 4 64 0", "Amount") && has(p, "show 0 67 0", "Amount") && has(p, "show 0 64 2", "Tank:{}"));
        assertFalse(has(p, G, "| 0 mB/s"));
        p.panel(0, 1);
        // After one click from Suck to Stop, the buffer amount must not change over three ticks.
        String stopped = amount(p);
        assertEquals(stopped, amount(p, "tick 3"));
        p.panel(1, 1);
        // With the shaft stopped, the buffer must hold still. Restarting it must refill to 1000
        // with a nonzero flow rate.
        p.run("tick 3", "shaft 0 64 0 east 0");
        String still = amount(p);
        assertEquals(still, amount(p, "tick 3"));
        assertTrue(has(p, "shaft 0 64 0 east 32\ntick 30\n" + UNIT, "Amount:1000") && !has(p, UNIT, "FlowRate:0,"));
    }

    @Test
    void gogglesShowEachStatus() {
        assertTrue(has(new Play(), "block 0 64 0" + HOSE + "\nat 0.5 64 3.5\n" + G, "Attach a pickup nozzle"));
        Play p = new Play().rig();
        assertTrue(has(p, FLOOR + "\nshaft 0 64 0 east 0\n" + G + "\nshaft 0 64 0 east 32\n" + G, "No shaft rotation", "switch is at Stop"));
        p.panel(0, 1);
        assertTrue(has(p, G + "\nuse\n" + G, "Lower the nozzle", "Set the nozzle down"));
        p.run("use");
        p.panel(1, 0);
        assertTrue(has(p, "tick 15\n" + G, "Drain | 0 mB/s"));
        p.panel(0, 1);
        assertTrue(has(p, "tick 3\n" + G, "No liquid source touching the pickup"));
        // The floor at 58 limits lowering to 5 of the 50 blocks, and the full 1000 mB buffer
        // cannot leave without a tank.
        assertTrue(has(p, AT + W + "\ntick 3\n" + G, "Buffer full: outlet not accepting fluid\n     5 / 50 blocks lowered\n     1000 / 1000 mB"));
        gogglesAmountIsTheBuffer(p, "block 1 64 0" + TANK);
        assertTrue(has(p, "tick 18\n" + G, "Suck | 1000 mB/s"));
        p.panel(0, 2);
        gogglesAmountIsTheBuffer(p);
        assertTrue(has(p, "tick 18\n" + G, "Drain | 1000 mB/s"));
    }

    /**
     * The goggles amount line must equal the buffer Amount read three ticks later.
     */
    static void gogglesAmountIsTheBuffer(Play p, String... setup) {
        p.run(setup);
        assertTrue(has(p, G, "     " + amount(p, "tick 3") + " / 1000 mB"));
    }

    static String amount(Play p, String... first) {
        p.run(first);
        var amount = java.util.regex.Pattern.compile("Amount:(\\d+)").matcher(p.run(UNIT));
        // An empty buffer shows no Amount, so "0" is returned.
        return amount.find() ? amount.group(1) : "0";
    }
}
