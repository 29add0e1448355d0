// Stand-in for the host (Minecraft/Forge/Brigadier): draws a held item as one flat quad with the item's texture.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

public class ItemInHandRenderer {
    /**
     * Draws one flat quad with zero UVs from the item's texture path instead of its baked model,
     * as Minecraft does.
     */
    public void renderItem(ItemStack stack, PoseStack pose, MultiBufferSource buffers, int light) {
        if (stack.m_41619_()) return;
        ResourceLocation id = BuiltInRegistries.f_257033_.getKey(stack.getItem());
        VertexConsumer v = buffers.m_6299_(RenderType.m_110458_(new ResourceLocation(id.toString().replace(":", ":textures/item/") + ".png")));
        Matrix4f m = pose.m_85850_().m_252922_();
        float[][] corners = {{-.25F, -.25F}, {-.25F, .25F}, {.25F, .25F}, {.25F, -.25F}};
        for (float[] c : corners)
            v.m_252986_(m, c[0], c[1], 0).m_6122_(255, 255, 255, 255).m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(pose.m_85850_().m_252943_(), 0, 0, -1).m_5752_();
    }
}
