// Stand-in for NeoForge: the side a payload arrived on.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /**
     * NeoForge's context also offers reply and enqueueWork.
     */
    Player player();
}
