// Stand-in for NeoForge: which mods are loaded.
package net.neoforged.fml;

import java.util.*;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    public final Set<String> loaded = new HashSet<>(Set.of("minecraft", "neoforge", "create"));

    /**
     * Loaded ids are fixed here, not read from installed mods; the system property sable adds one
     * more.
     */
    private ModList() { if (Boolean.getBoolean("sable")) loaded.add("sable"); }
    public static ModList get() { return INSTANCE; }
    public boolean isLoaded(String id) { return loaded.contains(id); }
}
