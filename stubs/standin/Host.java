// Stand-in for the host (Minecraft/Forge/Brigadier): the running game: server world, client mirror, players and commands.
package standin;

import com.mojang.brigadier.CommandDispatcher;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * One client serves every player here: acting as a player swaps that client's local player and
 * open screen, and the first player to join becomes op, unlike the real game, where each player
 * runs a client of their own.
 */
public final class Host {
    private static Host instance;
    public final ClientLevel client = new ClientLevel();
    public final ServerLevel server = new ServerLevel(client);
    final MinecraftServer minecraftServer = new MinecraftServer(server);
    final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    /** Everyone who ever joined, by name; ops by name (the first player is op). */
    final Map<String, ServerPlayer> players = new LinkedHashMap<>();
    final Set<String> ops = new HashSet<>();
    private final Map<String, LocalPlayer> twins = new HashMap<>();
    private final Map<String, Screen> screens = new HashMap<>();
    private String current;

    Host() {
        instance = this;
    }

    public static Host get() {
        return instance;
    }

    /** The acting player's server side, or null before anyone joined. */
    public ServerPlayer player() {
        return current == null ? null : players.get(current);
    }

    String name() {
        return current;
    }

    ServerPlayer need() {
        if (player() == null) throw new IllegalStateException("nobody is playing: use player NAME");
        return player();
    }

    void join(String name) {
        ServerPlayer p = players.get(name);
        if (p == null) {
            p = new ServerPlayer(server, name);
            p.m_7678_(0.5, 64, 0.5, 0, 0);
            if (players.isEmpty()) ops.add(name);
            players.put(name, p);
        }
        boolean joining = !twins.containsKey(name);
        if (joining) {
            minecraftServer.m_6846_().online.put(p.m_20148_(), p);
            server.addPlayer(p);
            p.client = new LocalPlayer(client, p);
            twins.put(name, p.client);
            Log.line(name + " joined the game");
        }
        actAs(name);
        if (joining) MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
    }

    void logout(String name) {
        if (!twins.containsKey(name)) throw new IllegalStateException(name + " is not online");
        String back = name.equals(current) ? null : current;
        actAs(name);
        Minecraft.m_91087_().closeScreen();
        ServerPlayer p = players.get(name);
        minecraftServer.m_6846_().online.remove(p.m_20148_());
        server.removePlayer(p);
        twins.remove(name);
        current = null;
        Minecraft.m_91087_().f_91074_ = null;
        if (back != null) actAs(back);
        Log.line(name + " left the game");
    }

    /** Hands the one client over to NAME: its local player and its own open screen. */
    private void actAs(String name) {
        Minecraft mc = Minecraft.m_91087_();
        if (current != null) screens.put(current, mc.f_91080_);
        current = name;
        mc.f_91073_ = client;
        mc.f_91074_ = twins.get(name);
        mc.f_91080_ = screens.remove(name);
    }

    void command(String line) {
        ServerPlayer p = need();
        try {
            commands.execute(line, new CommandSourceStack(p, ops.contains(current) ? 4 : 0));
        } catch (Exception e) {
            Log.line(e.getMessage());
        }
    }

    void tick(int n) {
        for (int i = 0; i < n; i++) server.tickServer();
    }
}
