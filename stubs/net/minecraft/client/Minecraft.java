// Stand-in for the host (Minecraft/Forge/Brigadier): the client: its level, player, open screen, HUD, sounds, and the console's client verbs.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent.RegisterRenderers;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static final int FULL_BRIGHT = 15728880;
    private static Minecraft instance;
    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    public final MultiPlayerGameMode f_91072_ = new MultiPlayerGameMode();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    /** What the crosshair points at (set by the console's look). */
    public HitResult f_91077_;
    public Screen f_91080_;
    private final Window window = new Window(480, 400);
    private final SoundManager sounds = new SoundManager();
    private final Map<Object, Object> renderers = new HashMap<>();
    private long lastPress;

    public static Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public Window m_91268_() { return window; }
    public SoundManager m_91106_() { return sounds; }

    /** Host: replaces the open screen (the old one is told it was removed); null closes it. */
    public void setScreen(Screen screen) {
        Screen old = f_91080_;
        f_91080_ = screen;
        if (old != null) old.m_7861_();
        if (screen != null) screen.hostInit(this, window.m_85445_(), window.m_85446_());
    }

    /** Draws one frame: the open screen, or the HUD when none is open, with the pointer off the window. */
    private GuiGraphics frame() {
        GuiGraphics g = new GuiGraphics(new BufferedImage(window.m_85445_(), window.m_85446_(), BufferedImage.TYPE_INT_ARGB));
        g.m_280509_(0, 0, window.m_85445_(), window.m_85446_(), 0xFF5A6E82);
        if (f_91080_ != null) f_91080_.m_88315_(g, -1, -1, 0);
        else MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(g));
        return g;
    }

    /** Host (screen verb): the text drawn by the open screen (or the HUD), then each visible button with its label and state; writes the picture when a file is named. Screens set labels while drawing, so the second of two frames is the one shown. */
    public List<String> screenText(String png) {
        frame();
        GuiGraphics g = frame();
        if (png != null) {
            try { ImageIO.write(g.image, "png", new File(png)); } catch (IOException e) { throw new UncheckedIOException(e); }
        }
        List<String> out = new ArrayList<>();
        for (String text : g.texts) if (!text.isBlank()) out.add("  " + text);
        if (f_91080_ != null) for (AbstractWidget w : f_91080_.widgets())
            if (w.f_93624_) out.add("  [" + w.m_6035_().getString() + "] " + (w.f_93623_ ? "active" : "inactive"));
        return out;
    }

    /** Host (press verb): clicks the visible button whose label equals (else contains) label, at its drawn centre, once 300 ms have passed since its screen's widgets were built and since the last press. */
    public boolean press(String label) {
        if (f_91080_ == null) return false;
        settle();
        String want = label.toLowerCase(Locale.ROOT);
        AbstractWidget hit = null;
        for (AbstractWidget w : f_91080_.widgets()) {
            String name = w.m_6035_().getString().toLowerCase(Locale.ROOT);
            if (!w.f_93624_ || !name.contains(want)) continue;
            if (hit == null || name.equals(want)) hit = w;
            if (name.equals(want)) break;
        }
        if (hit == null) return false;
        mouse(hit.centreX, hit.centreY);
        return true;
    }

    /** Host (click verb): mouse press and release at a point in window gui pixels, after the same guard as press; false when the screen took no click. */
    public boolean click(double x, double y) {
        if (f_91080_ == null) return false;
        settle();
        return mouse(x, y);
    }

    /** Mouse press and release on the open screen (the press may close it); true when the press was taken. */
    private boolean mouse(double x, double y) {
        Screen screen = f_91080_;
        lastPress = System.nanoTime();
        boolean took = screen.m_6375_(x, y, 0);
        screen.m_6348_(x, y, 0);
        return took;
    }

    /** Renders, waits until 300 ms after the screen's widgets were built and after the last press or click (the open animation settles), renders again. */
    private void settle() {
        frame();
        long wait = Math.max(f_91080_.widgetsAddedAt, lastPress) + 300_000_000L - System.nanoTime();
        if (wait > 0) {
            try { Thread.sleep(wait / 1_000_000 + 1); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        frame();
    }

    /** Host (key verb): presses a key (GLFW code) on the open screen; false when nothing took it. */
    public boolean key(int code) {
        if (f_91080_ == null) return false;
        frame();
        return f_91080_.m_7933_(code, 0, 0);
    }

    /** Host (quick verb): shift-clicks a slot of the open menu. */
    public void quick(int slot) { f_91074_.twin.quickMove(slot); }

    /** Host (close verb): closes the open screen, and with it its menu. */
    public void closeScreen() {
        if (f_91080_ != null) f_91080_.m_7379_();
    }

    /** Host (look verb): aims the crosshair at the top of the block. */
    public void look(BlockPos pos) {
        f_91077_ = new BlockHitResult(new Vec3(pos.m_123341_() + .5, pos.m_123342_() + 1, pos.m_123343_() + .5), Direction.UP, pos);
    }

    /** Host (render verb): runs the renderer registered for the client block entity at pos; one line per render type drawn. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<String> render(BlockPos pos) {
        BlockEntity be = f_91073_.m_7702_(pos);
        BlockEntityRendererProvider provider = be == null ? null : RegisterRenderers.BLOCK_ENTITIES.get(be.getType());
        if (provider == null) return List.of("no block entity renderer at " + pos);
        BlockEntityRenderer renderer = (BlockEntityRenderer) renderers.computeIfAbsent(be.getType(), t -> provider.create(new BlockEntityRendererProvider.Context()));
        MultiBufferSource.Collector buffers = new MultiBufferSource.Collector();
        renderer.m_6922_(be, 0, new PoseStack(), buffers, FULL_BRIGHT, OverlayTexture.f_118083_);
        return buffers.lines();
    }

    /** Host (render entity verb): runs the entity's registered renderer; one line per render type drawn. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<String> renderEntity(Entity entity) {
        EntityRendererProvider provider = RegisterRenderers.ENTITIES.get(entity.getType());
        if (provider == null) return List.of("no entity renderer for " + entity.getType());
        EntityRenderer renderer = (EntityRenderer) renderers.computeIfAbsent(entity.getType(), t -> provider.create(new EntityRendererProvider.Context()));
        MultiBufferSource.Collector buffers = new MultiBufferSource.Collector();
        renderer.m_7392_(entity, entity.yRot, 0, new PoseStack(), buffers, FULL_BRIGHT);
        return buffers.lines();
    }
}
