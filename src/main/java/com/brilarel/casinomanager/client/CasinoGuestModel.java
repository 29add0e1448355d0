/*
 * Poses a guest's humanoid model for its casino animation on top of the standard pose. For
 * progress from 0 to 1, a fade ramps in over the first eighth and out over the last eighth, and a
 * sine wave running two full cycles is scaled by that fade. Apart from the fixed push pose, each
 * state first reaches forward for the first 24 percent of the animation, then switches to its win,
 * jackpot or lose pose.
 */
package com.brilarel.casinomanager.client;

import com.brilarel.casinomanager.entity.CasinoGuestEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

public class CasinoGuestModel extends HumanoidModel<CasinoGuestEntity> {
    public CasinoGuestModel(ModelPart root) {
        super(root);
    }

    @Override
    public void m_6973_(CasinoGuestEntity guest, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.m_6973_(guest, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        this.f_102809_.f_104207_ = false;

        int state = guest.getCasinoAnimationState();
        // ANIM_NONE keeps the base pose from super.
        if (state == CasinoGuestEntity.ANIM_NONE) return;

        float progress = guest.getCasinoAnimationProgress(ageInTicks - guest.f_19797_);
        // For example, progress 0.05 gives a fade of 0.4, and progress 0.5 gives 1.
        float fade = Math.min(1F, progress * 8F) * Math.min(1F, (1F - progress) * 8F);
        // sin(progress * 4π) completes two swings over the animation, so at progress 0.125 the
        // wave equals the fade, which is 1.
        float wave = Mth.m_14031_(progress * 3.1415927F * 4F) * fade;
        // ANIM_PUSH holds a fixed pose and skips the reach phase.
        if (state == CasinoGuestEntity.ANIM_PUSH) {
            this.f_102811_.f_104203_ = -0.65F * fade; this.f_102812_.f_104203_ = -0.65F * fade;
            this.f_102811_.f_104205_ = 0.4F * fade; this.f_102812_.f_104205_ = -0.4F * fade; return;
        }
        // reach toward the machine before reacting to the result
        if (progress < 0.24F) {
            // Reach rises to 1 and falls back within the phase. At progress 0.12 it is sin(π/2) =
            // 1, which puts the arm angle at -1.15 - 0.65 = -1.8.
            float reach = Mth.m_14031_(progress / 0.24F * 3.1415927F);
            this.f_102811_.f_104203_ = -1.15F - 0.65F * reach; this.f_102811_.f_104204_ = -0.12F;
            this.f_102812_.f_104203_ = -0.3F; this.f_102808_.f_104203_ = 0.05F; return;
        }
        if (state == CasinoGuestEntity.ANIM_WIN) {
            this.f_102811_.f_104203_ = -2.25F + wave * 0.18F; this.f_102811_.f_104205_ = 0.35F;
            this.f_102812_.f_104203_ = -1.2F + wave * 0.24F; this.f_102812_.f_104205_ = -0.2F;
            this.f_102808_.f_104203_ = -0.1F;
        } else if (state == CasinoGuestEntity.ANIM_JACKPOT) {
            this.f_102811_.f_104203_ = -2.65F + wave * 0.2F; this.f_102812_.f_104203_ = -2.65F - wave * 0.2F;
            this.f_102811_.f_104205_ = 0.3F; this.f_102812_.f_104205_ = -0.3F;
            this.f_102808_.f_104203_ = -0.18F;
        } else if (state == CasinoGuestEntity.ANIM_LOSE) {
            // The lose pose tips the head down to 0.48, and the arms sway only ±0.06 with the
            // wave.
            this.f_102808_.f_104203_ = 0.48F;
            this.f_102811_.f_104203_ = 0.35F + wave * 0.06F; this.f_102812_.f_104203_ = 0.35F - wave * 0.06F;
            this.f_102811_.f_104205_ = 0.12F; this.f_102812_.f_104205_ = -0.12F;
        }
    }
}
