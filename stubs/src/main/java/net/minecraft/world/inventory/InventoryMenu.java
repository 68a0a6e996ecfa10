// Stand-in for Minecraft: the player's inventory menu.
package net.minecraft.world.inventory;

public final class InventoryMenu {
    /** The stand-in client shares the server's inventory, so there is nothing to send. */
    public void broadcastChanges() {}
}
