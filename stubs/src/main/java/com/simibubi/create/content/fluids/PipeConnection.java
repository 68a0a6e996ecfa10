// Stand-in for Create: one connected side of a pipe with inbound and outbound pressure.
package com.simibubi.create.content.fluids;

import net.createmod.catnip.data.Couple;

public final class PipeConnection {
    private float inbound, outbound;

    public Couple<Float> getPressure() { return new Couple<>(inbound, outbound); }
    public void addPressure(boolean inbound, float amount) { if (inbound) this.inbound += amount; else outbound += amount; }
}
