/*
 * Checks the pickup nozzle's life away from the unit: being picked up, carried, parked, thrown,
 * dropped, reeled back and docked again. It also checks how this state survives a reload and how
 * older saved keys are read. The helpers read the unit's shown data and the server entity ids.
 * load() pushes a tag straight into the live block entity, so saved data can be faked.
 */
package uk.co.solbelix.refuelinghose;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import org.junit.jupiter.api.Test;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.Vec3;

class NozzleJobsTest {
    /**
     * F aims at the unit's front face. FLOOR lays stone at y 62 over a 12 by 12 area around the
     * unit.
     */
    private static final String F = "face 0.5 64.3 1", FLOOR = "fill -3 62 -3 8 62 8 minecraft:stone";

    private static String show(Play p) { return p.run("show 0 64 0"); }

    /**
     * The tag is loaded into the existing block entity at 0 64 0 before it is shown again.
     */
    private static String load(Play p, CompoundTag tag) { p.hose().loadWithComponents(tag, null); return show(p); }

    private static String reload(Play p) { p.run("reload"); return show(p); }

    /**
     * A carried nozzle is a single stack in the main hand holding HoseController data.
     */
    private static boolean held(Play p) { return p.run("inv").startsWith("main hand: 1 refuelinghose:pickup_nozzle {HoseController:64}"); }

    private static List<UUID> ids(Play p) { return p.console.game.server.getEntities().stream().map(e -> e.getUUID()).toList(); }

    @Test
    void pickUp() {
        Play p = new Play().rig();
        // An item frame used on the unit must leave the buffer and depth untouched.
        p.run(FLOOR, "hold minecraft:item_frame", F, "use");
        assertTrue(show(p).contains("Buffer:{},Depth"));
        p.run("hold", "use", "tick");
        assertTrue(held(p));
        // While the nozzle is carried, the pickup entity stays but turns invisible, and the space
        // block below is cleared.
        assertTrue(p.run("entities").endsWith("invisible\n"));
        assertTrue(p.run("show 0 63 0").startsWith("minecraft:air"));
        p.run("use", "tick 3", "face 0.5 63.5 1", "use");
        assertTrue(held(p));
        // After being dropped straight down, the nozzle can be picked up again.
        p.run("look 0 90", "drop", "tick 20", "use");
        assertTrue(held(p));
        p.run(F, "use", "tick 3", "at 2.5 64 0.5", "face 1 64.3 0.5", "use");
        assertTrue(held(p));
    }

    @Test
    void carry() {
        Play p = new Play().rig();
        p.run(F, "use", "tick");
        String at = p.run("entities");
        p.run("at 0.52 64 3.5", "tick");
        // A 0.02-block step leaves the entity listing unchanged, while a 0.1-block step moves it.
        assertEquals(at, p.run("entities"));
        p.run("at 0.6 64 3.5", "tick");
        assertNotEquals(at, p.run("entities"));
        // After walking to x 50.2, the nozzle leaves the hand and parks at x 50.5, 50 blocks from
        // the unit's centre at 0.5.
        p.run("look -90 0", "at 50.2 64 0.5", "tick");
        assertTrue(show(p).contains("ParkedX:50.5,ParkedY:64.5,ParkedZ:0.5") && !held(p));
        // Picking up the parked nozzle and walking 60 blocks out sends it back to dock.
        p.run("face 50.5 64.2 0.5", "use", "at 60.5 64 0.5", "tick");
        assertTrue(p.hose().isDocked());
        p.run("at 0.5 64 3.5", F, "use", "look -45 0", "at 36.05 64 35", "tick");
        assertTrue(p.hose().isDocked() && !held(p));
    }

    @Test
    void putBackThrowDrop() {
        Play p = new Play().rig();
        // Two uses pick up the nozzle and put it back, so it ends docked.
        p.run(FLOOR, F, "use", "use", "tick 3");
        assertTrue(p.hose().isDocked());
        p.run("use", "look 0 90", "drop", "tick");
        Vec3 at = p.hose().nozzlePosition();
        // Dropping while looking down leaves the nozzle at the player's x and z, with no item
        // entity.
        assertTrue(at.x == 0.5 && at.z == 3.5 && p.run("items").startsWith("no"));
        // Looking level and using throws the nozzle, which parks past z 5.
        p.run("use", "look 0 0", "use", "tick 30");
        assertTrue(show(p).contains("ParkedX") && p.hose().nozzlePosition().z > 5);
        p.run("block 3 64 0 refuelinghose:hose_unit", "at 2 64 3.5", "hold refuelinghose:pickup_nozzle", F, "use");
        String before = show(p);
        // Another unit's nozzle is used on this unit. The first unit's data must stay unchanged,
        // and the second unit's nozzle goes into flight.
        p.run("face 3.5 64.5 1", "use", "hold", "tick", "use", F, "use");
        assertEquals(before, show(p));
        assertTrue(p.run("show 3 64 0").contains("FlightX"));
    }

