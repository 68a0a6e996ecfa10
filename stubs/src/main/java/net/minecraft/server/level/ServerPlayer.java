// Stand-in for Minecraft: the server's copy of the player.
package net.minecraft.server.level;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public ServerPlayer(Level level, UUID id, Inventory inventory, Abilities abilities, List<String> received) {
        super(level, id, inventory, abilities, received);
    }
}
