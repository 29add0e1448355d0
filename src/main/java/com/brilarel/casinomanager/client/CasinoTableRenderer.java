/*
 * Draws the animated table-top contents of the casino blocks on the client. It shows a roulette
 * wheel and ball, a prize wheel or a 3x3 tile grid, a poker hand or two rolling dice, three slot
 * reels, and blackjack card rows; any other block gets an open/closed lamp, and terminals also get
 * a balance readout. The render method turns the whole pose to match the block's direction
 * property and then branches on the block entity's concrete type. Each branch reads that entity's
 * world-state accessors and an eased progress value, then places flat textured quads through the
 * shared quad and front helpers.
 */
package com.brilarel.casinomanager.client;

import com.brilarel.casinomanager.block.CashierCounterBlock;
import com.brilarel.casinomanager.blockentity.BlackjackTableBlockEntity;
import com.brilarel.casinomanager.blockentity.CasinoMachineBlockEntity;
import com.brilarel.casinomanager.blockentity.CasinoTerminalBlockEntity;
import com.brilarel.casinomanager.blockentity.OwnedCasinoBlockEntity;
import com.brilarel.casinomanager.blockentity.PrizeMachineBlockEntity;
import com.brilarel.casinomanager.blockentity.RouletteTableBlockEntity;
import com.brilarel.casinomanager.blockentity.SlotMachineBlockEntity;
import com.brilarel.casinomanager.util.ArcadeRules;
import com.brilarel.casinomanager.util.RouletteRules;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class CasinoTableRenderer<T extends OwnedCasinoBlockEntity> implements BlockEntityRenderer<T> {
    public CasinoTableRenderer(BlockEntityRendererProvider.Context context) {}

    /**
     * Shared by every renderer instance; each distinct texture name is built once and reused on
     * later frames.
     */
    private static final Map<String, ResourceLocation> TEXTURES = new HashMap<>();

    private static ResourceLocation texture(String name) {
        return TEXTURES.computeIfAbsent(name, k -> new ResourceLocation("casinomanager", "textures/block/" + k + ".png"));
    }

    /**
     * partial is passed into every progress accessor so the animations move smoothly between
     * ticks.
     */
    @Override
    public void m_6922_(T be, float partial, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        pose.m_85836_();
        // Shifting by half a block before and after the rotation makes it pivot around the block
        // centre rather than its corner.
        pose.m_85837_(0.5D, 0.0D, 0.5D);
        float rotation = 180.0F - be.m_58900_().m_61143_(HorizontalDirectionalBlock.f_54117_).m_122435_();
        pose.m_252781_(Axis.f_252436_.m_252977_(rotation));
        pose.m_85837_(-0.5D, 0.0D, -0.5D);

        if (be instanceof RouletteTableBlockEntity table) {
            double p = table.worldProgress(partial);
            // ease = (1-p)^3 falls from 1 at p=0 to 0.125 at p=0.5 and to 0 at p=1, so the wheel's
            // 4π offset (two turns) dies away and the wheel comes to rest at angle 0.
            double ease = Math.pow(1.0D - p, 3.0D);
            double angle = ease * Math.PI * 4.0D;
            pose.m_85836_(); pose.m_85837_(0.5D, 0.8184375D, 0.45D); pose.m_252781_(Axis.f_252436_.m_252961_((float) -angle));
            quad(pose, buffers, texture("roulette_wheel"), -0.295F, -0.295F, 0.295F, 0.295F, light); pose.m_85849_();
            // The ball rests at -π/2 plus its pocket index times one 37th of a turn; for example,
            // index 10 gives about -1.571+1.698 = 0.127 rad. The ease*20π term adds ten extra
            // turns that fade out as the wheel slows.
            double ballAngle = -Math.PI / 2.0D + RouletteRules.index(table.worldNumber()) * Math.PI * 2.0D / 37.0D + ease * Math.PI * 20.0D;
            // The ball circles at radius 0.235 around the wheel centre (0.5, 0.45), set just above
            // the wheel's height.
            pose.m_85836_(); pose.m_85837_(0.5D + Math.cos(ballAngle) * 0.235D, 0.820625D, 0.45D + Math.sin(ballAngle) * 0.235D);
            quad(pose, buffers, texture("roulette_ball"), -0.012F, -0.012F, 0.012F, 0.012F, 15728880); pose.m_85849_();
        } else if (be instanceof PrizeMachineBlockEntity machine) {
            if (machine.wheel()) {
                // Eight segments of π/4 each, so index 3 stops at -135°. The 10π*(1-progress)^3
                // term adds five decaying turns on top.
                double target = -machine.worldIndex() * Math.PI / 4.0D;
                double angle = target + Math.PI * 10.0D * Math.pow(1.0D - machine.progress(partial), 3.0D);
                pose.m_85836_(); pose.m_85837_(0.5D, 0.64375D, 0.209375D); pose.m_252781_(Axis.f_252403_.m_252961_((float) -angle));
                // The front face is 0.15 by 0.2, so scaling by 4.4 and 3.3 makes the disk 0.66 by
                // 0.66.
                pose.m_85841_(4.4F, 3.3F, 1.0F); front(pose, buffers, texture("prize_wheel_disk"), 15728880); pose.m_85849_();
            } else {
                int[] tiles = machine.visibleTiles();
                for (int i = 0; i < 9; i++) {
                    // A negative tile value draws the gold texture; any other value indexes
                    // SYMBOL_TEXTURES.
                    String tile = tiles[i] < 0 ? "casino_gold" : "symbol_" + ArcadeRules.SYMBOL_TEXTURES[tiles[i]];
                    // Columns are i%3 and rows are i/3, placed at 4, 8 and 12 sixteenths; i=5
                    // lands at x 0.75, z 0.5.
                    pose.m_85836_(); pose.m_85837_((4 + i % 3 * 4) / 16.0D, 0.765D, (4 + i / 3 * 4) / 16.0D);
                    quad(pose, buffers, texture(tile), -0.085F, -0.085F, 0.085F, 0.085F, 15728880); pose.m_85849_();
                }
            }
        } else if (be instanceof CasinoMachineBlockEntity casinoMachine) {
            double progress = casinoMachine.progress(partial);
            if (casinoMachine.poker()) {
                int[] hand = casinoMachine.worldCards();
                for (int i = 0; i < 5; i++) {
                    // A card value v gives rank v/4+2, so v 0..3 is rank 2 and v 48..51 is rank
                    // 14, which the next line maps to 1. A negative value uses card_0.
                    int rank = hand[i] < 0 ? 0 : hand[i] / 4 + 2;
                    rank = rank == 14 ? 1 : rank;
                    // Cards sit 2.15/16 apart and start 0.02 higher, sinking into place as
                    // progress reaches 1.
                    pose.m_85836_(); pose.m_85837_((3.7D + i * 2.15D) / 16.0D, 0.7125D + (1.0D - progress) * 0.02D, 0.15375D);
                    pose.m_85841_(0.85F, 0.85F, 1.0F); front(pose, buffers, texture("card_" + rank), 15728880); pose.m_85849_();
                }
            } else {
                int[] values = casinoMachine.worldDice();
                for (int i = 0; i < 2; i++) {
                    int value = values[i];
                    // While rolling, faces cycle from level time. The i*7 offset is 1 mod 6, so
                    // the dice differ by one face: at time 10, die 0 shows 1 and die 1 shows 2.
                    if (progress < 1.0D) value = 1 + Math.floorMod((int) (levelTime(casinoMachine, partial) * 1.8D) + i * 7, 6);
                    // The bounce is |sin(progress*25+i)|*0.04; the +i phase keeps the two dice out
                    // of step.
                    pose.m_85836_(); pose.m_85837_(0.36D + i * 0.28D, 0.7024999999999999D + (progress < 1.0D ? Math.abs(Math.sin(progress * 25.0D + i)) * 0.04D : 0.0D), 0.5D);
                    // The spin amount (1-progress)*12 shrinks to zero as the roll ends.
                    pose.m_252781_(Axis.f_252436_.m_252961_((float) ((1.0D - progress) * 12.0D))); dieCube(pose, buffers, value, light); pose.m_85849_();
                }
            }
        } else if (be instanceof SlotMachineBlockEntity slotMachine) {
            int[] symbols = slotMachine.worldSymbols();
            double p = slotMachine.worldProgress(partial);
            for (int i = 0; i < 3; i++) {
                // The reels stop at p = 0.54, 0.74 and 0.94, from left to right.
                double stop = 0.54D + i * 0.20D;
                // Reel 0 at p=0.27 with symbol 4: (1-0.5)^3*21 = 2.625, so turns is 6.625 and face
                // 6 shows; at its stop point turns equals the target symbol exactly.
                double turns = p < stop ? symbols[i] + 21.0D * Math.pow(1.0D - p / stop, 3.0D) : symbols[i];
                // floorMod by 7 keeps faces in 0..6 even when turns exceeds 7.
                int symbol = Math.floorMod((int) Math.floor(turns), 7);
                // The fractional part of turns drives a small bob each time a symbol passes.
                pose.m_85836_(); pose.m_85837_((5 + i * 3) / 16.0D, 0.728125D + (p < stop ? Math.sin((turns - Math.floor(turns)) * Math.PI) * 0.025D : 0.0D), 0.1625D);
                front(pose, buffers, texture("symbol_" + symbol), 15728880); pose.m_85849_();
            }
        } else if (be instanceof BlackjackTableBlockEntity blackjack) {
            // The dealer row sits at z 0.30 and the player row at 0.64; both use the same ease.
            cards(blackjack.worldDealerCards(), 0.30F, blackjack.worldEase(partial), pose, buffers, light);
            cards(blackjack.worldPlayerCards(), 0.64F, blackjack.worldEase(partial), pose, buffers, light);
        } else {
            // Terminals use their client-side open flag; other blocks read ACTIVE from the block
            // state.
            boolean active = be instanceof CasinoTerminalBlockEntity terminal ? terminal.clientOpen : be.m_58900_().m_61143_(CashierCounterBlock.ACTIVE);
            pose.m_85836_(); pose.m_85837_(0.78D, 0.7075D, 0.27D);
            quad(pose, buffers, texture(active ? "status_open" : "status_closed"), -0.025F, -0.025F, 0.025F, 0.025F, 15728880);
            pose.m_85849_();
            if (be instanceof CasinoTerminalBlockEntity terminalEntity) {
                // The negative y scale flips the text so it reads upright.
                pose.m_85836_(); pose.m_85837_(0.5D, 0.83125D, 0.48875D); pose.m_85841_(0.005F, -0.005F, 0.005F);
                Font f = Minecraft.m_91087_().f_91062_;
                String value = "$" + CasinoAnimation.number(terminalEntity.clientBalance);
                // Offsetting by half the string width centres the amount on the anchor point.
                f.m_271703_(value, -f.m_92895_(value) / 2.0F, 0.0F, 0xFFF9E0A7, false, pose.m_85850_().m_252922_(), buffers, Font.DisplayMode.NORMAL, 0, 15728880);
                pose.m_85849_();
            }
        }
        // Restores the pose saved at the start of the method; every branch restores its own nested
        // saves before this.
        pose.m_85849_();
    }

    /**
     * Builds a 0.15-sided die from six quads. The bottom face shows 7-value and is flipped 180° so
     * it faces down.
     */
    private static void dieCube(PoseStack pose, MultiBufferSource buffers, int value, int light) {
        pose.m_85836_(); pose.m_85837_(0.0D, 0.075D, 0.0D); quad(pose, buffers, texture("dice_" + value), -0.075F, -0.075F, 0.075F, 0.075F, light); pose.m_85849_();
        pose.m_85836_(); pose.m_85837_(0.0D, -0.075D, 0.0D); pose.m_252781_(Axis.f_252529_.m_252977_(180.0F));
        quad(pose, buffers, texture("dice_" + (7 - value)), -0.075F, -0.075F, 0.075F, 0.075F, light); pose.m_85849_();
        // side faces: opposite faces of a die sum to 7
        int a = value == 1 || value == 6 ? 2 : 1, b = value == 3 || value == 4 ? 2 : 3;
        int[] faces = {a, b, 7 - a, 7 - b};
        for (int i = 0; i < 4; i++) {
            // Each side is turned by i*90 and pushed out 0.075, half the cube width. The 0.75
            // height scale turns the 0.2-tall front quad into a 0.15 square.
            pose.m_85836_(); pose.m_252781_(Axis.f_252436_.m_252977_(i * 90)); pose.m_85837_(0.0D, 0.0D, -0.075D); pose.m_85841_(1.0F, 0.75F, 1.0F);
            front(pose, buffers, texture("dice_" + faces[i]), light); pose.m_85849_();
        }
    }

    private static double levelTime(OwnedCasinoBlockEntity b, float partial) {
        // Without a level this returns 0, so rolling dice show a fixed face pair; otherwise game
        // time plus partial.
        return b.m_58904_() == null ? 0.0D : b.m_58904_().m_46467_() + partial;
    }

    private static void cards(int[] ranks, float row, float t, PoseStack pose, MultiBufferSource buffers, int light) {
        // At most six cards show, and they are the last ones: with 8 ranks, indices 2..7 are
        // drawn.
        int count = Math.min(6, ranks.length);
        // The row is centred on x 0.5; for count 3 the cards sit at 0.396, 0.5 and 0.604.
        float step = 0.104F, start = 0.5F - step * (count - 1) / 2.0F;
        for (int i = 0; i < count; i++) {
            int rankValue = ranks[ranks.length - count + i];
            // The newest card slides in from 0.15 to the right as t goes from 0 to 1. Each later
            // card sits 0.0008 higher so overlapping cards don't flicker.
            pose.m_85836_(); pose.m_85837_(start + i * step + (i == count - 1 ? (1.0F - t) * 0.15F : 0.0F), 0.783125D + i * 0.0008D, row);
            // Ranks are clamped to the card_0..card_13 textures.
            quad(pose, buffers, texture("card_" + Math.max(0, Math.min(13, rankValue))), -0.046F, -0.075F, 0.046F, 0.075F, light); pose.m_85849_();
        }
    }

    /**
     * A vertical quad, 0.15 wide and 0.2 tall in the XY plane at z 0, with its normal toward -Z;
     * v=0 is at the top edge.
     */
    private static void front(PoseStack pose, MultiBufferSource buffers, ResourceLocation texture, int light) {
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110458_(texture));
        Matrix4f matrix = pose.m_85850_().m_252922_();
        Matrix3f normal = pose.m_85850_().m_252943_();
        float[] x = {-0.075F, -0.075F, 0.075F, 0.075F}, y = {0.1F, -0.1F, -0.1F, 0.1F}, u = {0, 0, 1, 1}, v = {0, 1, 1, 0};
        for (int i = 0; i < 4; i++) consumer.m_252986_(matrix, x[i], y[i], 0).m_6122_(255, 255, 255, 255).m_7421_(u[i], v[i]).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(normal, 0.0F, 0.0F, -1.0F).m_5752_();
    }

    /**
     * A horizontal quad in the XZ plane at y 0, facing +Y. u runs across x and v across z over the
     * full texture; each texture gets its own buffer.
     */
    private static void quad(PoseStack pose, MultiBufferSource buffers, ResourceLocation texture, float x0, float z0, float x1, float z1, int light) {
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110458_(texture));
        Matrix4f matrix = pose.m_85850_().m_252922_();
        Matrix3f normal = pose.m_85850_().m_252943_();
        vertex(consumer, matrix, normal, x0, z0, 0, 0, light); vertex(consumer, matrix, normal, x0, z1, 0, 1, light);
        vertex(consumer, matrix, normal, x1, z1, 1, 1, light); vertex(consumer, matrix, normal, x1, z0, 1, 0, light);
    }

    private static void vertex(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal, float x, float z, float u, float v, int light) {
        consumer.m_252986_(matrix, x, 0, z).m_6122_(255, 255, 255, 255).m_7421_(u, v).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(normal, 0.0F, 1.0F, 0.0F).m_5752_();
    }
}
