// Stand-in for Minecraft: an entity with position, rotation, flags and save data.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

public abstract class Entity {
    private static int nextId = 1;
    private final EntityType<?> type;
    private Level level;
    private int id = nextId++;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private boolean invisible, removed, noGravity;
    private int remainingFireTicks;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        defineSynchedData(new SynchedEntityData.Builder());
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void readAdditionalSaveData(CompoundTag tag);
    protected abstract void addAdditionalSaveData(CompoundTag tag);

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public boolean isInvisible() { return invisible; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    public boolean isRemoved() { return removed; }
    /**
     * Only marks the entity removed; Minecraft's discard also tells the level to remove it.
     */
    public void discard() { removed = true; }
    public void setNoGravity(boolean value) { noGravity = value; }
    public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }
    public int getRemainingFireTicks() { return remainingFireTicks; }
    public void clearFire() { remainingFireTicks = 0; }
    public boolean displayFireAnimation() { return remainingFireTicks > 0; }
    public boolean isPickable() { return false; }
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    /**
     * Takes the attacking player in place of Minecraft's damage source and amount.
     */
    public boolean hurt(Player attacker) { return false; }

    public void tick() {
        // Fire-immune entities keep their fire ticks here; in Minecraft they burn off faster.
        if (remainingFireTicks > 0 && !type.fireImmune()) remainingFireTicks--;
        // Drops 0.08 per tick whenever the block just below is not solid, without Minecraft's
        // velocity or collision.
        if (!noGravity && !level.getBlockState(BlockPos.containing(x, y - 0.05, z)).isSolid()) y -= 0.08;
    }

    public AABB getBoundingBox() {
        return new AABB(x - type.width / 2, y, z - type.width / 2, x + type.width / 2, y + type.height, z + type.width / 2);
    }

    /**
     * Writes position as separate X, Y, Z doubles and only the yaw, unlike Minecraft's Pos and
     * Rotation lists.
     */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.putDouble("X", x); tag.putDouble("Y", y); tag.putDouble("Z", z);
        tag.putFloat("Yaw", yRot);
        tag.putBoolean("Invisible", invisible);
        tag.putBoolean("NoGravity", noGravity);
        tag.putInt("Fire", remainingFireTicks);
        tag.putUUID("UUID", uuid);
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        setPos(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"));
        yRot = tag.getFloat("Yaw");
        invisible = tag.getBoolean("Invisible");
        noGravity = tag.getBoolean("NoGravity");
        remainingFireTicks = tag.getInt("Fire");
        uuid = tag.getUUID("UUID");
        readAdditionalSaveData(tag);
    }
}
