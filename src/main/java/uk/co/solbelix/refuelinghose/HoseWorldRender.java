/*
 * Draws hose tubes in world space, from each tracked hose block's reel anchor to its nozzle.
 * HoseRenderer fills a set of weakly held hose entities through track, and stale entries are
 * pruned each frame. Once per frame, after block entities, each hose with a nozzle gets an anchor
 * from HoseCoordinates and a nozzle point. It is then frustum-tested and drawn through
 * HoseRenderer.renderPickup relative to the camera. The shared buffer is flushed once at the end.
 */
package uk.co.solbelix.refuelinghose;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/** Draws the hoses of tracked hose blocks in world space, from the reel to the nozzle. */
@EventBusSubscriber(modid = "refuelinghose", value = Dist.CLIENT)
public final class HoseWorldRender {
    /**
     * Weak keys let an entity that was never flagged removed still be garbage-collected out of the
     * set.
     */
    private static final Set<HoseEntity> HOSES = Collections.newSetFromMap(new WeakHashMap<>());

    static void track(HoseEntity hose) {
        HOSES.add(hose);
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES) return;
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) return;
        // Drops entries that were removed or belong to another level before drawing.
        HOSES.removeIf(hose -> hose.isRemoved() || hose.getLevel() != minecraft.level);
        Vec3 camera = event.getCamera().getPosition();
        MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
        PoseStack stack = event.getPoseStack();
        boolean any = false;
        for (HoseEntity hose : HOSES) {
            // Skips hoses with no nozzle. It also skips a docked nozzle on a mounted hose, which
            // HoseRenderer draws itself.
            if (!hose.hasNozzle() || hose.isDocked() && HoseCoordinates.mounted(hose)) continue;
            Vec3 anchor = HoseCoordinates.render(hose,
                    Vec3.atLowerCornerOf(hose.getBlockPos()).add(0.5, 0.40, 0.5),
                    event.getPartialTick().getGameTimeDeltaPartialTick(false));
            // Uses the known nozzle position, or else the interpolated lowered position.
            Vec3 nozzle = hose.nozzlePosition() == null
                    ? hose.loweredPosition(event.getPartialTick().getGameTimeDeltaPartialTick(false))
                    : hose.nozzlePosition();
            Vec3 tip = nozzle.add(0, hose.isCarried() ? 0.03125 : 0.1855, 0);
            // Inflated by 0.8 sideways and 2.8 up and down, which leaves room for the sag that
            // renderPickup caps at 2 blocks.
            AABB bounds = new AABB(anchor, nozzle).inflate(0.8, 2.8, 0.8);
            if (!event.getFrustum().isVisible(bounds)) continue;
            any = true;
            stack.pushPose();
            try {
                // Positions are camera-relative, so the world anchor is moved into camera space
                // before drawing.
                stack.translate(anchor.x - camera.x, anchor.y - camera.y, anchor.z - camera.z);
                // The whole tube is lit with the light level at the nozzle's block.
                HoseRenderer.renderPickup(tip.subtract(anchor), stack, buffers, LevelRenderer.getLightColor(
                        minecraft.level, BlockPos.containing(nozzle)), OverlayTexture.NO_OVERLAY);
            } finally {
                stack.popPose();
            }
        }
        // Flushes the buffered tube quads only when at least one tube was drawn.
        if (any) buffers.endBatch();
    }
}
