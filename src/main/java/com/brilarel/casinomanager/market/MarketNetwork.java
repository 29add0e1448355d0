/*
 * Client-to-server channel for market purchases: the client packs its menu container id and an
 * encoded quote into a Purchase, and the server hands the quote to the sender's open
 * CasinoMarketMenu. register must run before buy sends anything, and both sides must report
 * protocol "1" to connect.
 */
package com.brilarel.casinomanager.market;

import com.brilarel.casinomanager.menu.CasinoMarketMenu;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class MarketNetwork {
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("casinomanager", "market"),
            () -> "1", "1"::equals, "1"::equals);

    public record Purchase(int container, int quote) {
        /**
         * Both ints are written with m_130130_ and read back in the same order with m_130242_;
         * changing one side alone breaks decoding.
         */
        static void encode(Purchase purchase, FriendlyByteBuf buffer) { buffer.m_130130_(purchase.container); buffer.m_130130_(purchase.quote); }
        static Purchase decode(FriendlyByteBuf buffer) { return new Purchase(buffer.m_130242_(), buffer.m_130242_()); }
        static void handle(Purchase purchase, Supplier<NetworkEvent.Context> source) {
            NetworkEvent.Context context = source.get();
            // The player is only touched inside enqueueWork; the container id check drops packets
            // meant for a menu the player has since closed or replaced.
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player != null && player.f_36096_ instanceof CasinoMarketMenu menu && menu.f_38840_ == purchase.container)
                    menu.buy(player, purchase.quote);
            });
            context.setPacketHandled(true);
        }
    }

    public static void register() {
        CHANNEL.messageBuilder(Purchase.class, 0, NetworkDirection.PLAY_TO_SERVER)
                .encoder(Purchase::encode).decoder(Purchase::decode).consumerNetworkThread(Purchase::handle).add();
    }

    /**
     * lot is a LOTS index 0..4, not an item count.
     */
    public static void buy(int container, int token, int slot, int lot) {
        CHANNEL.sendToServer(new Purchase(container, MarketRules.buyId(token, slot, lot)));
    }
}
