// Stand-in for the host (Minecraft/Forge/Brigadier): hands out a vertex consumer per render type.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** Host: collects what a renderer draws: quads, vertex colours and the box the vertices span per render type, and in-world text. */
    final class Collector implements MultiBufferSource {
        private final Map<RenderType, Buffer> buffers = new LinkedHashMap<>();
        public final List<String> texts = new ArrayList<>();

        @Override public VertexConsumer m_6299_(RenderType type) { return buffers.computeIfAbsent(type, t -> new Buffer()); }

        /** One line per render type: texture, quad count, distinct colours, box (x, y, z ranges in blocks); then the texts. */
        public List<String> lines() {
            List<String> out = new ArrayList<>();
            buffers.forEach((type, b) -> out.add(type.name() + " " + type.texture() + ": " + b.vertices / 4 + " quads, colours " + String.join(" ", b.colours)
                    + String.format(java.util.Locale.ROOT, ", box %.2f..%.2f %.2f..%.2f %.2f..%.2f", b.min.x, b.max.x, b.min.y, b.max.y, b.min.z, b.max.z)));
            texts.forEach(t -> out.add("text \"" + t + "\""));
            if (out.isEmpty()) out.add("nothing drawn");
            return out;
        }
    }

    final class Buffer implements VertexConsumer {
        int vertices;
        final Set<String> colours = new LinkedHashSet<>();
        final Vector3f min = new Vector3f(Float.MAX_VALUE), max = new Vector3f(-Float.MAX_VALUE);

        @Override public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
            Vector3f p = pose.transformPosition(x, y, z, new Vector3f());
            min.min(p); max.max(p);
            return this;
        }
        @Override public VertexConsumer m_6122_(int r, int g, int b, int a) { colours.add(String.format("%02x%02x%02x", r, g, b)); return this; }
        @Override public VertexConsumer m_7421_(float u, float v) { return this; }
        @Override public VertexConsumer m_86008_(int overlay) { return this; }
        @Override public VertexConsumer m_85969_(int light) { return this; }
        @Override public VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) { return this; }
        @Override public void m_5752_() { vertices++; }
    }
}
