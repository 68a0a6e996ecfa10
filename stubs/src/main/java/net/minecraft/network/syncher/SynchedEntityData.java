// Stand-in for Minecraft: entity data synced to clients.
package net.minecraft.network.syncher;

public final class SynchedEntityData {
    public static final class Builder {}
}
