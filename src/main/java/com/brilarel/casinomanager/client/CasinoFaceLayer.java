/*
 * Draws a flat, pixel-style face onto the front of a humanoid mob's head each frame, using colored
 * quads on a plain white texture. The face takes one of four eye colors from the entity's UUID
 * hash and blinks briefly on a fixed cycle. For guests, it changes brows, eyes and mouth to match
 * the current casino animation state. Shapes are laid out in head pixels, and rect scales them to
 * model units at one of two depths.
 */
package com.brilarel.casinomanager.client;

import com.brilarel.casinomanager.entity.CasinoGuestEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.PathfinderMob;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class CasinoFaceLayer<E extends PathfinderMob, M extends HumanoidModel<E>> extends RenderLayer<E, M> {
    private static final ResourceLocation WHITE = new ResourceLocation("minecraft", "textures/misc/white.png");

    public CasinoFaceLayer(RenderLayerParent<E, M> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, E entity, float limb, float amount,
                        float partial, float age, float yaw, float pitch) {
        if (entity.m_20145_()) return;

        // Saves the pose before moving into the head's space. The matching restore at the end
        // keeps the head transform from leaking into later drawing.
        pose.m_85836_();
        this.m_117386_().f_102808_.m_104299_(pose);

        VertexConsumer v = buffers.m_6299_(RenderType.m_110458_(WHITE));
        // Non-guests always get ANIM_NONE, a neutral face. A win or a jackpot counts as happy and a
        // loss as sad.
        int state = entity instanceof CasinoGuestEntity guest ? guest.getCasinoAnimationState() : CasinoGuestEntity.ANIM_NONE;
        boolean happy = state == CasinoGuestEntity.ANIM_WIN || state == CasinoGuestEntity.ANIM_JACKPOT, sad = state == CasinoGuestEntity.ANIM_LOSE;
        // floorMod keeps the variant in 0..3 even for negative hash codes: a hash of -5 gives 3.
        int variant = Math.floorMod(entity.m_20148_().hashCode(), 4);
        // The eyes close for 3 of every 97 ticks, and the variant shifts the phase by 23 ticks per
        // step. For example, variant 1 at age 74 gives (74 + 23) mod 97 = 0, which is below 3, so
        // the eyes are shut.
        boolean blink = Math.floorMod((int) age + variant * 23, 97) < 3;

        // The skin patch spans x -4..4 and y -5..0 at the rear depth, so every foreground feature
        // lies in front of it.
        rect(pose, v, -4F, -5F, 4F, 0F, 0xCE9D77, light, false);
        int iris = new int[]{0x445D78, 0x42745C, 0x704835, 0x556175}[variant];
        for (int side : new int[]{-1, 1}) {
            float x = side * 2F;
            // Closed or happy eyes collapse into one dark line. Open eyes are three strips (white,
            // iris, white), each 1.15 pixels tall.
            if (blink || happy) rect(pose, v, x - .9F, -3.7F, x + .9F, -3.35F, 0x27353C, light, true);
            else {
                rect(pose, v, x - .9F, -4.3F, x - .4F, -3.15F, 0xEEE6D3, light, true);
                rect(pose, v, x - .4F, -4.3F, x + .4F, -3.15F, iris, light, true);
                rect(pose, v, x + .4F, -4.3F, x + .9F, -3.15F, 0xEEE6D3, light, true);
            }
            // Negative y is higher on the face, since the eyes sit above the mouth. A sad face
            // gets uneven brows (-4.8 on the left, -4.55 on the right), and a happy face gets the
            // highest brows.
            float eyebrow = sad ? (side < 0 ? -4.8F : -4.55F) : (happy ? -4.9F : -4.7F);
            rect(pose, v, x - .9F, eyebrow, x + .9F, eyebrow + .25F, 0x48332A, light, true);
        }
        rect(pose, v, -.35F, -3F, -.02F, -2.3F, 0xB88361, light, true);
        // Happy draws a bar with raised ends, sad draws a higher bar with lowered ends, and
        // neutral draws a single flat bar in a lighter color.
        if (happy) {
            rect(pose, v, -1.4F, -1.6F, 1.4F, -1.05F, 0x743F37, light, true);
            rect(pose, v, -1.4F, -2F, -.95F, -1.05F, 0x743F37, light, true);
            rect(pose, v, .95F, -2F, 1.4F, -1.05F, 0x743F37, light, true);
        } else if (sad) {
            rect(pose, v, -.9F, -2F, .9F, -1.65F, 0x743F37, light, true);
            rect(pose, v, -1.35F, -1.7F, -.9F, -1.25F, 0x743F37, light, true);
            rect(pose, v, .9F, -1.7F, 1.35F, -1.25F, 0x743F37, light, true);
        } else rect(pose, v, -.9F, -1.7F, .9F, -1.35F, 0x885444, light, true);
        pose.m_85849_();
    }

    // Draws a flat colored quad on the front of the head, coordinates in head pixels
    private static void rect(PoseStack pose, VertexConsumer v, float x0, float y0, float x1, float y1, int color, int light, boolean foreground) {
        // Foreground is 0.001 further toward -z, the front of the head, so features sit just in
        // front of the skin patch instead of sharing its depth.
        float z = foreground ? -0.2525F : -0.2515F;
        Matrix4f m = pose.m_85850_().m_252922_();
        Matrix3f n = pose.m_85850_().m_252943_();
        // Splits 0xRRGGBB into 0..255 channels, with alpha always 255. For example, 0xCE9D77 gives
        // r 206, g 157, b 119.
        int r = color >> 16 & 255, g = color >> 8 & 255, b = color & 255;
        // Corners run (x0,y0), (x0,y1), (x1,y1), (x1,y0), and UVs cover the white texture from 0
        // to 1, so the quad shows only its vertex color.
        float[] x = {x0, x0, x1, x1};
        float[] y = {y0, y1, y1, y0};
        float[] u = {0, 0, 1, 1};
        float[] t = {0, 1, 1, 0};
        for (int i = 0; i < 4; i++) {
            // Dividing by 16 turns head pixels into model units, and the normal 0,0,-1 points out
            // of the front of the head.
            v.m_252986_(m, x[i] / 16F, y[i] / 16F, z).m_6122_(r, g, b, 255).m_7421_(u[i], t[i]).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(n, 0, 0, -1).m_5752_();
        }
    }
}
