// Stand-in for Minecraft: the server's copy of the player.
package net.minecraft.server.level;

import java.util.*;

import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public ServerPlayer(Level level, UUID id, Inventory inventory, Abilities abilities, List<String> received) {
        super(level, id, inventory, abilities, received);
    }
}
