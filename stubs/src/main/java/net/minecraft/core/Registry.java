// Stand-in for Minecraft: a registry from id to entry and back.
package net.minecraft.core;

import java.util.*;

import net.minecraft.resources.ResourceLocation;

public final class Registry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();
    public final String name;

    public Registry(String name) { this.name = name; }
    public <I extends T> I register(ResourceLocation id, I value) { byId.put(id, value); ids.put(value, id); return value; }
    /**
     * An unknown id gives null here, where Minecraft's block and item registries give their
     * default entry.
     */
    public T get(ResourceLocation id) { return byId.get(id); }
    public ResourceLocation getKey(T value) { return ids.get(value); }
    public Map<ResourceLocation, T> entries() { return byId; }
}
