/*
 * Checks that casino state survives save and reload, and that open rounds and orders are paid back
 * or kept exactly once. Every Session.run call within a test reuses the same temp directory, so
 * one session's saved world is what the next one loads. SETUP gives Alice chips, a terminal, a
 * video poker machine and one $423 order. The first test runs three sessions and compares
 * balances, inventories and entity listings across them. The second edits the saved level file
 * between sessions to bring back a stale poker round and repeat an order.
 */
package com.brilarel.casinomanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.stream.Stream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 25: rounds, prizes, accounts, orders and entities across save, crash, quit and restart. */
class SaveLoadTest {
    /**
     * The $423 market order leaves one pending order, which later sessions read back as Orders: 1
     * / 4.
     */
    static final String[] SETUP = {"player Alice", "/casino testchips",
            "give casinomanager:casino_terminal", "place casinomanager:casino_terminal 0 64 0 north",
            "give casinomanager:video_poker", "place casinomanager:video_poker 2 64 -2 south",
            "use 0 64 0", "press Market", "press $423"};
    /**
     * Reopens the terminal's orders tab and prints it; both tests use it.
     */
    static final String ORDERS = "use 0 64 0\npress Market\npress Orders\nscreen";

    /** Each part must appear in the output after the previous one. */
    static void inOrder(String out, String... parts) {
        int at = 0;
        for (String part : parts) {
            at = out.indexOf(part, at);
            assertTrue(at >= 0, "missing in order: " + part + "\n" + out);
        }
    }

    static String[] lines(String[] head, String tail) {
        return Stream.concat(Stream.of(head), Stream.of(tail.split("\n"))).toArray(String[]::new);
    }

    static String entities(String out) {
        int at = out.indexOf("> entities");
        // Cuts the first listing at the next "> player" line and strips "#<digits> ", so listings
        // from different sessions compare equal when only those numbers differ.
        return out.substring(at, out.indexOf("> player", at)).replaceAll("#\\d+ ", "");
    }

    /** The video poker machine's entry among the saved block entities. */
    static CompoundTag poker(CompoundTag root) {
        ListTag list = root.m_128437_("BlockEntities", 10);
        // Stops at the first entry whose Data is found to carry "Cards". The loop has no other
        // exit, so the save must hold such an entry.
        for (int i = 0; ; i++) if (list.m_128728_(i).m_128469_("Data").m_128441_("Cards")) return list.m_128728_(i);
    }

    /** The level's random starts from seed 0 each session: Dave's spin wins 5 and Erin's bet on black wins 10. */
    @Test
    void openRoundsArePaidBackOnceAndStateComesBack(@TempDir Path dir) throws Exception {
        // Alice deals poker, Bob buys a scratch card, Carol deals blackjack and Dave spins the
        // slot machine. The world is saved five ticks later, while their rounds are open.
        String first = Session.run(dir, lines(SETUP, """
                /casino testemployee dealer
                give casinomanager:casino_guest_spawn_egg
                place casinomanager:casino_guest_spawn_egg -1 64 1
                give casinomanager:scratch_machine
                place casinomanager:scratch_machine -2 64 -2 south
                give casinomanager:blackjack_table
                place casinomanager:blackjack_table 2 64 2 north
                give casinomanager:slot_machine
                place casinomanager:slot_machine -2 64 2 north
                give casinomanager:roulette_table
                place casinomanager:roulette_table 2 64 0 west
                use 2 64 -2
                press Deal
                player Bob
                give casinomanager:casino_chip 20
                use -2 64 -2
                press Buy
                player Carol
                give casinomanager:casino_chip 20
                use 2 64 2
                press Deal
                player Dave
                give casinomanager:casino_chip 20
                use -2 64 2
                press Spin
                tick 5
                entities
                player Alice
                /casino balance
                save"""));
        inOrder(first, "Casino balance: $9588", "Saved the world");
        // The crash lost nothing saved: each open round and the blackjack bet come back to their players once.
        String second = Session.run(dir, """
                entities
                player Alice
                inv
                /casino balance
                player Bob
                inv
                player Carol
                inv
                player Erin
                give casinomanager:casino_chip 20
                use 2 64 0
                press Black
                logout Erin
                player Dave
                tick 40
                inv
                use -2 64 2
                screen
                player Alice
                /casino balance
                %s
                use 2 64 -2
                press Deal
                quit""".formatted(ORDERS).split("\n"));
        // Entities loaded in the second session must match those saved in the first, apart from
        // their id numbers.
        assertEquals(entities(first), entities(second));
        // Bob and Carol each started with 20 chips. After reload each holds 15 ones and a single
        // 5, the same 20 in value. Alice's balance moves from $9577 to $9572 during the session.
        inOrder(second, "[0] 64 Casino Chip (1)", "Casino balance: $9577", "> player Bob", "[0] 15 Casino Chip (1)",
                "[1] 1 Casino Chip (5)", "> player Carol", "[0] 15 Casino Chip (1)", "[1] 1 Casino Chip (5)",
                "> inv", "[0] 20 Casino Chip (1)", "Last payout: 5", "Condition: 100%", "Casino balance: $9572",
                "Orders: 1 / 4", "Paid $423", "Saved the world");
        // The poker hand cancelled at quit is paid back once; Erin's roulette prize waited for her.
        String third = Session.run(dir, "player Alice", "inv", "/casino balance", "player Erin", "inv");
        inOrder(third, "[0] 64 Casino Chip (1)", "Casino balance: $9572", "> player Erin", "[0] 15 Casino Chip (1)",
                "[1] 1 Casino Chip (10)");
    }

    @Test
    void staleRoundAndRepeatedOrderDoNotPayTwice(@TempDir Path dir) throws Exception {
        // Alice deals a poker hand and saves while it is open; that file is kept as the stale
        // copy.
        Session.run(dir, lines(SETUP, "use 2 64 -2\npress Deal\nsave"));
        Path file = dir.resolve("world/level.dat");
        CompoundTag stale = NbtIo.read(file);
        // Loading again and saving writes the state as it stands once the open hand has been paid
        // back.
        Session.run(dir, "player Alice", "save");
        // A chunk saved before the refund still holds the open hand; the order list holds one order twice.
        CompoundTag root = NbtIo.read(file);
        // Puts the stale poker Data into the new file, so the hand that was already refunded
        // reappears.
        poker(root).m_128365_("Data", poker(stale).m_128469_("Data"));
        ListTag orders = root.m_128469_("SavedData").m_128469_("casinomanager_market").m_128437_("Markets", 10)
                .m_128728_(0).m_128469_("Market").m_128437_("Orders", 10);
        // Appending a copy of the first order makes one order appear twice.
        orders.add(orders.m_128728_(0).copy());
        NbtIo.write(root, file);
        // Balance $9577 and Orders: 1 / 4 show that neither the stale hand nor the duplicate order
        // counts twice.
        String out = Session.run(dir, ("player Alice\ninv\n/casino balance\n" + ORDERS).split("\n"));
        inOrder(out, "[0] 64 Casino Chip (1)", "Casino balance: $9577", "Orders: 1 / 4");
    }
}
