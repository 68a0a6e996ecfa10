/*
 * Draws the hose block on the client and registers the renderers for the pickup entity and the
 * wall-mounted remote. Each frame, render adds the block entity to HoseWorldRender's set and turns
 * the pose about the block centre to match the block's facing. It then draws the spool, two gauge
 * needles, two sliders and a three-by-three grid of lamps, all from scaled vanilla block models
 * through draw. The tube itself is a textured, sagging eight-sided mesh built by renderPickup,
 * which HoseWorldRender calls with a pose already moved to the tube's start.
 */
package uk.co.solbelix.refuelinghose;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemFrameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/** Draws the hose block: spool, panel gauges, sliders, indicator lamps and the docked nozzle. */
@EventBusSubscriber(modid = "refuelinghose", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class HoseRenderer implements BlockEntityRenderer<HoseEntity> {
    /**
     * The provider context is not kept, since all drawing goes through the block and item
     * renderers from Minecraft.getInstance().
     */
    public HoseRenderer(BlockEntityRendererProvider.Context context) {
    }

    /**
     * Runs on the mod event bus on the client only, because the class annotation sets Dist.CLIENT
     * and Bus.MOD.
     */
    @SubscribeEvent
    public static void register(EntityRenderersEvent.RegisterRenderers renderers) {
        renderers.registerBlockEntityRenderer(RefuelingHose.HOSE_ENTITY.get(), HoseRenderer::new);
        renderers.registerEntityRenderer(RefuelingHose.PICKUP.get(), PickupRenderer::new);
        // MountedHoseRemote extends ItemFrame, so the vanilla item frame renderer can draw it.
        renderers.registerEntityRenderer(RefuelingHose.MOUNTED_REMOTE.get(), ItemFrameRenderer::new);
    }

    @Override
    public void render(HoseEntity hose, float delta, PoseStack stack, MultiBufferSource buffers, int light, int overlay) {
        // HoseWorldRender only draws tubes for hoses added here, so a hose block that is never
        // rendered here gets no tube.
        HoseWorldRender.track(hose);
        stack.pushPose();
        stack.translate(0.5, 0, 0.5);
        // Turns about the vertical axis through the block centre, using the translations on either
        // side. NORTH and any other value fall to 0, EAST is -90, SOUTH 180 and WEST 90.
        stack.mulPose(Axis.YP.rotationDegrees(switch (hose.getBlockState().getValue(HoseBlock.FACING)) {
            case EAST -> -90;
            case SOUTH -> 180;
            case WEST -> 90;
            default -> 0;
        }));
        stack.translate(-0.5, 0, -0.5);
        // The spool's drawn width shrinks as more hose is paid out; see spool.
        spool(stack, buffers, light, overlay, hose.hoseDepth(), hose.maxHoseLength());
        // Both fills are capped at 1 before they turn a needle. The speed is taken as a magnitude
        // over 256, so a speed of -128 gives 0.5, and a flow rate of 500 gives 500 / 2000 = 0.25.
        float power = Math.min(1, Math.abs(hose.getSpeed()) / 256f), fuel = Math.min(1, hose.flowRate() / 2000f);
        gauge(stack, buffers, light, overlay, 0.6125f, power);
        gauge(stack, buffers, light, overlay, 0.425f, fuel);
        slider(stack, buffers, light, overlay, 0.907f, hose.reelPosition());
        slider(stack, buffers, light, overlay, 0.793f, hose.transferPosition());
        // Rows i = -1, 0 and 1 sit at y = 0.0825, 0.135 and 0.1875. A reel or transfer lamp is lit
        // when that slider's position equals the row. The third column shows flow above zero in
        // row -1, a present nozzle in row 0 and the pump being on in row 1.
        for (int i = -1; i <= 1; i++) {
            float y = 0.135f + i * 0.0525f;
            indicator(stack, buffers, light, overlay, 0.075f, y, hose.reelPosition() == i);
            indicator(stack, buffers, light, overlay, 0.127f, y, hose.transferPosition() == i);
            indicator(stack, buffers, light, overlay, 0.179f, y, switch (i) {
                case 0 -> hose.hasNozzle();
                case 1 -> hose.pumpOn();
                default -> hose.flowRate() > 0;
            });
        }
        // A docked nozzle on a mounted hose is drawn here instead of by the world renderer.
        if (hose.isDocked() && HoseCoordinates.mounted(hose)) {
            stack.pushPose();
            // Drops the item half a block below the block origin, at the block centre
            // horizontally.
            stack.translate(0.5, -0.5, 0.5);
            Minecraft.getInstance().getItemRenderer().renderStatic(
                    new ItemStack(RefuelingHose.NOZZLE.get()),
                    ItemDisplayContext.FIXED, light, overlay, stack, buffers,
                    hose.getLevel(), hose.getBlockPos().hashCode());
            stack.popPose();
        }
        stack.popPose();
    }

    /** Draws a sagging hose from the current origin to the target. */
    static void renderPickup(Vec3 target, PoseStack stack, MultiBufferSource buffers, int light, int overlay) {
        // The tube starts at the pose origin, so the caller must already have translated the pose
        // to the tube's start.
        hose(Vec3.ZERO, target, stack, buffers, light, overlay);
    }

    /**
     * Builds a frame around the tube: side is perpendicular to both the tube direction and world
     * up, and up is perpendicular to the direction and side. A vertical tube makes that cross
     * product zero, so side falls back to the X axis.
     */
    private static void hose(Vec3 start, Vec3 end, PoseStack stack, MultiBufferSource buffers,
                                    int light, int overlay) {
        Vec3 axis = end.subtract(start);
        // A length below about 0.003 would normalize to NaN, so nothing is drawn.
        if (axis.lengthSqr() < 1.0E-5) return;
        Vec3 side = axis.normalize().cross(new Vec3(0, 1, 0));
        if (side.lengthSqr() < 1.0E-5) side = new Vec3(1, 0, 0);
        side = side.normalize();
        Vec3 up = axis.normalize().cross(side).normalize();
        VertexConsumer vertices = buffers.getBuffer(RenderType.entityCutoutNoCull(
                ResourceLocation.fromNamespaceAndPath("refuelinghose", "textures/entity/fuel_hose_green.png")));
        // Two rings per block of straight length, kept between 6 and 100. A length of 10 gives 20
        // rings, and a length of 1 gives 2, which is raised to 6.
        int rings = Math.clamp((int) Math.ceil(axis.length() * 2), 6, 100);
        // Sag grows with horizontal distance only, so a vertical tube hangs straight. A horizontal
        // distance of 10 gives 1.4, and the cap of 2 is reached at about 14.3.
        double sag = Math.min(2, Math.sqrt(axis.x * axis.x + axis.z * axis.z) * 0.14);
        for (int ring = 0; ring < rings; ring++) {
            float from = (float) ring / rings, to = (float) (ring + 1) / rings;
            // The drop -4 * sag * t * (1 - t) is zero at both ends and equals -sag at the midpoint
            // t = 0.5.
            Vec3 a = start.lerp(end, from).add(0, -4 * sag * from * (1 - from), 0);
            Vec3 b = start.lerp(end, to).add(0, -4 * sag * to * (1 - to), 0);
            // Eight quads of 45 degrees each go round the tube. U runs from 0 to 1 around the
            // circumference and v from 0 to 1 along each ring, so the texture repeats once per
            // ring.
            for (int quad = 0; quad < 8; quad++) {
                double first = quad * Math.PI / 4, second = (quad + 1) * Math.PI / 4;
                Vec3 one = side.scale(Math.cos(first)).add(up.scale(Math.sin(first)));
                Vec3 two = side.scale(Math.cos(second)).add(up.scale(Math.sin(second)));
                hoseVertex(vertices, stack, a, one, quad / 8f, 0, light, overlay);
                hoseVertex(vertices, stack, a, two, (quad + 1) / 8f, 0, light, overlay);
                hoseVertex(vertices, stack, b, two, (quad + 1) / 8f, 1, light, overlay);
                hoseVertex(vertices, stack, b, one, quad / 8f, 1, light, overlay);
            }
        }
    }

    private static void hoseVertex(VertexConsumer vertices, PoseStack stack, Vec3 origin,
                                          Vec3 direction, float u, float v, int light, int overlay) {
        // Pushes the point out from the centre line by a radius of 0.063. The unit radial
        // direction is also the vertex normal.
        Vec3 point = origin.add(direction.scale(0.063));
        PoseStack.Pose pose = stack.last();
        vertices.addVertex(pose.pose(), (float) point.x, (float) point.y, (float) point.z)
                .setColor(255, 255, 255, 255).setUv(u, v).setOverlay(overlay).setLight(light)
                .setNormal(pose, (float) direction.x, (float) direction.y, (float) direction.z);
    }

    private static void spool(PoseStack stack, MultiBufferSource buffers, int light, int overlay, float depth, int maxLength) {
        // The full-spool width runs from 0.285 at BASE_LENGTH to 0.39 at MAX_LENGTH. The next line
        // then pulls it toward a core of 0.14 by the fraction paid out. With maxLength at
        // BASE_LENGTH and half the hose out, the width is 0.14 + 0.145 * 0.5 = 0.2125.
        float width = 0.285f + 0.105f * (maxLength - HoseEntity.BASE_LENGTH) / (HoseEntity.MAX_LENGTH - HoseEntity.BASE_LENGTH);
        width = 0.14f + (width - 0.14f) * (1 - Math.clamp(depth / maxLength, 0, 1));
        BlockState hose = Blocks.GRAY_CONCRETE.defaultBlockState();
        BlockState iron = Blocks.IRON_BLOCK.defaultBlockState();
        stack.pushPose();
        stack.translate(0, 0.46, 0.5);
        // The reel turns 127 degrees about X per unit of depth, so it visibly spins as the hose is
        // let out or wound in.
        stack.mulPose(Axis.XP.rotationDegrees(-depth * 127));
        // Eleven drum segments spaced 0.071 apart. Each is made of two crossed boxes, one taller
        // and one wider, so the cross-section has clipped corners instead of being square.
        for (int i = 0; i < 11; i++) {
            float x = 0.116f + i * 0.071f;
            draw(stack, buffers, light, overlay, hose, x, -width * 0.75f, -width, 0.054f, width * 1.5f, width * 2);
            draw(stack, buffers, light, overlay, hose, x, -width, -width * 0.75f, 0.054f, width * 2, width * 1.5f);
        }
        // Iron flanges at both ends stand 0.025 proud of the wound hose and use the same
        // crossed-box outline.
        float halfOuterWidth = width + 0.025f, flangeWidth = halfOuterWidth * 0.74f;
        for (float left : new float[]{0.080f, 0.902f}) {
            draw(stack, buffers, light, overlay, iron, left, -flangeWidth, -halfOuterWidth, 0.027f, flangeWidth * 2, halfOuterWidth * 2);
            draw(stack, buffers, light, overlay, iron, left, -halfOuterWidth, -flangeWidth, 0.027f, halfOuterWidth * 2, flangeWidth * 2);
        }
        stack.popPose();
    }

    private static void gauge(PoseStack stack, MultiBufferSource buffers, int light, int overlay, float column, float fill) {
        stack.pushPose();
        stack.translate(column, 1.1581675f, 0.111299366f);
        stack.mulPose(Axis.XP.rotationDegrees(-45.5f));
        // Sweeps 270 degrees, from -135 at fill 0 to +135 at fill 1. A fill of 0.5 leaves the
        // needle at 0.
        stack.mulPose(Axis.YP.rotationDegrees(-135 + fill * 270));
        draw(stack, buffers, light, overlay, Blocks.RED_CONCRETE.defaultBlockState(), -0.003125f, -0.028125f, -0.00625f,
                0.00625f, 0.00625f, 0.0625f);
        stack.popPose();
    }

    private static void slider(PoseStack stack, MultiBufferSource buffers, int light, int overlay, float column, int select) {
        // Positions -1, 0 and 1 move the knob 0.063 apart down the panel.
        float downward = 0.124f + select * 0.063f;
        panelPart(stack, buffers, light, overlay, column, downward, Blocks.CUT_COPPER.defaultBlockState(), 0.047f, 1.007f, 0.014f);
    }

    private static void indicator(PoseStack stack, MultiBufferSource buffers, int light, int overlay, float column, float row, boolean active) {
        // A lit lamp uses full block and sky light (0xF000F0), so it glows whatever the
        // surrounding light.
        panelPart(stack, buffers, active ? 0xF000F0 : light, overlay, column, row,
                (active ? Blocks.LIME_CONCRETE : Blocks.BLACK_TERRACOTTA).defaultBlockState(), 0.026f, 0.997f, 0.008f);
    }

    private static void panelPart(PoseStack stack, MultiBufferSource buffers, int light, int overlay,
                                         float column, float downward, BlockState state, float footprint, float yBase, float thickness) {
        stack.pushPose();
        // Adding the same offset to y and z moves the part along the panel face, which slopes at
        // 45 degrees to match the rotation that follows.
        stack.translate(column, yBase + downward, downward);
        stack.mulPose(Axis.XP.rotationDegrees(-45));
        // Centred on the offset point in x and z, with its thickness rising from the panel face.
        draw(stack, buffers, light, overlay, state, -footprint / 2, 0, -footprint / 2, footprint, thickness, footprint);
        stack.popPose();
    }

    /**
     * Draws the unit block model of state stretched into a box at (x, y, z) of size (xs, ys, zs)
     * in the current pose.
     */
    private static void draw(PoseStack stack, MultiBufferSource buffers, int light, int overlay,
                                    BlockState state, float x, float y, float z, float xs, float ys, float zs) {
        stack.pushPose();
        stack.translate(x, y, z);
        stack.scale(xs, ys, zs);
        Minecraft.getInstance().getBlockRenderer().renderSingleBlock(state, stack, buffers, light, overlay);
        stack.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HoseEntity hose) {
        // The hose reaches past the block, so this renderer is not skipped just because the block
        // itself is out of view.
        return true;
    }

    @Override
    public AABB getRenderBoundingBox(HoseEntity hose) {
        BlockPos pos = hose.getBlockPos();
        // The box covers the block and the column below it, as deep as the hose plus one more
        // block.
        return new AABB(pos).expandTowards(0, -hose.hoseDepth() - 1, 0);
    }
}
