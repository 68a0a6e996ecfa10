// Stand-in for Minecraft: an item frame hanging on a block face.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

public class ItemFrame extends Entity {
    private BlockPos pos = BlockPos.ZERO;
    private Direction direction = Direction.SOUTH;
    private ItemStack item = ItemStack.EMPTY;

    public ItemFrame(EntityType<? extends ItemFrame> type, Level level) { super(type, level); }
    public ItemFrame(EntityType<? extends ItemFrame> type, Level level, BlockPos pos, Direction face) {
        this(type, level);
        place(pos, face);
    }

    private void place(BlockPos pos, Direction face) {
        this.pos = pos;
        direction = face;
        setYRot(face.toYRot());
        Vec3 at = Vec3.atCenterOf(pos).add(face.getStepX() * -0.46875, 0, face.getStepZ() * -0.46875);
        setPos(at.x, at.y, at.z);
    }

    public Direction getDirection() { return direction; }
    public boolean survives() {
        BlockPos wall = pos.relative(direction.getOpposite());
        // Counts only frames on the same block and face as blocking, where Minecraft checks any
        // overlapping hanging entity.
        return level().getBlockState(wall).isFaceSturdy(level(), wall, direction)
                && level().getEntities().stream().noneMatch(e -> e != this && e instanceof ItemFrame f && f.pos.equals(pos) && f.direction == direction);
    }
    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack) { setItem(stack, true); }
    /**
     * The update flag is ignored here.
     */
    public void setItem(ItemStack stack, boolean update) { item = stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1); }
    protected ItemStack getFrameItemStack() { return new ItemStack(Items.ITEM_FRAME); }
    @Override public boolean isPickable() { return true; }
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override public boolean hurt(Player attacker) {
        if (level().isClientSide() || isRemoved()) return true;
        // One hit drops both item and frame; in Minecraft the first hit on a filled frame only
        // pops the item out.
        breakFrame();
        return true;
    }

    private void breakFrame() {
        level().addDrop(item, position());
        item = ItemStack.EMPTY;
        level().addDrop(getFrameItemStack(), position());
        discard();
    }

    @Override public void tick() {
        if (!level().isClientSide() && !isRemoved() && !survives()) breakFrame();
    }

    @Override public AABB getBoundingBox() {
        double dx = direction.getAxis() == Direction.Axis.X ? 0.03125 : 0.375, dz = direction.getAxis() == Direction.Axis.Z ? 0.03125 : 0.375;
        Vec3 at = position();
        return new AABB(at.x - dx, at.y - 0.375, at.z - dz, at.x + dx, at.y + 0.375, at.z + dz);
    }

    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        tag.put("Item", item.save());
        tag.putInt("Facing", direction.ordinal());
        tag.putLong("Tile", pos.asLong());
    }

    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        item = ItemStack.parse(tag.getCompound("Item"));
        place(BlockPos.of(tag.getLong("Tile")), Direction.values()[tag.getInt("Facing")]);
    }
}
