// Stand-in for Minecraft: a block state property with its values.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) { this.name = name; this.values = values; }
    public String getName() { return name; }
    public List<T> getPossibleValues() { return values; }
    public String getName(T value) { return value.toString().toLowerCase(); }
    /**
     * Gives null for an unknown name, unlike Minecraft's empty Optional.
     */
    public T parse(String text) { return values.stream().filter(v -> getName(v).equals(text)).findFirst().orElse(null); }
}
