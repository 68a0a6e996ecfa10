// Stand-in for Minecraft: a level with blocks, block entities, entities and players.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;

import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public abstract class Level implements LevelReader {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(ResourceLocation.withDefaultNamespace("overworld"));
    protected final Map<BlockPos, BlockState> blocks;
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    public final List<Player> players = new ArrayList<>();
    public final List<Drop> drops = new ArrayList<>();
    private final boolean clientSide;
    private final GameRules rules;
    public long gameTime;
    public Level client;

    protected Level(boolean clientSide, Map<BlockPos, BlockState> blocks, GameRules rules) {
        this.clientSide = clientSide;
        this.blocks = blocks;
        this.rules = rules;
    }

    public boolean isClientSide() { return clientSide; }
    public ResourceKey<Level> dimension() { return OVERWORLD; }
    public long getGameTime() { return gameTime; }
    public GameRules getGameRules() { return rules; }
    /**
     * Only positions within 256 of the origin in x and z count as loaded; Minecraft checks which
     * chunks are loaded.
     */
    public boolean hasChunkAt(BlockPos pos) { return Math.abs(pos.getX()) <= 256 && Math.abs(pos.getZ()) <= 256; }
    public boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < -64 || pos.getY() > 319; }
    public Map<BlockPos, BlockState> blocks() { return blocks; }

    @Override public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    public Map<BlockPos, BlockEntity> blockEntities() { return blockEntities; }
    public boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }
    public boolean removeBlock(BlockPos pos, boolean moving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }

    /**
     * flags is ignored. Every change runs onRemove, the block-entity swap and the client sync, but
     * never onPlace or neighbour updates.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos) || !hasChunkAt(pos)) return false;
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        old.onRemove(this, pos, state, false);
        if (!old.is(state.getBlock())) {
            BlockEntity gone = blockEntities.remove(pos);
            if (gone != null) gone.setRemoved();
            if (state.getBlock() instanceof EntityBlock entityBlock) placeBlockEntity(entityBlock.newBlockEntity(pos, state));
        } else if (getBlockEntity(pos) != null) getBlockEntity(pos).setBlockState(state);
        sendBlockUpdated(pos);
        return true;
    }

    public void placeBlockEntity(BlockEntity entity) {
        entity.setLevel(this);
        blockEntities.put(entity.getBlockPos(), entity);
    }

    /**
     * Copies only the block entity straight into the client level through its update tag, where
     * Minecraft sends packets.
     */
    public void sendBlockUpdated(BlockPos pos) {
        if (client == null) return;
        BlockEntity source = getBlockEntity(pos), copy = client.blockEntities.get(pos);
        if (copy != null && (source == null || copy.getType() != source.getType())) {
            client.blockEntities.remove(pos).setRemoved();
            copy = null;
        }
        if (source == null) return;
        if (copy == null) client.placeBlockEntity(copy = source.getType().create(pos, source.getBlockState()));
        copy.setBlockState(source.getBlockState());
        copy.handleUpdateTag(source.getUpdateTag(null), null);
    }

    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, BlockState state, BlockEntity entity, C context) {
        return capability.getCapability(this, pos, state, entity, context);
    }

    public BlockHitResult clip(ClipContext context) {
        return clip(context.from, context.to, context.block == ClipContext.Block.COLLIDER, pos -> true);
    }

    /**
     * Tests every block in the ray's bounding box instead of stepping along the ray. The smallest
     * entry fraction wins, and a tie keeps the first block found in x, y, z order.
     */
    public BlockHitResult clip(Vec3 from, Vec3 to, boolean collider, Predicate<BlockPos> filter) {
        AABB span = new AABB(from, to);
        double best = 2;
        BlockPos hitPos = null;
        Direction face = null;
        Vec3 ray = to.subtract(from);
        for (int x = (int) Math.floor(span.minX); x <= Math.floor(span.maxX); x++)
        for (int y = (int) Math.floor(span.minY); y <= Math.floor(span.maxY); y++)
        for (int z = (int) Math.floor(span.minZ); z <= Math.floor(span.maxZ); z++) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = getBlockState(pos);
            if (state.isAir() || !filter.test(pos)) continue;
            for (AABB box : (collider ? state.getCollisionShape(this, pos) : state.getShape(this, pos)).toAabbs()) {
                AABB placed = box.move(x, y, z);
                double t = placed.enter(from, to);
                if (t < 0 || t >= best) continue;
                best = t;
                hitPos = pos;
                face = faceOf(placed, from.lerp(to, t), ray);
            }
        }
        if (hitPos == null) return BlockHitResult.miss(to, faceOf(new AABB(to, to), to, ray), BlockPos.containing(to));
        return new BlockHitResult(from.lerp(to, best), face, hitPos, false);
    }

    private static Direction faceOf(AABB box, Vec3 point, Vec3 ray) {
        Direction face = Direction.UP;
        double nearest = Double.MAX_VALUE;
        for (Direction d : Direction.values()) {
            int step = d.getStepX() + d.getStepY() + d.getStepZ();
            if (ray.get(d.getAxis()) * step > 0) continue;
            double plane = step > 0 ? d.getAxis().choose(box.maxX, box.maxY, box.maxZ) : d.getAxis().choose(box.minX, box.minY, box.minZ);
            double gap = Math.abs(point.get(d.getAxis()) - plane);
            if (gap < nearest) { nearest = gap; face = d; }
        }
        return face;
    }

    public Player getPlayerByUUID(UUID id) {
        return players.stream().filter(p -> p.getUUID().equals(id)).findFirst().orElse(null);
    }

    /**
     * Always accepts the entity and fires no join event.
     */
    public boolean addFreshEntity(Entity entity) {
        entities.put(entity.getId(), entity);
        return true;
    }

    public Entity getEntity(int id) { Entity entity = entities.get(id); return entity == null || entity.isRemoved() ? null : entity; }
    public List<Entity> getEntities() { return entities.values().stream().filter(e -> !e.isRemoved()).toList(); }

    public void addDrop(ItemStack stack, Vec3 at) { if (!stack.isEmpty()) drops.add(new Drop(stack, at)); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        for (BlockEntity entity : new ArrayList<>(blockEntities.values())) {
            BlockState state = entity.getBlockState();
            if (entity.isRemoved() || !(state.getBlock() instanceof EntityBlock block)) continue;
            BlockEntityTicker ticker = block.getTicker(this, state, entity.getType());
            if (ticker != null) ticker.tick(this, entity.getBlockPos(), state, entity);
        }
        for (Entity entity : getEntities()) if (!entity.isRemoved()) entity.tick();
        entities.values().removeIf(Entity::isRemoved);
        // Only Post is posted; NeoForge also posts LevelTickEvent.Pre before the tick.
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }

    public record Drop(ItemStack stack, Vec3 position) {}
}
