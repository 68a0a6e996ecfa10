// Stand-in for Minecraft: read access to a level.
package net.minecraft.world.level;

/**
 * Adds nothing here; Minecraft's LevelReader also offers height, biome and light queries.
 */
public interface LevelReader extends BlockGetter {}
