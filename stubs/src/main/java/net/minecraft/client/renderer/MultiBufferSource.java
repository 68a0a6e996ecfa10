// Stand-in for Minecraft: buffers per render type; this one records what is drawn.
package net.minecraft.client.renderer;

import java.util.*;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.*;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        public final Map<String, Recorded> drawn = new LinkedHashMap<>();
        public Vec3 camera = Vec3.ZERO;
        public int batches;

        @Override public VertexConsumer getBuffer(RenderType type) {
            ResourceLocation texture = type.texture();
            // Unlike Minecraft, which draws, this records vertices per render type name, and files
            // a type whose texture is not on the classpath under a missing-texture name.
            String name = texture != null && getClass().getClassLoader()
                    .getResource("assets/" + texture.getNamespace() + "/" + texture.getPath()) == null ? "missing texture " + texture : type.name();
            return drawn.computeIfAbsent(name, n -> new Recorded(this));
        }
        public void endBatch() { batches++; }
    }

    final class Recorded implements VertexConsumer {
        private final BufferSource source;
        public int vertices;
        public AABB bounds;

        Recorded(BufferSource source) { this.source = source; }
        @Override public VertexConsumer addVertex(float x, float y, float z) {
            Vec3 at = new Vec3(x, y, z).add(source.camera);
            bounds = bounds == null ? new AABB(at, at) : new AABB(Math.min(bounds.minX, at.x), Math.min(bounds.minY, at.y), Math.min(bounds.minZ, at.z),
                    Math.max(bounds.maxX, at.x), Math.max(bounds.maxY, at.y), Math.max(bounds.maxZ, at.z));
            vertices++;
            return this;
        }
        @Override public String toString() { return vertices / 4 + " quads " + bounds; }
    }
}