    @Test
    void flightAndReel() {
        Play p = new Play().rig();
        p.run(F, "use", "look 0 90", "drop", "tick 150");
        assertTrue(show(p).contains("ParkedX"));
        // The thrown nozzle parks exactly 50 blocks from the unit's centre.
        assertEquals(50, p.hose().nozzlePosition().distanceTo(new Vec3(0.5, 64.5, 0.5)), 1e-6);
        p.panel(1, 0);
        assertFalse(p.run("tick 3", "show 0 64 0").contains("Park"));
        // Water lies near the drop spot. Reeling right after the drop lifts the nozzle above y
        // 64.1, and it later parks at y 63.5.
        p.run(FLOOR, "block 0 63 3 minecraft:water", F, "use", "look 0 90", "drop");
        p.panel(1, 0);
        p.run("tick 5");
        assertTrue(p.hose().nozzlePosition().y > 64.1);
        assertTrue(p.run("tick 20", "show 0 64 0").contains("ParkedY:63.5"));
        p.panel(1, 0);
        p.run("tick 30");
        assertTrue(p.hose().isDocked());
        p.run(F, "use");
        // Two clicks leave the reel at Hose in, which takes the carried nozzle into flight and
        // docks it one tick later.
        p.panel(2, 0);
        assertTrue(p.run("tick 4", "show 0 64 0").contains("FlightX"));
        p.run("tick");
        assertTrue(p.hose().isDocked());
    }

    @Test
    void pickupEntity() {
        Play p = new Play().rig();
        // A west-facing unit turns its pickup entity to yaw 90.
        assertTrue(p.run("block 0 64 0 refuelinghose:hose_unit[facing=west]", "tick", "entities").contains("yaw 90.0 pickable"));
        var entity = p.console.game.server.getEntities().get(0);
        // Fire on the pickup entity is put out within a tick.
        entity.setRemainingFireTicks(100);
        p.run("tick");
        assertEquals(0, entity.getRemainingFireTicks());
        CompoundTag tag = p.hose().saveWithoutMetadata(null);
        // Loading a random PickupTarget leaves the old entity around for 19 ticks. On the 20th
        // tick only the entity matching the target remains.
        tag.putUUID("PickupTarget", UUID.randomUUID());
        load(p, tag);
        p.run("tick 19");
        assertEquals(2, ids(p).size());
        p.run("tick");
        assertEquals(List.of(p.hose().pickupTargetId()), ids(p));
    }

    @Test
    void reloadAndOlderKeys() {
        Play p = new Play().rig();
        p.run("fill -2 60 -2 2 60 2 minecraft:water", "fill -2 59 -2 2 59 4 minecraft:stone", "block -1 64 0 create:fluid_tank");
        p.panel(1, 2);
        p.run("tick 60");
        String before = show(p);
        assertFalse(before.contains("FlowRate:0,"));
        // A reload keeps everything except FlowRate, which comes back as 0.
        assertEquals(before.replaceAll("FlowRate:\\d+", "FlowRate:0"), reload(p));
        UUID id = p.hose().pickupTargetId();
        // The nozzle is carried, dropped, then parked. The shown save never holds CarryX or
        // SourceAtPickup, but the update tag holds CarryX only while the nozzle is carried, and
        // each state must survive a reload.
        for (String step : new String[] {F + "\nuse\ntick", "drop\ntick 2", "tick 20"}) {
            p.run(step.split("\n"));
            before = show(p);
            assertFalse(before.contains("CarryX") || before.contains("SourceAtPickup"));
            assertEquals(step.contains("use"), p.hose().getUpdateTag(null).contains("CarryX"));
            assertEquals(before, reload(p), step);
        }
        assertTrue(before.contains("ParkedX"));
        p.run("tick 25");
        // Once the nozzle is parked, the original pickup entity must be the only one.
        assertEquals(List.of(id), ids(p));
        CompoundTag old = new CompoundTag();
        old.putBoolean("Lowered", true);
        old.putBoolean("EmptyMode", true);
        // Lowered with EmptyMode maps to reel and transfer positions of -1, and adding Active
        // false moves the transfer to 0. An empty tag gives positions 0 and 1.
        assertTrue(load(p, old).contains("ReelPosition:-1,Speed:0.0,TransferPosition:-1"));
        old.putBoolean("Active", false);
        assertTrue(load(p, old).contains("TransferPosition:0"));
        assertTrue(load(p, new CompoundTag()).contains("ReelPosition:0,Speed:0.0,TransferPosition:1"));
    }
}
