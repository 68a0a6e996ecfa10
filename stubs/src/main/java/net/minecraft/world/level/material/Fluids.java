// Stand-in for Minecraft: water, lava, their flowing forms and empty.
package net.minecraft.world.level.material;

import java.util.List;

public final class Fluids {
    public static final Fluid EMPTY = new Fluid("minecraft:empty", false);
    public static final Fluid WATER = new Fluid("minecraft:water", true), FLOWING_WATER = new Fluid("minecraft:flowing_water", false);
    public static final Fluid LAVA = new Fluid("minecraft:lava", true), FLOWING_LAVA = new Fluid("minecraft:flowing_lava", false);

    static {
        Fluid.pair(WATER, FLOWING_WATER);
        Fluid.pair(LAVA, FLOWING_LAVA);
    }

    public static Fluid byId(String id) {
        return List.of(WATER, FLOWING_WATER, LAVA, FLOWING_LAVA).stream().filter(f -> f.id().equals(id)).findFirst().orElse(EMPTY);
    }
}
