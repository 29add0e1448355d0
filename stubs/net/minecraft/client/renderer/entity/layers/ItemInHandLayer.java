// Stand-in for the host (Minecraft/Forge/Brigadier): draws the item held in the main hand at the right arm.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

public class ItemInHandLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    private final ItemInHandRenderer renderer;

    public ItemInHandLayer(RenderLayerParent<T, M> parent, ItemInHandRenderer renderer) {
        super(parent);
        this.renderer = renderer;
    }

    /**
     * Only the main hand is drawn at the right arm, without the item turns or left-handed flip
     * that Minecraft applies.
     */
    @Override public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, T entity, float limbSwing, float limbSwingAmount, float partialTick, float age, float headYaw, float headPitch) {
        pose.m_85836_();
        if (m_117386_() instanceof HumanoidModel<?> model) model.f_102811_.m_104299_(pose);
        pose.m_85837_(-1 / 16D, 10 / 16D, 0);
        renderer.renderItem(entity.getItemBySlot(EquipmentSlot.MAINHAND), pose, buffers, light);
        pose.m_85849_();
    }
}
