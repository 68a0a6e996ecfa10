/*
 * Starts a bare session and checks that loading registered the mod's content. That covers the
 * creative tab and its entries, an empty Loader.MISSING, and registry entries under the
 * refuelinghose namespace for blocks, items, entity types, the block entity type and the tab. It
 * also covers the fluid handler capabilities, both packet directions and the client renderers.
 */
package uk.co.solbelix.refuelinghose;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.network.PacketDistributor;
import standin.Loader;

class LoadTest {
    /**
     * Builds an id in the mod's namespace from a bare path.
     */
    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("refuelinghose", path); }

    @Test
    void loaderRegistersEverythingAndFindsNoMissingResource() {
        Play play = new Play();
        // The tab lists its icon, then its entries in order.
        assertEquals("Refueling Hose (icon: Hose Unit)\n  Hose Unit\n  Pickup Nozzle\n  Hose Remote\n", play.run("tab"));
        // On failure, the message prints whatever resources were reported missing.
        assertTrue(Loader.MISSING.isEmpty(), Loader.MISSING.toString());
        for (String block : new String[] {"hose_unit", "hose_space"}) assertNotNull(Registries.BLOCK.get(id(block)));
        for (String item : new String[] {"hose_unit", "pickup_nozzle", "hose_remote"}) assertNotNull(Registries.ITEM.get(id(item)));
        assertSame(RefuelingHose.PICKUP.get(), Registries.ENTITY_TYPE.get(id("pickup_nozzle")));
        assertSame(RefuelingHose.MOUNTED_REMOTE.get(), Registries.ENTITY_TYPE.get(id("mounted_remote")));
        assertSame(RefuelingHose.HOSE_ENTITY.get(), Registries.BLOCK_ENTITY_TYPE.get(id("hose_unit")));
        assertNotNull(Registries.CREATIVE_MODE_TAB.get(id("equipment")));
        // The space block exposes the fluid handler as a plain block, while the unit exposes it
        // through its block entity.
        assertTrue(Capabilities.FluidHandler.BLOCK.hasBlock(RefuelingHose.SPACE.get()));
        assertTrue(Capabilities.FluidHandler.BLOCK.hasBlockEntity(RefuelingHose.HOSE_ENTITY.get()));
        // Requests travel to the server and State packets to the client.
        assertTrue(PacketDistributor.TO_SERVER.containsKey(RemotePackets.Request.TYPE));
        assertTrue(PacketDistributor.TO_CLIENT.containsKey(RemotePackets.State.TYPE));
        Minecraft mc = Minecraft.getInstance();
        assertInstanceOf(HoseRenderer.class, mc.blockEntityRenderers.get(RefuelingHose.HOSE_ENTITY.get()));
        assertInstanceOf(PickupRenderer.class, mc.entityRenderers.get(RefuelingHose.PICKUP.get()));
        // The mounted remote only needs some renderer, not a particular class.
        assertNotNull(mc.entityRenderers.get(RefuelingHose.MOUNTED_REMOTE.get()));
    }
}
