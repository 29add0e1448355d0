// Stand-in for the host (Minecraft/Forge/Brigadier): who runs a command, with what permission.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import standin.Log;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    /** hasPermission. */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** The player running the command, or an error when it is not a player. */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /** sendSuccess: feedback to the source. */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        Log.line(message.get().getString());
    }

    /** sendFailure. */
    public void m_81352_(Component message) {
        Log.line("[failure] " + message.getString());
    }
}
