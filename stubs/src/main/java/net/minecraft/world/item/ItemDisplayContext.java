// Stand-in for Minecraft: where an item is drawn.
package net.minecraft.world.item;

/**
 * Only FIXED exists; Minecraft also has GUI, GROUND, HEAD and others.
 */
public enum ItemDisplayContext { FIXED }
