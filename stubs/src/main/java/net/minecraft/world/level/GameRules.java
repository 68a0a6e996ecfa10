// Stand-in for Minecraft: the game rules the mod reads.
package net.minecraft.world.level;

import java.util.*;

public final class GameRules {
    public static final Key RULE_WATER_SOURCE_CONVERSION = new Key("waterSourceConversion", true);
    public static final Key RULE_LAVA_SOURCE_CONVERSION = new Key("lavaSourceConversion", false);
    /**
     * Only two rules are known here; Minecraft registers every game rule.
     */
    public static final Map<String, Key> KEYS = Map.of(RULE_WATER_SOURCE_CONVERSION.name, RULE_WATER_SOURCE_CONVERSION,
            RULE_LAVA_SOURCE_CONVERSION.name, RULE_LAVA_SOURCE_CONVERSION);
    private final Map<Key, Boolean> values = new HashMap<>();

    public boolean getBoolean(Key key) { return values.getOrDefault(key, key.fallback); }
    public void set(Key key, boolean value) { values.put(key, value); }

    public record Key(String name, boolean fallback) {}
}
