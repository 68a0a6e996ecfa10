// Stand-in for the Minecraft client and its integrated server: the world, the player's actions, ticks, frames and reloads.
package standin;

import java.util.*;

import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.client.*;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class Game {
    public final Minecraft mc = Minecraft.getInstance();
    public final Inventory inventory = new Inventory();
    public final Abilities abilities = new Abilities();
    public final List<String> received = new ArrayList<>();
    public ServerLevel server;
    public ClientLevel client;
    public ServerPlayer serverPlayer;
    public Player player;

    public Game() {
        Loader.load();
        Sable.HELPER.server.clear();
        Sable.HELPER.client.clear();
        mc.setScreen(null);
        newWorld(new ServerLevel());
        moveTo(0.5, 64, 0.5);
    }

    private void newWorld(ServerLevel level) {
        server = level;
        client = new ClientLevel(server);
        UUID id = UUID.nameUUIDFromBytes("player".getBytes());
        Vec3 at = player == null ? Vec3.ZERO : player.position();
        float yaw = player == null ? 0 : player.getYRot(), pitch = player == null ? 0 : player.getXRot();
        boolean sneaking = player != null && player.isShiftKeyDown();
        serverPlayer = new ServerPlayer(server, id, inventory, abilities, received);
        player = new Player(client, id, inventory, abilities, received);
        server.players.add(serverPlayer);
        client.players.add(player);
        mc.serverPlayer = serverPlayer;
        mc.level = client;
        mc.player = player;
        moveTo(at.x, at.y, at.z);
        turn(yaw, pitch);
        sneak(sneaking);
    }

    public void moveTo(double x, double y, double z) { for (Player p : List.of(player, serverPlayer)) p.setPos(x, y, z); }
    public void turn(float yaw, float pitch) { for (Player p : List.of(player, serverPlayer)) { p.setYRot(yaw); p.setXRot(pitch); } }
    public void sneak(boolean down) { for (Player p : List.of(player, serverPlayer)) p.setShiftKeyDown(down); }

    /**
     * Server and client advance in lockstep inside one call, whereas Minecraft runs the integrated
     * server on its own thread.
     */
    public void tick() {
        server.gameTime++;
        client.gameTime = server.gameTime;
        server.tick();
        syncEntities();
        client.tick();
    }

    public void syncEntities() {
        for (Entity entity : server.getEntities()) {
            Entity copy = client.getEntity(entity.getId());
            if (copy == null) {
                copy = entity.getType().create(client);
                copy.setId(entity.getId());
                client.addFreshEntity(copy);
            }
            // The whole saved entity state is copied to the client on every sync, whereas
            // Minecraft sends only tracked changes in packets.
            copy.load(entity.saveWithoutId(new CompoundTag()));
        }
        for (Entity copy : client.getEntities()) {
            Entity source = server.getEntity(copy.getId());
            if (source == null || source.isRemoved()) copy.discard();
        }
    }

    private SubLevel sublevelAt(BlockPos pos) {
        return Sable.HELPER.client.stream().filter(s -> s.contains(pos)).findFirst().orElse(null);
    }

    public HitResult pick() {
        // Blocks and entities can both be reached within 5 blocks here, while Minecraft's default
        // survival reach is 4.5 blocks for blocks and 3 for entities.
        Vec3 eye = player.getEyePosition(), end = eye.add(player.getLookAngle().scale(5));
        HitResult result = client.clip(eye, end, false, pos -> sublevelAt(pos) == null);
        double best = result.getType() == HitResult.Type.MISS ? 5 : eye.distanceTo(result.getLocation());
        for (SubLevel sub : Sable.HELPER.client) {
            Vec3 from = sub.logicalPose().transformPositionInverse(eye), to = sub.logicalPose().transformPositionInverse(end);
            BlockHitResult hit = client.clip(from, to, false, sub::contains);
            if (hit.getType() != HitResult.Type.MISS && from.distanceTo(hit.getLocation()) < best) {
                result = hit;
                best = from.distanceTo(hit.getLocation());
            }
        }
        for (Entity entity : client.getEntities()) {
            double t = entity.isPickable() ? entity.getBoundingBox().enter(eye, end) : -1;
            if (t >= 0 && t * 5 < best) {
                result = new EntityHitResult(entity, eye.lerp(end, t));
                best = t * 5;
            }
        }
        return mc.hitResult = result;
    }

    public void use() {
        HitResult hit = pick();
        for (InteractionHand hand : InteractionHand.values()) {
            if (hit instanceof EntityHitResult target) {
                InteractionResult result = target.getEntity().interact(player, hand);
                Entity source = server.getEntity(target.getEntity().getId());
                if (source != null) source.interact(serverPlayer, hand);
                syncEntities();
                if (result.consumesAction()) return;
            } else if (hit instanceof BlockHitResult block && hit.getType() == HitResult.Type.BLOCK) {
                // Both sides act one after the other within this call, rather than the client
                // sending a packet to the server.
                InteractionResult result = useItemOn(player, client, hand, block);
                useItemOn(serverPlayer, server, hand, block);
                syncEntities();
                if (result.consumesAction() || result == InteractionResult.FAIL) return;
            }
            if (player.getItemInHand(hand).isEmpty()) continue;
            InteractionResult result = player.getItemInHand(hand).getItem().use(client, player, hand).getResult();
            ItemStack stack = serverPlayer.getItemInHand(hand);
            if (!stack.isEmpty()) {
                InteractionResultHolder<ItemStack> held = stack.getItem().use(server, serverPlayer, hand);
                if (held.getObject() != stack) serverPlayer.setItemInHand(hand, held.getObject());
            }
            syncEntities();
            if (result.consumesAction()) return;
        }
    }

    private InteractionResult useItemOn(Player user, Level level, InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = user.getItemInHand(hand);
        BlockState state = level.getBlockState(hit.getBlockPos());
        if (!(user.isShiftKeyDown() && (!user.getMainHandItem().isEmpty() || !user.getItemInHand(InteractionHand.OFF_HAND).isEmpty()))) {
            ItemInteractionResult result = state.useItemOn(stack, level, user, hand, hit);
            if (result.consumesAction()) return result.result();
            if (result == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult plain = state.useWithoutItem(level, user, hit);
                if (plain.consumesAction()) return plain;
            }
        }
        if (stack.isEmpty()) return InteractionResult.PASS;
        int count = stack.getCount();
        InteractionResult result = stack.getItem().useOn(new UseOnContext(user, hand, hit));
        if (user.getAbilities().instabuild && !level.isClientSide()) stack.setCount(count);
        return result;
    }

    public void attack() {
        HitResult hit = pick();
        if (hit instanceof EntityHitResult target) {
            Entity source = server.getEntity(target.getEntity().getId());
            if (source != null) source.hurt(serverPlayer);
        } else if (hit instanceof BlockHitResult block && hit.getType() == HitResult.Type.BLOCK) {
            BlockPos pos = block.getBlockPos();
            BlockState state = server.getBlockState(pos);
            // The block goes at once on a single attack, with none of the mining time that
            // Minecraft's survival mode needs.
            server.removeBlock(pos, false);
            if (!abilities.instabuild) loot(state.getBlock()).forEach(stack -> server.addDrop(stack, Vec3.atCenterOf(pos)));
        }
        syncEntities();
    }

    private static List<ItemStack> loot(Block block) {
        List<ItemStack> drops = new ArrayList<>();
        ResourceLocation id = Registries.BLOCK.getKey(block);
        if (!block.properties.lootTable) return drops;
        var table = Game.class.getClassLoader().getResource("data/" + id.getNamespace() + "/loot_table/blocks/" + id.getPath() + ".json");
        // A block with no loot table file drops its own item here, while Minecraft drops nothing
        // for a missing table.
        if (table == null) {
            if (Registries.ITEM.get(id) != null) drops.add(new ItemStack(Registries.ITEM.get(id)));
            return drops;
        }
        try (var in = table.openStream()) {
            // Every entry in every pool drops one item, and the rolls, conditions, functions and
            // weights that Minecraft evaluates are ignored.
            for (var pool : JsonParser.parseString(new String(in.readAllBytes())).getAsJsonObject().getAsJsonArray("pools"))
                for (var entry : pool.getAsJsonObject().getAsJsonArray("entries"))
                    drops.add(new ItemStack(Registries.ITEM.get(ResourceLocation.parse(entry.getAsJsonObject().get("name").getAsString()))));
        } catch (Exception e) {
            throw new IllegalStateException("Bad loot table " + table, e);
        }
        return drops;
    }

    public void drop() {
        ItemStack stack = serverPlayer.getMainHandItem();
        if (!stack.isEmpty() && stack.getItem().onDroppedByPlayer(stack, serverPlayer))
            server.addDrop(stack.split(1), serverPlayer.getEyePosition().add(0, -0.3, 0));
        syncEntities();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public MultiBufferSource.BufferSource frame() {
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        buffers.drawn.clear();
        Vec3 camera = player.getEyePosition(), look = player.getLookAngle();
        buffers.camera = camera;
        Frustum frustum = new Frustum(camera, look);
        for (BlockEntity entity : List.copyOf(client.blockEntities().values())) {
            BlockEntityRenderer renderer = mc.blockEntityRenderers.get(entity.getType());
            if (renderer == null || !renderer.shouldRenderOffScreen(entity) && !frustum.isVisible(renderer.getRenderBoundingBox(entity))) continue;
            PoseStack stack = new PoseStack();
            SubLevel sub = sublevelAt(entity.getBlockPos());
            Vec3 origin = Vec3.atLowerCornerOf(entity.getBlockPos());
            if (sub != null) origin = sub.logicalPose().transformPosition(origin);
            stack.translate(origin.x - camera.x, origin.y - camera.y, origin.z - camera.z);
            if (sub != null) stack.mulPose(Axis.YP.rotationDegrees((float) -((dev.ryanhcode.sable.companion.math.Pose3d) sub.logicalPose()).yaw()));
            // Every renderer gets full-bright light and partial tick 0, rather than the world's
            // light and the frame's partial tick.
            renderer.render(entity, 0, stack, buffers, 0xF000F0, OverlayTexture.NO_OVERLAY);
        }
        for (Entity entity : client.getEntities()) {
            EntityRenderer renderer = mc.entityRenderers.get(entity.getType());
            if (renderer == null || !frustum.isVisible(entity.getBoundingBox())) continue;
            PoseStack stack = new PoseStack();
            stack.translate(entity.position().x - camera.x, entity.position().y - camera.y, entity.position().z - camera.z);
            renderer.render(entity, entity.getYRot(), 0, stack, buffers, 0xF000F0);
        }
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES, new Camera(camera, look),
                new PoseStack(), new DeltaTracker(0), frustum));
        return buffers;
    }

    /**
     * Nothing touches disk: blocks, block entities, entities, drops, game rules and time are
     * copied into a new level in memory.
     */
    public void reload() {
        Map<BlockPos, BlockState> blocks = new HashMap<>(server.blocks());
        Map<BlockPos, CompoundTag> blockEntities = new HashMap<>();
        server.blockEntities().forEach((pos, entity) -> {
            CompoundTag tag = entity.saveWithoutMetadata(null);
            tag.putString("id", Registries.BLOCK_ENTITY_TYPE.getKey(entity.getType()).toString());
            blockEntities.put(pos, tag);
        });
        List<CompoundTag> entities = new ArrayList<>();
        for (Entity entity : server.getEntities()) {
            CompoundTag tag = entity.saveWithoutId(new CompoundTag());
            tag.putString("id", Registries.ENTITY_TYPE.getKey(entity.getType()).toString());
            entities.add(tag);
        }
        ServerLevel level = new ServerLevel();
        GameRules.KEYS.values().forEach(key -> level.getGameRules().set(key, server.getGameRules().getBoolean(key)));
        level.gameTime = server.gameTime;
        level.drops.addAll(server.drops);
        level.blocks().putAll(blocks);
        newWorld(level);
        client.gameTime = server.gameTime;
        blockEntities.forEach((pos, tag) -> {
            BlockEntity entity = Registries.BLOCK_ENTITY_TYPE.get(ResourceLocation.parse(tag.getString("id"))).create(pos, blocks.get(pos));
            entity.loadWithComponents(tag, null);
            server.placeBlockEntity(entity);
            server.sendBlockUpdated(pos);
        });
        for (CompoundTag tag : entities) {
            Entity entity = Registries.ENTITY_TYPE.get(ResourceLocation.parse(tag.getString("id"))).create(server);
            entity.load(tag);
            server.addFreshEntity(entity);
        }
        syncEntities();
    }

}
