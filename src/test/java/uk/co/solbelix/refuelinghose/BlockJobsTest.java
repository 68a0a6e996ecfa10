/*
 * Drives a Play console session with text commands to check the hose unit's block behaviour,
 * matching the printed output. It covers placement and rotation, shaft input, lengthening the hose
 * with kelp, attaching the nozzle, cycling the panel, lowering and winding, and breaking. Most
 * tests start from Play.rig() and read state back through the show, inv, items or goggles output.
 * The depth helper turns the shown data into a bare Depth number, so the lowering tests can
 * compare plain integers.
 */
package uk.co.solbelix.refuelinghose;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;

class BlockJobsTest {
    /**
     * The DOTALL regex swaps the whole multi-line dump for the digits after the last "Depth:"
     * marker. If no marker is present, the trimmed dump comes back unchanged, so a failing
     * assertion still prints readable text.
     */
    private static String depth(Play play) { return play.run("show 0 64 0").replaceAll("(?s).*Depth:(\\d+).*", "$1").trim(); }

    @Test
    void placingFacesTheClickedSideOrThePlayerAndNeedsRoomAbove() {
        Play play = new Play().rig();
        assertTrue(play.run("show 0 64 0").contains("hose_unit[facing=south]"));
        // Placing the unit also fills the block above with the upper space part.
        assertTrue(play.run("show 0 65 0").contains("hose_space[upper=true]"));
        // The click lands on the east face of the stone at x 6, so the unit goes into 6 63 0 and
        // the next assertion expects it to face east.
        play.run("block 5 63 0 minecraft:stone", "hold refuelinghose:hose_unit 2", "at 8.5 64 0.5", "face 6 63.5 0.5", "use");
        assertTrue(play.run("show 6 63 0").contains("hose_unit[facing=east]"));
        // The click targets the top of the stone at 5 64 5, so the unit would go into 5 65 5.
        // Stone at 5 66 5 leaves no room for the upper part, so nothing is placed.
        play.run("block 5 64 5 minecraft:stone", "block 5 66 5 minecraft:stone", "at 5.5 65 8.5", "face 5.5 65 5.5", "use");
        assertEquals("minecraft:air\n", play.run("show 5 65 5"));
        var south = RefuelingHose.HOSE.get().defaultBlockState().setValue(HoseBlock.FACING, Direction.SOUTH);
        // Turning clockwise from south gives west. A left-right mirror swaps south for north,
        // while a front-back mirror leaves a south facing unchanged.
        assertEquals(Direction.WEST, south.rotate(Rotation.CLOCKWISE_90).getValue(HoseBlock.FACING));
        assertEquals(Direction.NORTH, south.mirror(Mirror.LEFT_RIGHT).getValue(HoseBlock.FACING));
        assertEquals(Direction.SOUTH, south.mirror(Mirror.FRONT_BACK).getValue(HoseBlock.FACING));
    }

    @Test
    void shaftConnectsAcrossTheFacingAndTurningIsNeeded() {
        Play play = new Play().rig();
        // With the unit facing south, a shaft on its north side gives no connection, but one on
        // the west side is picked up at the speed it was given.
        assertTrue(play.run("shaft 0 64 0 north 16").startsWith("no shaft"));
        assertTrue(play.run("shaft 0 64 0 west 16").contains("turns at 16.0 RPM"));
        assertTrue(play.run("face 0.5 64.5 1", "goggles").contains("Stress impact: 4.0"));
        // Stopping the shaft and then setting the reel to Hose out must leave the depth at 0,
        // because lowering needs rotation.
        play.run("shaft 0 64 0 west 0");
        play.panel(1, 0);
        play.run("tick 30");
        assertEquals("0", depth(play));
    }

    @Test
    void kelpLengthensUpToTwoHundredAndCreativeKeepsIt() {
        Play play = new Play().rig();
        // The first use is on the upper part at y 65.1 and lengthens the hose. The player then
        // aims back at the unit for the repeated uses.
        String out = play.run("hold minecraft:dried_kelp_block 17", "face 0.5 65.1 1", "use", "face 0.5 64.5 1");
        assertTrue(out.contains("Hose extended to 60 m"));
        for (int i = 0; i < 15; i++) out = play.run("use");
        assertTrue(out.contains("Hose is already at its 200 m limit."));
        // Sixteen uses in all leave two of the seventeen blocks, so one use reached the 200 m
        // limit and consumed nothing.
        assertTrue(play.run("inv").contains("main hand: 2 minecraft:dried_kelp_block"));
        // Using kelp on the unit must not place the kelp block in front of it.
        assertEquals("minecraft:air\n", play.run("show 0 64 1"));
        Play creative = new Play().rig();
        // In creative mode the single held block is not consumed.
        creative.run("creative on", "hold minecraft:dried_kelp_block", "face 0.5 64.5 1", "use");
        assertTrue(creative.run("inv").contains("main hand: 1 minecraft:dried_kelp_block"));
    }

