/*
 * Poses the employee model after the base humanoid pose. f_102809_.f_104207_ is cleared on every
 * call. While isWorking holds, two parts swing by role using Mth.m_14031_ of age times 0.35.
 */
package com.brilarel.casinomanager.client;

import com.brilarel.casinomanager.entity.CasinoEmployeeEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

public class CasinoEmployeeModel extends HumanoidModel<CasinoEmployeeEntity> {
    public CasinoEmployeeModel(ModelPart root) { super(root); }
    @Override public void m_6973_(CasinoEmployeeEntity entity, float limbSwing, float limbSwingAmount, float age, float yaw, float pitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, age, yaw, pitch); f_102809_.f_104207_ = false; if (!entity.isWorking()) return;
        float action = Mth.m_14031_(age * 0.35f);
        // Guards keep the base pose. Roles other than technician, dealer and guard move both parts
        // by ±0.08 around -0.75 in opposite directions. With action at 1, a technician's parts
        // reach -0.9 and -1.3, and f_102808_ is set to 0.18.
        if (entity.getRole() == CasinoEmployeeEntity.Role.TECHNICIAN) { f_102811_.f_104203_ = -1.25f + action * 0.35f; f_102812_.f_104203_ = -1.05f - action * 0.25f; f_102808_.f_104203_ = 0.18f; }
        else if (entity.getRole() == CasinoEmployeeEntity.Role.DEALER) { f_102811_.f_104203_ = -1.15f + action * 0.18f; f_102812_.f_104203_ = -0.65f - action * 0.12f; }
        else if (entity.getRole() == CasinoEmployeeEntity.Role.GUARD) { return; } else { f_102811_.f_104203_ = -0.75f + action * .08f; f_102812_.f_104203_ = -0.75f - action * .08f; }
    }
}
