/*
 * Renders the casino employee mob with a humanoid model built from a shared model layer, a fixed
 * texture, a shadow radius of 0.5, a drawn-on face, and the item held in its hand.
 */
package com.brilarel.casinomanager.client;

import com.brilarel.casinomanager.entity.CasinoEmployeeEntity;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

public class CasinoEmployeeRenderer extends MobRenderer<CasinoEmployeeEntity, CasinoEmployeeModel> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("casinomanager", "textures/entity/casino_employee.png");

    public CasinoEmployeeRenderer(EntityRendererProvider.Context context) {
        super(context, new CasinoEmployeeModel(context.m_174023_(ModelLayers.f_171162_)), 0.5F);
        // The face layer is handed to the renderer before the held-item layer, so the two draw
        // over the base model in that order.
        this.m_115326_(new CasinoFaceLayer<>(this));
        this.m_115326_(new ItemInHandLayer<>(this, context.m_234598_()));
    }

    @Override
    public ResourceLocation m_5478_(CasinoEmployeeEntity entity) {
        return TEXTURE;
    }
}
