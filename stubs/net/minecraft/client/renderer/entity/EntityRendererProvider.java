// Stand-in for the host (Minecraft/Forge/Brigadier): builds an entity renderer from the renderer context.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.world.entity.Entity;

public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        private final ItemInHandRenderer itemInHand = new ItemInHandRenderer();

        /** Every model layer bakes the humanoid part tree. */
        public ModelPart m_174023_(ModelLayerLocation layer) { return ModelPart.humanoid(); }

        public ItemInHandRenderer m_234598_() { return itemInHand; }
    }
}
