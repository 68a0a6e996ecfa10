// Stand-in for Minecraft: the server's level.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.*;

public class ServerLevel extends Level {
    public ServerLevel() { super(false, new java.util.HashMap<>(), new GameRules()); }

    public Entity getEntity(UUID id) {
        return getEntities().stream().filter(e -> e.getUUID().equals(id)).findFirst().orElse(null);
    }
}
