/*
 * Wraps one console session so tests can run commands in order and get back their joined output.
 * It also offers the common rig setup, panel clicks and direct access to the unit's block entity
 * at 0 64 0.
 */
package uk.co.solbelix.refuelinghose;

import standin.Console;

/** A console session in a new world; rig() builds a turning, south-facing hose unit at 0 64 0 with its nozzle. */
final class Play {
    /**
     * Each Play owns a fresh console, so tests never share world state.
     */
    final Console console = new Console();

    String run(String... commands) {
        StringBuilder out = new StringBuilder();
        // Outputs are joined in command order with nothing added between them.
        for (String command : commands) out.append(console.run(command));
        return out.toString();
    }

    Play rig() {
        // Stone is put under the placement spot so the unit goes into 0 64 0, then removed so the
        // nozzle can attach. The shaft turns the unit, and the last "hold" empties the hand before
        // three ticks settle the state.
        run("block 0 63 0 minecraft:stone", "hold refuelinghose:hose_unit", "at 0.5 64 3.5", "face 0.5 64 0.5", "use",
                "block 0 63 0 minecraft:air", "shaft 0 64 0 east 32", "hold refuelinghose:pickup_nozzle", "face 0.5 64.5 1", "use",
                "hold", "tick 3");
        return this;
    }

    /** Clicks the reel strip, then the transfer strip, of the rig's panel the given number of times. */
    String panel(int reel, int transfer) {
        StringBuilder out = new StringBuilder();
        // These points hit the reel and transfer strips of a south-facing unit at 0 64 0, so they
        // only fit the rig's layout.
        for (int i = 0; i < reel; i++) out.append(run("face 0.09 65.1 1.0", "use"));
        for (int i = 0; i < transfer; i++) out.append(run("face 0.22 65.1 1.0", "use"));
        return out.toString();
    }

    /**
     * Returns null if no block entity is at 0 64 0, and the cast fails if it is a different kind.
     */
    HoseEntity hose() { return (HoseEntity) console.game.server.getBlockEntity(new net.minecraft.core.BlockPos(0, 64, 0)); }
}
