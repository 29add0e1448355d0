// Stand-in for the host (Minecraft/Forge/Brigadier): a humanoid model: head, hat, body, arms, legs.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    private final ModelPart root, body, rightLeg, leftLeg;
    public final ModelPart f_102808_, f_102809_, f_102811_, f_102812_;

    public HumanoidModel(ModelPart root) {
        this.root = root;
        f_102808_ = root.m_171324_("head");
        f_102809_ = root.m_171324_("hat");
        body = root.m_171324_("body");
        f_102811_ = root.m_171324_("right_arm");
        f_102812_ = root.m_171324_("left_arm");
        rightLeg = root.m_171324_("right_leg");
        leftLeg = root.m_171324_("left_leg");
    }

    /** The base pose: head turned by yaw and pitch (degrees), arms and legs swinging with the walk. */
    @Override public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float age, float headYaw, float headPitch) {
        // Age is ignored here, unlike Minecraft, which uses it to bob the arms; crouching, riding
        // and attack swings are not posed either.
        for (ModelPart p : new ModelPart[]{f_102808_, f_102809_, body, f_102811_, f_102812_, rightLeg, leftLeg}) { p.f_104203_ = 0; p.f_104204_ = 0; p.f_104205_ = 0; p.f_104207_ = true; }
        f_102808_.f_104204_ = f_102809_.f_104204_ = (float) Math.toRadians(headYaw);
        f_102808_.f_104203_ = f_102809_.f_104203_ = (float) Math.toRadians(headPitch);
        float swing = (float) Math.cos(limbSwing * 0.6662F) * limbSwingAmount;
        f_102811_.f_104203_ = -swing;
        f_102812_.f_104203_ = swing;
        rightLeg.f_104203_ = swing * 1.4F;
        leftLeg.f_104203_ = -swing * 1.4F;
    }

    @Override public void renderToBuffer(PoseStack pose, VertexConsumer consumer, int light, int overlay) { root.render(pose, consumer, light, overlay); }
}
