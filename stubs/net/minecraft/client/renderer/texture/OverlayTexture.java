// Stand-in for the host (Minecraft/Forge/Brigadier): overlay coordinates (hurt flash); NO_OVERLAY leaves geometry untinted.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int f_118083_ = 0;
}
