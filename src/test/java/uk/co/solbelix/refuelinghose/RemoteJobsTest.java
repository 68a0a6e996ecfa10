/*
 * Drives the hose remote from the client side. It covers linking to a unit, the screen's two
 * sliders and key steps, how unavailable links and stale states are handled, request and state
 * packet codecs, and mounting the remote on a block. Assertions match the end of the console
 * output, including action bar lines and the screen dump.
 */
package uk.co.solbelix.refuelinghose;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.network.PacketDistributor;

class RemoteJobsTest {
    /**
     * AIR looks far up and away, so a use hits no block. F and H are the dump prefixes of the
     * transfer slider at y 101 and the hose slider at y 141.
     */
    static final String AIR = "look 180 -80", GONE = "unavailable.\n", REMOTE = "refuelinghose:hose_remote",
            F = "Hose Remote\n  slider at 113,101 200x20: ", H = "\n  slider at 113,141 200x20: ";
    static final BlockPos UNIT = new BlockPos(0, 64, 0);

    static void sees(Play p, String end, String... commands) {
        String out = p.run(commands);
        assertTrue(out.endsWith(end), out);
    }

    static Play linked(Play p) {
        p.run("hold " + REMOTE, "face 0.5 64.5 1", "use", AIR);
        return p;
    }

    static void state(Play p) {
        // Pushes a State packet for the unit straight to the client, so the screen shows whatever
        // that packet carries.
        PacketDistributor.sendToPlayer(p.console.game.serverPlayer, new RemotePackets.State(UNIT, MAIN_HAND, -1, -1, true));
    }

    @Test
    void job20LinkAndTooltip() {
        Play p = new Play().rig();
        assertTrue(p.run("hold " + REMOTE, "tooltip").contains("Remote\nRight-click a controller to link\n"));
        // Using the remote on the unit's upper part links it to that unit.
        sees(p, "65.100, 1.000)\n[action bar] Linked to refueling hose at 0, 64, 0\n", "face 0.5 65.1 1", "use");
        assertTrue(p.run("tooltip").contains("Remote\nLinked: 0, 64, 0\n"));
    }

    @Test
    void job21Screen() {
        Play p = new Play().rig();
        // An unlinked remote only answers with a hint and opens no screen. Once linked, it opens
        // with both sliders at Off (0.5).
        sees(p, "Right-click a controller to link.\nno screen\n", "hold " + REMOTE, AIR, "use", "screen");
        sees(linked(p), F + "Off (0.5)" + H + "Off (0.5)\n", "use", "screen");
        // Clicking near the right end of the transfer slider selects Drain tank. Two left keys
        // step to Transfer stop and then Suck into tank, and the hose slider click selects Hose
        // out.
        sees(p, "Drain tank\npressed left\n[action bar] Transfer stop\npressed left\n[action bar] Suck into tank\nclicked\n[action bar] Hose out\nRefueling "
                + F + "Fill (0.0)" + H + "Hose Out (1.0)\n",
                "click 300 105", "key left", "key left", "click 300 145", "screen");
    }

    @Test
    void sliderNotchesKeyStepsAndResync() {
        Play p = new Play();
        p.run("block 0 63 0 minecraft:stone", "hold refuelinghose:hose_unit", "at 0.5 64 3.5", "face 0.5 64 0.5", "use");
        linked(p).run("use");
        // Only the first of the two clicks changes the setting. The left key shows no message,
        // while the right key steps to Transfer stop.
        sees(p, "clicked\nclicked\n[action bar] Suck into tank\npressed left\npressed right\n[action bar] Transfer stop\n",
                "click 175 105", "click 155 105", "key left", "key right");
        // This unit has no nozzle, so Hose out is refused and the screen falls back to Off on both
        // sliders.
        sees(p, "Nozzle first.\nRefueling " + F + "Off (0.5)" + H + "Off (0.5)\n", "click 300 145", "screen");
    }

    @Test
    void unavailableLinksAndStaleStates() {
        Play p = linked(new Play().rig());
        // A fresh unlinked remote in hand makes the open screen report the link as unavailable.
        sees(p, GONE, "use", "hold " + REMOTE, "click 300 105");
        state(p);
        sees(p, H + "Off (0.5)\n", "screen");
        ItemStack remote = linked(p).console.game.player.getMainHandItem();
        var data = remote.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        // Pointing the saved link at another dimension also makes it unavailable, as does breaking
        // the unit later.
        data.putString("ControllerDimension", "minecraft:the_nether");
        remote.set(DataComponents.CUSTOM_DATA, CustomData.of(data));
        sees(p, GONE, "key escape", "use");
        linked(p).run("face 0.5 64.5 1", "attack", AIR);
        sees(p, GONE, "use");
    }

    @Test
    void codecsCarryNegativeSettingsAndBadRequestsAreIgnored() {
        Play p = linked(new Play().rig());
        // Five requests are sent, but only two bring action bar messages. Once State resyncs the
        // screen, it shows Drain and Hose Out at 1.0.
        for (int[] r : new int[][] {{1, 2}, {2, -2}, {0, 5}, {1, -1}, {2, -1}})
            PacketDistributor.sendToServer(new RemotePackets.Request(UNIT, MAIN_HAND, r[0], r[1]));
        sees(p, "no screen\n[action bar] Drain tank\n[action bar] Hose out\n", "screen");
        state(p);
        sees(p, "Drain (1.0)" + H + "Hose Out (1.0)\n", "screen");
    }

    @Test
    void job22MountTakeBackAndBreak() {
        Play p = new Play();
        p.run("block 0 64 0 minecraft:stone", "at 0.5 64 3.5", "hold " + REMOTE, "face 0.5 64.5 1", "use");
        // A remote used on the stone's face is mounted as an invisible, pickable entity.
        sees(p, "invisible pickable holding 1 " + REMOTE + "\n", "use", "entities");
        // Using the mounted remote while sneaking takes it back into the main hand.
        sees(p, "main hand: 1 " + REMOTE + "\noff hand: empty\nno entities\n", "sneak on", "use", "inv", "entities");
        // Attacking the mounted remote drops it as an item just in front of the stone.
        sees(p, "no entities\n1 " + REMOTE + " at (0.500, 64.500, 1.031)\n", "use", "sneak off", "attack", "entities", "items");
    }

    @Test
    void mountRefusalsAndFullInventory() {
        Play p = new Play();
        // Neither the pipe nor the top of the stone accepts a mount, and of the two front-face
        // uses one mounts a remote.
        p.run("block 0 64 0 minecraft:stone", "block 2 64 2 create:fluid_pipe", "hold " + REMOTE + " 2", "at 2.5 63 4", "face 2.5 64.5 2.75", "use");
        sees(p, "no entities\n", "at 0.5 64 3.5", "face 0.5 65 0.5", "use", "entities");
        sees(p, "main hand: 1 " + REMOTE + "\noff hand: empty\n", "face 0.5 64.5 1", "use", "face 0.5 64.05 1", "use", "inv");
        // With the inventory filled with stone, taking the remote back drops it at the player
        // instead.
        p.console.game.inventory.items.replaceAll(s -> new ItemStack(Items.STONE));
        sees(p, "1 " + REMOTE + " at (0.500, 65.320, 3.500)\n", "sneak on", "face 0.5 64.5 1", "use", "items");
    }
}
