/*
 * Renders guest mobs with the guest model, which adds casino animation poses, plus a fixed guest
 * texture, a 0.5 shadow radius and the shared drawn-on face layer. Unlike the employee renderer,
 * it adds no held-item layer.
 */
package com.brilarel.casinomanager.client;

import com.brilarel.casinomanager.entity.CasinoGuestEntity;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class CasinoGuestRenderer extends MobRenderer<CasinoGuestEntity, CasinoGuestModel> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("casinomanager", "textures/entity/casino_guest.png");

    public CasinoGuestRenderer(EntityRendererProvider.Context context) {
        super(context, new CasinoGuestModel(context.m_174023_(ModelLayers.f_171162_)), 0.5F);
        this.m_115326_(new CasinoFaceLayer<>(this));
    }

    @Override
    public ResourceLocation m_5478_(CasinoGuestEntity entity) {
        return TEXTURE;
    }
}
