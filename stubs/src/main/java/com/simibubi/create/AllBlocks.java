// Stand-in for Create: its fluid blocks and their block entity types.
package com.simibubi.create;

import com.simibubi.create.content.fluids.pipes.*;
import com.simibubi.create.content.fluids.pump.*;
import com.simibubi.create.content.fluids.tank.*;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.neoforged.neoforge.capabilities.*;

public final class AllBlocks {
    /**
     * Blocks here are plain Block fields registered directly, whereas Create's AllBlocks holds
     * BlockEntry values and keeps block entity types in AllBlockEntityTypes.
     */
    public static final Block FLUID_PIPE = block("fluid_pipe", new FluidPipeBlock(Properties.of()));
    public static final Block MECHANICAL_PUMP = block("mechanical_pump", new PumpBlock(Properties.of()));
    public static final Block FLUID_TANK = block("fluid_tank", new FluidTankBlock(Properties.of()));
    public static final BlockEntityType<FluidPipeBlockEntity> FLUID_PIPE_ENTITY = type("fluid_pipe",
            BlockEntityType.Builder.<FluidPipeBlockEntity>of((pos, state) -> new FluidPipeBlockEntity(AllBlocks.FLUID_PIPE_ENTITY, pos, state), FLUID_PIPE).build(null));
    public static final BlockEntityType<PumpBlockEntity> MECHANICAL_PUMP_ENTITY = type("mechanical_pump",
            BlockEntityType.Builder.<PumpBlockEntity>of((pos, state) -> new PumpBlockEntity(AllBlocks.MECHANICAL_PUMP_ENTITY, pos, state), MECHANICAL_PUMP).build(null));
    public static final BlockEntityType<FluidTankBlockEntity> FLUID_TANK_ENTITY = type("fluid_tank",
            BlockEntityType.Builder.<FluidTankBlockEntity>of((pos, state) -> new FluidTankBlockEntity(AllBlocks.FLUID_TANK_ENTITY, pos, state), FLUID_TANK).build(null));

    private static Block block(String name, Block block) { return Registries.BLOCK.register(ResourceLocation.fromNamespaceAndPath("create", name), block); }
    private static <T extends BlockEntityType<?>> T type(String name, T type) {
        return Registries.BLOCK_ENTITY_TYPE.register(ResourceLocation.fromNamespaceAndPath("create", name), type);
    }

    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, FLUID_TANK_ENTITY, (tank, side) -> tank.getControllerBE().getTankInventory());
    }
}
