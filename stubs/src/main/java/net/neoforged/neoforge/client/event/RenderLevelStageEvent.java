// Stand-in for NeoForge: fired at stages of drawing the level.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.*;
import net.minecraft.client.renderer.culling.Frustum;
import net.neoforged.bus.api.Event;

public final class RenderLevelStageEvent extends Event {
    private final Stage stage;
    private final Camera camera;
    private final PoseStack poseStack;
    private final DeltaTracker partialTick;
    private final Frustum frustum;

    public RenderLevelStageEvent(Stage stage, Camera camera, PoseStack poseStack, DeltaTracker partialTick, Frustum frustum) {
        this.stage = stage; this.camera = camera; this.poseStack = poseStack; this.partialTick = partialTick; this.frustum = frustum;
    }
    public Stage getStage() { return stage; }
    public Camera getCamera() { return camera; }
    public PoseStack getPoseStack() { return poseStack; }
    public DeltaTracker getPartialTick() { return partialTick; }
    public Frustum getFrustum() { return frustum; }

    /**
     * NeoForge defines many more stages, such as AFTER_SKY and AFTER_WEATHER; this stub has only
     * one.
     */
    public enum Stage { AFTER_BLOCK_ENTITIES }
}
