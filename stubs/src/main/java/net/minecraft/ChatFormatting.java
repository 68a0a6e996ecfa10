// Stand-in for Minecraft: text colours.
package net.minecraft;

/**
 * Only four of Minecraft's formats.
 */
public enum ChatFormatting { WHITE, GRAY, GOLD, AQUA }
