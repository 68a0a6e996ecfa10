/*
 * Draws a PickupTarget entity as the nozzle item model, using the fixed display transform and the
 * light level supplied for the entity.
 */
package uk.co.solbelix.refuelinghose;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

final class PickupRenderer extends EntityRenderer<PickupTarget> {
    PickupRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void render(PickupTarget entity, float yRot, float partialTick, PoseStack pose, MultiBufferSource buffer, int light) {
        // Invisible targets draw nothing, matching PickupTarget.isPickable, which also ignores
        // them.
        if (entity.isInvisible()) return;
        pose.pushPose();
        // Raises the model half a block above the entity origin and turns it to the entity's yaw;
        // the push and pop keep this transform out of later renders.
        pose.translate(0, 0.5, 0);
        pose.mulPose(Axis.YP.rotationDegrees(180 - yRot));
        // A fresh nozzle stack is built each frame from the registered item, and the entity id is
        // passed as the render seed.
        Minecraft.getInstance().getItemRenderer().renderStatic(
                new ItemStack(RefuelingHose.NOZZLE.get()), ItemDisplayContext.FIXED, light,
                OverlayTexture.NO_OVERLAY, pose, buffer, entity.level(), entity.getId());
        pose.popPose();
    }

    @Override
    public ResourceLocation getTextureLocation(PickupTarget entity) {
        return ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
    }
}
