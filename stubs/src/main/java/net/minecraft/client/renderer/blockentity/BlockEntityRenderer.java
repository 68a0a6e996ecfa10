// Stand-in for Minecraft: draws one type of block entity.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;

public interface BlockEntityRenderer<T extends BlockEntity> {
    void render(T entity, float partialTick, PoseStack stack, MultiBufferSource buffers, int light, int overlay);
    default boolean shouldRenderOffScreen(T entity) { return false; }
    default AABB getRenderBoundingBox(T entity) { return new AABB(entity.getBlockPos()); }
}
