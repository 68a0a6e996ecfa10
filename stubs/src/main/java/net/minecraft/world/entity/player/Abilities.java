// Stand-in for Minecraft: a player's abilities.
package net.minecraft.world.entity.player;

public final class Abilities {
    /**
     * Only instabuild exists here; Minecraft's Abilities also holds flying, mayfly, invulnerable
     * and more.
     */
    public boolean instabuild;
}
