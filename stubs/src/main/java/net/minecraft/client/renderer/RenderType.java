// Stand-in for Minecraft: how and with what texture quads are drawn.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture) {
    /**
     * The type's name is its texture id here.
     */
    public static RenderType entityCutoutNoCull(ResourceLocation texture) { return new RenderType(texture.toString(), texture); }
}
