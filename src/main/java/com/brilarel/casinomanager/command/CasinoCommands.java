/*
 * Registers a "casino" command tree whose branches report the caller's account, hand out chips, or
 * spawn a test guest or employee for the calling player. Each handler resolves the player from the
 * source, works against shared server state (the account data, the world, nearby terminals), and
 * returns 1 on success or 0 on failure. The guest and employee handlers both rely on findTerminal,
 * which scans a box around the player for a terminal owned by that player. The guest path must
 * refresh the terminal's room scan before asking it for an entrance.
 */
package com.brilarel.casinomanager.command;

import com.brilarel.casinomanager.blockentity.CasinoTerminalBlockEntity;
import com.brilarel.casinomanager.data.CasinoSavedData;
import com.brilarel.casinomanager.entity.CasinoEmployeeEntity;
import com.brilarel.casinomanager.entity.CasinoGuestEntity;
import com.brilarel.casinomanager.registry.ModEntities;
import com.brilarel.casinomanager.registry.ModItems;
import com.brilarel.casinomanager.util.CasinoRoomScanner;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "casinomanager", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CasinoCommands {

    /**
     * Builds the tree in one register call: balance is open to every source, while the three test
     * branches carry a requires check on the source with the value 2, and testemployee only
     * executes through one of its three role children.
     */
    @SubscribeEvent
    public static void register(final RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("casino")
                .then(Commands.m_82127_("balance")
                        .executes(context -> balance(context.getSource())))
                .then(Commands.m_82127_("testchips").requires(source -> source.m_6761_(2))
                        .executes(context -> chips(context.getSource())))
                .then(Commands.m_82127_("testguest").requires(source -> source.m_6761_(2))
                        .executes(context -> guest(context.getSource())))
                .then(Commands.m_82127_("testemployee").requires(source -> source.m_6761_(2))
                        .then(Commands.m_82127_("cashier").executes(context ->
                                employee(context.getSource(), CasinoEmployeeEntity.Role.CASHIER)))
                        .then(Commands.m_82127_("dealer").executes(context ->
                                employee(context.getSource(), CasinoEmployeeEntity.Role.DEALER)))
                        .then(Commands.m_82127_("technician").executes(context ->
                                employee(context.getSource(), CasinoEmployeeEntity.Role.TECHNICIAN)))));
    }

    private static int balance(CommandSourceStack source) {
        // Any exception thrown in the body makes the command return 0 and is reported to the
        // source as a failure.
        try {
            ServerPlayer player = source.m_81375_();
            // getOrCreate inserts a fresh account on first use, so a new player's first balance
            // check reports the defaults rather than failing.
            CasinoSavedData.CasinoAccount account = CasinoSavedData.get(player.m_284548_())
                    .getOrCreate(player.m_20148_());
            source.m_288197_(() -> Component.m_237110_("command.casinomanager.balance",
                    account.getBalance(), account.getReputation(), account.getLevel()), false);
            return 1;
        } catch (Exception exception) {
            source.m_81352_(Component.m_237113_(String.valueOf(exception.getMessage())));
            return 0;
        }
    }

    private static int chips(CommandSourceStack source) {
        try {
            ServerPlayer player = source.m_81375_();
            // One stack of 64 chips; when the inventory call on the next line reports false, the
            // same stack is handed to m_36176_ instead.
            ItemStack chips = new ItemStack(ModItems.CASINO_CHIP.get(), 64);
            if (!player.m_150109_().m_36054_(chips)) player.m_36176_(chips, false);
            return 1;
        } catch (Exception exception) {
            source.m_81352_(Component.m_237113_(String.valueOf(exception.getMessage())));
            return 0;
        }
    }

    private static int guest(CommandSourceStack source) {
        try {
            ServerPlayer player = source.m_81375_();
            CasinoTerminalBlockEntity terminal = findTerminal(player);
            if (terminal == null) {
                source.m_81352_(Component.m_237115_("command.casinomanager.no_terminal"));
                return 0;
            }
            // The scan is refreshed first so closestEntrance works from the current room layout,
            // not a stale one.
            terminal.refreshRoomScan(player.m_284548_());
            CasinoRoomScanner.Entrance entrance =
                    terminal.getRoomScan().closestEntrance(player.m_20183_());
            if (entrance == null) {
                source.m_81352_(Component.m_237115_("command.casinomanager.no_entrance"));
                return 0;
            }
            CasinoGuestEntity guest = ModEntities.CASINO_GUEST.get().m_20615_(player.m_284548_());
            if (guest == null) return 0;
            // The guest spawns on the entrance's outside block, centred on x and z by the 0.5
            // offsets, e.g. outsidePos (10, 64, -3) gives (10.5, 64, -2.5).
            guest.m_7678_(entrance.outsidePos().m_123341_() + 0.5D, entrance.outsidePos().m_123342_(),
                    entrance.outsidePos().m_123343_() + 0.5D, 0.0F, 0.0F);
            guest.setPreferredCasinoOwner(player.m_20148_());
            guest.setHomeTerminal(terminal.m_58899_());
            guest.setEntranceDoor(entrance.doorPos());
            // Owner, terminal, door and entering state are all set before m_7967_ receives the
            // guest, so it joins the world already configured.
            guest.beginEntering();
            player.m_284548_().m_7967_(guest);
            return 1;
        } catch (Exception exception) {
            source.m_81352_(Component.m_237113_(String.valueOf(exception.getMessage())));
            return 0;
        }
    }

    private static int employee(CommandSourceStack source, CasinoEmployeeEntity.Role role) {
        try {
            ServerPlayer player = source.m_81375_();
            CasinoEmployeeEntity employee = ModEntities.CASINO_EMPLOYEE.get().m_20615_(player.m_284548_());
            // A null entity ends the command with 0 but sends no message, unlike the other failure
            // paths.
            if (employee == null) return 0;
            // Unlike the guest command, a missing terminal is allowed here; the employee is still
            // spawned, just without a home terminal.
            CasinoTerminalBlockEntity terminal = findTerminal(player);
            // Placed one block along +x from the player, keeping the player's y and z.
            employee.m_7678_(player.m_20185_() + 1.0D, player.m_20186_(), player.m_20189_(), 0.0F, 0.0F);
            employee.setCasinoOwner(player.m_20148_());
            employee.setRole(role);
            if (terminal != null) employee.setHomeTerminal(terminal.m_58899_());
            player.m_284548_().m_7967_(employee);
            return 1;
        } catch (Exception exception) {
            source.m_81352_(Component.m_237113_(String.valueOf(exception.getMessage())));
            return 0;
        }
    }

    /**
     * Returns the closest terminal owned by the player, or null when none lies in range.
     */
    private static CasinoTerminalBlockEntity findTerminal(ServerPlayer player) {
        BlockPos around = player.m_20183_();
        CasinoTerminalBlockEntity best = null;
        double bestDistance = Double.MAX_VALUE;
        // Covers a box of 49 by 13 by 49 positions (31,213 block lookups) centred on the player,
        // so the vertical reach is much shorter than the horizontal.
        for (int x = -24; x <= 24; x++) {
            for (int y = -6; y <= 6; y++) {
                for (int z = -24; z <= 24; z++) {
                    BlockPos position = around.m_7918_(x, y, z);
                    if (!(player.m_284548_().m_7702_(position)
                            instanceof CasinoTerminalBlockEntity terminal)) continue;
                    // Terminals with no owner or another owner are skipped.
                    if (terminal.getOwner() == null || !terminal.getOwner().equals(player.m_20148_())) continue;
                    double distance = position.m_123331_(around);
                    // Strict less-than keeps the first terminal found when two are equally near.
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        best = terminal;
                    }
                }
            }
        }
        return best;
    }
}
