// Stand-in for Minecraft: draws an item frame (unless invisible) and its item.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.*;

public class ItemFrameRenderer<T extends ItemFrame> extends EntityRenderer<T> {
    public ItemFrameRenderer(EntityRendererProvider.Context context) { super(context); }

    @Override public void render(T frame, float yRot, float partialTick, PoseStack pose, MultiBufferSource buffer, int light) {
        pose.pushPose();
        pose.mulPose(Axis.YP.rotationDegrees(180 - frame.getDirection().toYRot()));
        var items = Minecraft.getInstance().getItemRenderer();
        // The frame is drawn as the item frame item's flat quad rather than a frame model, and the
        // held item gets no rotation or offset.
        if (!frame.isInvisible()) items.renderStatic(new ItemStack(Items.ITEM_FRAME), ItemDisplayContext.FIXED, light, OverlayTexture.NO_OVERLAY, pose, buffer, frame.level(), 0);
        items.renderStatic(frame.getItem(), ItemDisplayContext.FIXED, light, OverlayTexture.NO_OVERLAY, pose, buffer, frame.level(), frame.getId());
        pose.popPose();
    }

    @Override public ResourceLocation getTextureLocation(T frame) { return ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png"); }
}
