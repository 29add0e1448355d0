// Stand-in for the host (Minecraft/Forge/Brigadier): opens a menu on the server and its twin and screen on the client.
package net.minecraftforge.network;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class NetworkHooks {
    private NetworkHooks() {}

    public static void openScreen(ServerPlayer player, MenuProvider provider) {
        openScreen(player, provider, null);
    }

    /** The position (when given) is the extra data the client side menu reads. */
    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        player.closeMenu();
        AbstractContainerMenu menu = provider.m_7208_(player.nextContainerId(), player.m_150109_(), player);
        if (menu == null) return;
        FriendlyByteBuf buf = new FriendlyByteBuf();
        if (pos != null) buf.writeBlockPos(pos);
        AbstractContainerMenu twin = menu.getType().create(menu.f_38840_, player.client.m_150109_(), buf);
        menu.clientTwin = twin;
        player.f_36096_ = menu;
        player.client.f_36096_ = twin;
        menu.m_38946_();
        MenuScreens.hostOpen(menu.getType(), twin, player.client.m_150109_(), provider.m_5446_());
    }
}
