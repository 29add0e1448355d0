// Stand-in for the host (Minecraft/Forge/Brigadier): an entity's model, posed each frame, then drawn.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
    public abstract void m_6973_(T entity, float limbSwing, float limbSwingAmount, float age, float headYaw, float headPitch);

    /** Host: draws the posed model. */
    public abstract void renderToBuffer(PoseStack pose, VertexConsumer consumer, int light, int overlay);
}
