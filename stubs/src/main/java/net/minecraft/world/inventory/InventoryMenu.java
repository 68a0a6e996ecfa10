// Stand-in for Minecraft: the player's inventory menu.
package net.minecraft.world.inventory;

public final class InventoryMenu {
    /**
     * Does nothing here; Minecraft sends changed slots to the client.
     */
    public void broadcastChanges() {}
}
