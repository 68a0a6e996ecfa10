// Stand-in for Sable: finds the sublevel that holds a block entity.
package dev.ryanhcode.sable;

import java.util.*;

import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class Sable {
    public static final Helper HELPER = new Helper();

    public static final class Helper {
        public final List<SubLevel> server = new ArrayList<>(), client = new ArrayList<>();

        public List<SubLevel> of(Level level) { return level.isClientSide() ? client : server; }
        public SubLevel getContaining(BlockEntity entity) {
            return of(entity.getLevel()).stream().filter(s -> s.contains(entity.getBlockPos())).findFirst().orElse(null);
        }
    }
}