    @Test
    void nozzleNeedsAClearBlockBelow() {
        // No rig here: the stone under the placement spot stays, so the nozzle check below can
        // fail.
        Play play = new Play();
        play.run("block 0 63 0 minecraft:stone", "hold refuelinghose:hose_unit", "at 0.5 64 3.5", "face 0.5 64 0.5", "use",
                "hold refuelinghose:pickup_nozzle", "face 0.5 64.5 1");
        assertTrue(play.run("use").contains("Clear the block below the hose unit first."));
        assertTrue(play.run("inv").contains("1 refuelinghose:pickup_nozzle"));
        // Once the block below is air, the nozzle attaches. The lower space part then takes that
        // block, marked upper=false.
        play.run("block 0 63 0 minecraft:air", "use", "tick 3");
        assertTrue(play.run("inv").contains("main hand: empty"));
        assertTrue(play.run("show 0 63 0").contains("hose_space[upper=false]"));
    }

    @Test
    void panelCyclesTheReelAndTheSwitch() {
        Play bare = new Play();
        // The final bare "hold" empties the hand, so the panel click is not an item use.
        bare.run("block 0 63 0 minecraft:stone", "hold refuelinghose:hose_unit", "at 0.5 64 3.5", "face 0.5 64 0.5", "use", "tick 3", "hold");
        assertTrue(bare.panel(1, 0).contains("Attach a Pickup Nozzle first."));
        Play play = new Play().rig();
        // From the rig's starting state, three reel clicks step through Hose out, Hose in and Hose
        // stop in that order. Three transfer clicks step through Drain tank, Suck into tank and
        // Transfer stop.
        assertTrue(play.panel(3, 0).matches("(?s).*Hose out.*Hose in.*Hose stop.*"));
        assertTrue(play.panel(0, 3).matches("(?s).*Drain tank.*Suck into tank.*Transfer stop.*"));
    }

    @Test
    void hoseLowersToTheFloorTheLengthOrTheBuildLimitAndWindsUp() {
        Play play = new Play().rig();
        // With a floor at y 50, the nozzle can drop from y 63 down to y 51, which is 13 blocks, so
        // the depth settles at 13.
        play.run("block 0 50 0 minecraft:stone");
        play.panel(1, 0);
        play.run("tick 60");
        assertEquals("13", depth(play));
        // From Hose out, two clicks pass through Hose in to Hose stop, so nine ticks leave the
        // depth unchanged.
        play.panel(2, 0);
        play.run("tick 9");
        assertEquals("13", depth(play));
        // Two more clicks go from stop through out to Hose in, and nine ticks of winding bring the
        // depth from 13 up to 10.
        play.panel(2, 0);
        play.run("tick 9");
        assertEquals("10", depth(play));
        // With the floor removed, the hose first winds in. Two clicks then switch to Hose out, and
        // the depth stops at the 50-block length limit.
        play.run("block 0 50 0 minecraft:air", "tick 160");
        play.panel(2, 0);
        play.run("tick 160");
        assertEquals("50", depth(play));
        // A second unit near the bottom of the world is turned and fitted with a nozzle. The click
        // at 0.09 -53.9 hits its reel strip to lower it, and the world bottom then caps the depth
        // at 9.
        play.run("block 0 -55 0 refuelinghose:hose_unit[facing=south]", "shaft 0 -55 0 east 8", "at 0.5 -55 3.5",
                "hold refuelinghose:pickup_nozzle", "face 0.5 -54.5 1", "use", "hold", "tick 3", "face 0.09 -53.9 1", "use", "tick 60");
        assertTrue(play.run("show 0 -55 0").contains("Depth:9,"));
    }

    @Test
    void breakingDropsUnitAndNozzleAndClearsItsParts() {
        Play play = new Play().rig();
        // Attacking only the upper part must drop nothing yet.
        play.run("face 0.5 65.1 1", "attack");
        assertEquals("no dropped items\n", play.run("items"));
        play.run("tick 3", "face 0.5 64.5 1", "attack");
        String items = play.run("items");
        assertTrue(items.contains("1 refuelinghose:pickup_nozzle") && items.contains("1 refuelinghose:hose_unit"), items);
        // Breaking the unit removes both space blocks and the pickup entity as well.
        assertEquals("minecraft:air\nminecraft:air\nno entities\n", play.run("show 0 65 0", "show 0 63 0", "entities"));
    }
}
