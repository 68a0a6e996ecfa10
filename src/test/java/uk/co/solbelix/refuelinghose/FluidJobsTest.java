package uk.co.solbelix.refuelinghose;

import static org.junit.jupiter.api.Assertions.*;
import static net.minecraft.core.Direction.*;
import static net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import net.minecraft.core.*;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;

class FluidJobsTest {
    static final String W = "minecraft:water", L = "minecraft:lava", SRC = "[level=0]\n", F = W + "[level=1]", AT = "block 0 59 0 ",
            UNIT = "show 0 64 0", TANK = " create:fluid_tank", HOSE = " refuelinghose:hose_unit[facing=south]",
            FLOOR = "block 0 58 0 minecraft:stone", G = "face 0.5 64.5 1\ngoggles";

    static Play suck(String... setup) {
        Play p = new Play().rig();
        p.run(FLOOR);
        p.run(setup);
        p.panel(1, 2);
        p.run("tick 30");
        return p;
    }

    static boolean has(Play p, String commands, String... text) {
        return Arrays.stream(text).allMatch(p.run(commands.split("\n"))::contains);
    }

    @Test
    void suckKeepsOnlyRenewingSources() {
        String on = "gamerule lavaSourceConversion true", row = "fill -1 59 0 1 59 0 ", sq = "fill 0 60 0 1 60 1 ";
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
            assertTrue(has(p, UNIT, "Amount:1000"));
            assertEquals(c[1].isEmpty(), has(p, "show 0 " + c[0] + " 0", "air"));
        }
    }

    @Test
    void floodReaches5AcrossAnd32Up() {
        Play p = suck("block 0 64 -1" + TANK, "fill 0 59 0 4 59 0 " + F, "block 5 59 0 " + W, "fill -1 59 0 -1 90 0 " + F,
                "block -1 91 0 " + W);
        p.run("tick 15", "block 5 59 0 " + F, "block 6 59 0 " + W, "block -1 91 0 " + F, "block -1 92 0 " + W, "tick 60");
        assertTrue(has(p, "show 0 64 -1", "Amount:2000"));
        assertFalse(has(p, "show 6 59 0\nshow -1 92 0", "air"));
    }

    @Test
    void drainTopsUpElsePlacesAtNozzleElseBeside() {
        Play p = suck(AT + W);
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
        Play p = suck("fill 0 59 0 1 59 1 " + W, "fill 1 63 0 1 64 0" + TANK, "block 0 64 1" + TANK, "block 0 66 0" + TANK,
                "block -1 64 0" + HOSE, "shaft -1 64 0 west 32", "tick 3", "face -0.78 65.1 1", "use");
        assertEquals(p.run("show 0 66 0"), p.run("show 1 63 0"));
        assertTrue(has(p, "show 0 66 0\nshow 0 64 1\nshow -1 64 0", "1500,", "Tank:{}", "Buffer:{}"));
        p.panel(0, 2);
        assertFalse(has(p, "tick 30\nshow 1 63 0\nshow 0 66 0", "Amount"));
    }

    @Test
    void pipesOnTheirSidesAtTheirSwitchWhileTurning() {
        Play p = new Play().rig();
        var level = p.console.game.server;
        var cap = Capabilities.FluidHandler.BLOCK;
        var unit = new BlockPos(0, 64, 0);
        for (var side : Direction.values()) {
            assertEquals(side.getStepY() == 0 && side != SOUTH, level.getCapability(cap, unit, null, null, side) != null);
            assertEquals(side == UP, level.getCapability(cap, unit.above(), null, null, side) != null);
            assertNull(level.getCapability(cap, unit.below(), null, null, side));
        }
        var pipe = level.getCapability(cap, unit.above(), null, null, null);
        var water = new FluidStack(Fluids.WATER, 300);
        p.panel(0, 1);
        assertEquals(600, pipe.fill(water, SIMULATE) + pipe.fill(water, EXECUTE) + pipe.drain(100, EXECUTE).getAmount());
        p.run("shaft 0 64 0 east 0");
        assertEquals(0, pipe.fill(water, EXECUTE));
        p.run("shaft 0 64 0 east 32");
        p.panel(0, 1);
        assertEquals(400, pipe.fill(water, EXECUTE) + pipe.drain(water, SIMULATE).getAmount() + pipe.drain(100, EXECUTE).getAmount());
        assertTrue(has(p, "tick 17\n" + UNIT, "FlowRate:0,") && has(p, "tick\n" + UNIT, "FlowRate:400,"));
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
        assertTrue(has(p, AT + W + "\ntick 3\n" + G, "Buffer full: outlet not accepting fluid\n     5 / 50 blocks lowered\n     1000 / 1000 mB"));
        gogglesAmountIsTheBuffer(p, "block 1 64 0" + TANK);
        assertTrue(has(p, "tick 18\n" + G, "Suck | 1000 mB/s"));
        p.panel(0, 2);
        gogglesAmountIsTheBuffer(p);
        assertTrue(has(p, "tick 18\n" + G, "Drain | 1000 mB/s"));
    }

    static void gogglesAmountIsTheBuffer(Play p, String... setup) {
        p.run(setup);
        var amount = java.util.regex.Pattern.compile("Amount:(\\d+)").matcher(p.run("tick 3", UNIT));
        assertTrue(has(p, G, "     " + (amount.find() ? amount.group(1) : "0") + " / 1000 mB"));
    }
}
