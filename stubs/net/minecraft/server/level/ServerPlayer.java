// Stand-in for the host (Minecraft/Forge/Brigadier): the server side of a connected player; its client twin is a LocalPlayer.
package net.minecraft.server.level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    /** The client twin; the host sets it right after creating both. */
    public LocalPlayer client;
    private int containerCounter;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    /** serverLevel */
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    /** The next container id for a menu this player opens. */
    public int nextContainerId() { return ++containerCounter; }

    /** A screen button: for the open menu with that id, if still valid; then its values go to the client. */
    public void clickMenuButton(int containerId, int buttonId) {
        AbstractContainerMenu menu = f_36096_;
        if (menu == null || menu.f_38840_ != containerId || !menu.m_6875_(this)) return;
        menu.m_6366_(this, buttonId);
        menu.m_38946_();
    }

    /** Shift-click on a slot of the open menu. */
    public void quickMove(int slot) {
        if (f_36096_ == null) return;
        f_36096_.m_7648_(this, slot);
        f_36096_.m_38946_();
    }

    /** Closes the open menu on both sides. */
    public void closeMenu() {
        if (f_36096_ == null) return;
        f_36096_.m_6877_(this);
        f_36096_ = null;
        if (client != null && client.f_36096_ != null) {
            client.f_36096_.m_6877_(client);
            client.f_36096_ = null;
        }
    }
}
