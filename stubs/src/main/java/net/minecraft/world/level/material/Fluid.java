// Stand-in for Minecraft: a fluid, still or flowing, of one family.
package net.minecraft.world.level.material;

public final class Fluid {
    private final String id;
    private final boolean source;
    private Fluid still, flowing;

    Fluid(String id, boolean source) { this.id = id; this.source = source; }
    static void pair(Fluid still, Fluid flowing) { still.still = flowing.still = still; still.flowing = flowing.flowing = flowing; }
    public String id() { return id; }
    public boolean isSourceFluid() { return source; }
    public Fluid flowing() { return flowing; }
    public boolean isSame(Fluid other) { return other != null && (other == this || still != null && still == other.still); }
    public FluidState defaultFluidState() { return new FluidState(this, this == Fluids.EMPTY ? 0 : 8, false); }
    @Override public String toString() { return id; }
}
