// Stand-in for Create's library: a pair read by a boolean.
package net.createmod.catnip.data;

public record Couple<T>(T first, T second) {
    public T get(boolean isFirst) { return isFirst ? first : second; }
}
