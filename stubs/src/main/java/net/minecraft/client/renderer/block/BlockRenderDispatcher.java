// Stand-in for Minecraft: draws single blocks as their unit cube.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.*;

import net.minecraft.client.renderer.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockRenderDispatcher {
    private static final float[][] FACES = {
            {0, 0, 0, 1, 0, 0, 1, 0, 1, 0, 0, 1}, {0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0},
            {0, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0, 0}, {0, 0, 1, 1, 0, 1, 1, 1, 1, 0, 1, 1},
            {0, 0, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0}, {1, 0, 0, 1, 1, 0, 1, 1, 1, 1, 0, 1}};

    /**
     * Draws every block as a plain unit cube under a render type named by the block id, ignoring
     * its model.
     */
    public void renderSingleBlock(BlockState state, PoseStack stack, MultiBufferSource buffers, int light, int overlay) {
        VertexConsumer out = buffers.getBuffer(new RenderType(Registries.BLOCK.getKey(state.getBlock()).toString(), null));
        for (float[] face : FACES)
            for (int i = 0; i < 12; i += 3) out.addVertex(stack.last().pose(), face[i], face[i + 1], face[i + 2]).setLight(light).setOverlay(overlay);
    }
}
