// Stand-in for Minecraft: a typed key such as a dimension id.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {}
