// Stand-in for Minecraft: draws an item as one flat quad at the pose.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.*;

import net.minecraft.client.renderer.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;

public final class ItemRenderer {
    public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
            MultiBufferSource buffers, Level level, int seed) {
        // Every non-empty item is one half-block square here, ignoring display context, model and
        // seed.
        if (stack.isEmpty()) return;
        VertexConsumer out = buffers.getBuffer(new RenderType("item " + Registries.ITEM.getKey(stack.getItem()), null));
        float[][] corners = {{-0.25f, -0.25f}, {0.25f, -0.25f}, {0.25f, 0.25f}, {-0.25f, 0.25f}};
        for (float[] c : corners) out.addVertex(pose.last().pose(), c[0], c[1], 0).setLight(light).setOverlay(overlay);
    }
}
