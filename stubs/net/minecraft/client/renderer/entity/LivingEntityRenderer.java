// Stand-in for the host (Minecraft/Forge/Brigadier): draws a living entity's posed model, then its layers.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Quaternionf;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    private final M model;
    private final List<RenderLayer<T, M>> layers = new ArrayList<>();

    /**
     * shadowRadius is ignored here; Minecraft keeps it as the shadow size.
     */
    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
    }

    @Override public M m_7200_() { return model; }

    public final boolean m_115326_(RenderLayer<T, M> layer) { return layers.add(layer); }

    /** Model space runs in pixels with y down, 24 pixels from the top of the head to the feet. */
    @Override public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.m_85836_();
        pose.m_252781_(new Quaternionf().rotationY((float) Math.toRadians(180 - yaw)));
        pose.m_85841_(-1, -1, 1);
        pose.m_252880_(0, -1.501F, 0);
        float age = entity.f_19797_ + partialTick;
        // Limb swing, head yaw and pitch are zero here and for the layers, unlike Minecraft, which
        // takes them from the entity.
        model.m_6973_(entity, 0, 0, age, 0, 0);
        model.renderToBuffer(pose, buffers.m_6299_(RenderType.m_110458_(m_5478_(entity))), light, OverlayTexture.f_118083_);
        for (RenderLayer<T, M> layer : layers) layer.m_6494_(pose, buffers, light, entity, 0, 0, partialTick, age, 0, 0);
        pose.m_85849_();
    }
}
