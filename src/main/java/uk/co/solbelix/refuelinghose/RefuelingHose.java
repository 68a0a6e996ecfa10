/*
 * Mod entry point that declares each block, item, block entity, entity type and the creative tab
 * through deferred registers, then attaches them and two listeners to the mod event bus in the
 * constructor. The suppliers in the static fields give the registered objects only once
 * registration has run, so other classes call get() at use time. Fluid access is exposed as a
 * NeoForge block capability in two places: on the hose block entity's fluid sides, and on the
 * upper hose_space block from above. Both delegate to the hose entity's pipeOutput handler.
 */
package uk.co.solbelix.refuelinghose;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(RefuelingHose.ID)
public final class RefuelingHose {
    static final String ID = "refuelinghose";
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, ID);
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, ID);
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, ID);
    private static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, ID);
    private static final DeferredRegister<EntityType<?>> WORLD_ENTITIES = DeferredRegister.create(Registries.ENTITY_TYPE, ID);

    /**
     * About one block tall, tracked within 8 chunks and updated every tick; noSummon keeps it out
     * of the summon command.
     */
    static final Supplier<EntityType<PickupTarget>> PICKUP = WORLD_ENTITIES.register("pickup_nozzle",
            () -> EntityType.Builder.of(PickupTarget::new, MobCategory.MISC)
            .sized(1.0f, 0.95625f).clientTrackingRange(8).updateInterval(1).fireImmune().noSummon()
            .build(ID + ":pickup_nozzle"));

    /**
     * A half-block entity whose position updates are sent every ten ticks.
     */
    static final Supplier<EntityType<MountedHoseRemote>> MOUNTED_REMOTE = WORLD_ENTITIES.register("mounted_remote",
            () -> EntityType.Builder.of(MountedHoseRemote::new, MobCategory.MISC)
            .sized(0.5f, 0.5f).clientTrackingRange(8).updateInterval(10).noSummon()
            .build(ID + ":mounted_remote"));

    static final Supplier<HoseBlock> HOSE = BLOCKS.register("hose_unit",
            () -> new HoseBlock(BlockBehaviour.Properties.of().strength(3).noOcclusion()));

    /**
     * noLootTable means breaking this block drops nothing.
     */
    static final Supplier<HoseSpace> SPACE = BLOCKS.register("hose_space",
            () -> new HoseSpace(BlockBehaviour.Properties.of().strength(3).noOcclusion().noLootTable()));

    static final Supplier<BlockItem> HOSE_ITEM = ITEMS.register("hose_unit",
            () -> new BlockItem(HOSE.get(), new Item.Properties()));

    static final Supplier<Item> NOZZLE = ITEMS.register("pickup_nozzle",
            () -> new NozzleItem(new Item.Properties().stacksTo(1).fireResistant()));

    static final Supplier<Item> REMOTE = ITEMS.register("hose_remote",
            () -> new HoseRemote(new Item.Properties().stacksTo(1)));

    /**
     * Only hose_unit blocks may carry this block entity; build(null) passes no data fixer type.
     */
    static final Supplier<BlockEntityType<HoseEntity>> HOSE_ENTITY = BLOCK_ENTITIES.register("hose_unit",
            () -> BlockEntityType.Builder.of(RefuelingHose::createHose, HOSE.get()).build(null));

    /**
     * Reads HOSE_ENTITY when a block entity is created, which happens only after registration has
     * filled the supplier.
     */
    private static HoseEntity createHose(BlockPos pos, BlockState state) {
        return new HoseEntity(HOSE_ENTITY.get(), pos, state);
    }

    static {
        // Registered in the static initializer so the tab entry exists before the constructor
        // hands TABS to the bus; it lists the hose, nozzle and remote in that order.
        TABS.register("equipment", () -> CreativeModeTab.builder(CreativeModeTab.Row.TOP, 0)
                .title(Component.translatable("itemGroup.refuelinghose"))
                .icon(() -> HOSE_ITEM.get().getDefaultInstance())
                .displayItems((parameters, output) -> {
                    output.accept(HOSE_ITEM.get());
                    output.accept(NOZZLE.get());
                    output.accept(REMOTE.get());
                }).build());
    }

    /**
     * Each deferred register must be attached to the mod bus here, or its entries never reach the
     * game registries.
     */
    public RefuelingHose(IEventBus bus) {
        BLOCKS.register(bus);
        ITEMS.register(bus);
        BLOCK_ENTITIES.register(bus);
        WORLD_ENTITIES.register(bus);
        TABS.register(bus);
        bus.addListener(this::registerCapabilities);
        bus.addListener(RemotePackets::register);
    }

    private void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Only the upper half of a hose_space, queried from above or with no side, gives a
        // handler, and only when a HoseEntity sits directly below it; every other case returns
        // null, meaning no capability.
        event.registerBlock(Capabilities.FluidHandler.BLOCK,
                (level, pos, state, entity, side) -> state.getValue(HoseSpace.UPPER)
                && (side == null || side == Direction.UP)
                && level.getBlockEntity(pos.below()) instanceof HoseEntity hose
                ? hose.pipeOutput() : null,
                SPACE.get());
        // Sides are filtered by HoseEntity.isFluidSide against the entity's current block state;
        // other sides get no handler.
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, HOSE_ENTITY.get(),
                (hose, side) -> HoseEntity.isFluidSide(hose.getBlockState(), side) ? hose.pipeOutput() : null);
    }
}
