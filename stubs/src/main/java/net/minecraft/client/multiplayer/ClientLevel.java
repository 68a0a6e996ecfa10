// Stand-in for Minecraft: the client's level, showing the server's blocks with its own copies of block entities and entities.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(Level server) {
        // Reads the server level's own blocks and rules here, where Minecraft's client level keeps
        // its own copy.
        super(true, server.blocks(), server.getGameRules());
        server.client = this;
    }
}
