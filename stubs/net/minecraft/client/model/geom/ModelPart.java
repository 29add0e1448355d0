// Stand-in for the host (Minecraft/Forge/Brigadier): a posable model part: pivot, rotations, boxes and child parts.
package net.minecraft.client.model.geom;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public final class ModelPart {
    /** Pivot in pixels (1/16 block). */
    private final float x, y, z;
    public float f_104203_, f_104204_, f_104205_;
    public boolean f_104207_ = true;
    /** Boxes as {minX, minY, minZ, sizeX, sizeY, sizeZ} in pixels, relative to the pivot. */
    private final float[][] boxes;
    private final Map<String, ModelPart> children = new LinkedHashMap<>();

    private ModelPart(float x, float y, float z, float[]... boxes) { this.x = x; this.y = y; this.z = z; this.boxes = boxes; }

    public ModelPart m_171324_(String name) { return children.get(name); }

    public void m_104299_(PoseStack pose) {
        pose.m_252880_(x / 16, y / 16, z / 16);
        pose.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
    }

    /** Draws the visible boxes as quads, six per box, untinted. */
    public void render(PoseStack pose, VertexConsumer v, int light, int overlay) {
        if (!f_104207_) return;
        pose.m_85836_();
        m_104299_(pose);
        Matrix4f m = pose.m_85850_().m_252922_();
        Matrix3f n = pose.m_85850_().m_252943_();
        for (float[] b : boxes) {
            float[] lo = {b[0] / 16, b[1] / 16, b[2] / 16}, hi = {(b[0] + b[3]) / 16, (b[1] + b[4]) / 16, (b[2] + b[5]) / 16};
            for (int axis = 0; axis < 3; axis++) for (int side = 0; side < 2; side++) {
                int a = (axis + 1) % 3, c = (axis + 2) % 3;
                float[] normal = new float[3];
                normal[axis] = side == 0 ? -1 : 1;
                for (int k = 0; k < 4; k++) {
                    float[] p = new float[3];
                    p[axis] = side == 0 ? lo[axis] : hi[axis];
                    p[a] = k == 1 || k == 2 ? hi[a] : lo[a];
                    p[c] = k >= 2 ? hi[c] : lo[c];
                    v.m_252986_(m, p[0], p[1], p[2]).m_6122_(255, 255, 255, 255).m_7421_(0, 0).m_86008_(overlay).m_85969_(light).m_252939_(n, normal[0], normal[1], normal[2]).m_5752_();
                }
            }
        }
        for (ModelPart child : children.values()) child.render(pose, v, light, overlay);
        pose.m_85849_();
    }

    /** Host: the baked humanoid: head, hat, body, arms and legs, 24 pixels from the top of the head to the feet. */
    public static ModelPart humanoid() {
        ModelPart root = new ModelPart(0, 0, 0);
        root.children.put("head", new ModelPart(0, 0, 0, new float[]{-4, -8, -4, 8, 8, 8}));
        root.children.put("hat", new ModelPart(0, 0, 0, new float[]{-4.5F, -8.5F, -4.5F, 9, 9, 9}));
        root.children.put("body", new ModelPart(0, 0, 0, new float[]{-4, 0, -2, 8, 12, 4}));
        root.children.put("right_arm", new ModelPart(-5, 2, 0, new float[]{-3, -2, -2, 4, 12, 4}));
        root.children.put("left_arm", new ModelPart(5, 2, 0, new float[]{-1, -2, -2, 4, 12, 4}));
        root.children.put("right_leg", new ModelPart(-1.9F, 12, 0, new float[]{-2, 0, -2, 4, 12, 4}));
        root.children.put("left_leg", new ModelPart(1.9F, 12, 0, new float[]{-2, 0, -2, 4, 12, 4}));
        return root;
    }
}
