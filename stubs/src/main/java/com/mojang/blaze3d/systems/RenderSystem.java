// Stand-in for Blaze3D's RenderSystem: remembers the bound shader texture (nothing is rendered).
package com.mojang.blaze3d.systems;

import net.minecraft.resources.ResourceLocation;

public final class RenderSystem {
    private static final ResourceLocation[] TEXTURES = new ResourceLocation[12];

    private RenderSystem() {}

    public static void setShaderTexture(int unit, ResourceLocation texture) { TEXTURES[unit] = texture; }
}
