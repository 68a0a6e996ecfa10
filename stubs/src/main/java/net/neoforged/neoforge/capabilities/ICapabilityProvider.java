// Stand-in for NeoForge: a capability provider for an object such as a block entity.
package net.neoforged.neoforge.capabilities;

public interface ICapabilityProvider<O, C, T> {
    T getCapability(O object, C context);
}
