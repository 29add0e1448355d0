// Stand-in for the host (Minecraft/Forge/Brigadier): the players online, by UUID.
package net.minecraft.server.players;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;

public final class PlayerList {
    /** Host-internal: filled and emptied as players join and leave. */
    public final Map<UUID, ServerPlayer> online = new LinkedHashMap<>();

    public ServerPlayer m_11259_(UUID id) {
        return online.get(id);
    }
}
