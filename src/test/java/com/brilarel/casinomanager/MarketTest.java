/*
 * Plays the market, supply crate, HUD and renderer features from scripted console sessions in a
 * walled 7×7 room, with the door at 0 64 4 and Alice's terminal at its centre. run appends a
 * newline-separated script to ROOM and passes it to Session.run with the test's temp directory.
 * inOrder then checks that expected fragments appear in sequence in the transcript. The ordering
 * tests wait 3600 ticks for delivery and read the result from screens, inventories and entity
 * listings.
 */
package com.brilarel.casinomanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 19 (market), 20 (supply crate), 23 (HUD) and 24 (renderers), played from the console in a valid room. */
class MarketTest {
    static final String[] ROOM = {"player Alice", "fill -3 63 -3 3 63 3 casinomanager:casino_floor",
            "fill -4 64 -4 4 66 -4 casinomanager:casino_wall", "fill -4 64 4 4 66 4 casinomanager:casino_wall",
            "fill -4 64 -4 -4 66 4 casinomanager:casino_wall", "fill 4 64 -4 4 66 4 casinomanager:casino_wall",
            "fill -4 67 -4 4 67 4 casinomanager:casino_ceiling", "fill 0 64 4 0 65 4 minecraft:air",
            "give casinomanager:casino_entrance", "place casinomanager:casino_entrance 0 64 4 south",
            "give casinomanager:casino_terminal", "place casinomanager:casino_terminal 0 64 0 north",
            "give casinomanager:slot_machine", "place casinomanager:slot_machine 2 64 -2 south", "tick 20"};

    /**
     * Lets each test pass its script as one newline-separated text block.
     */
    static String run(Path dir, String script) throws Exception {
        return Session.run(dir, Stream.concat(Stream.of(ROOM), Stream.of(script.split("\n"))).toArray(String[]::new));
    }

    /** Each part must appear after the previous one. */
    static void inOrder(String out, String... parts) {
        int at = 0;
        // The index where one part was found is where the search for the next part begins.
        for (String part : parts) assertTrue((at = out.indexOf(part, at)) >= 0, "missing in order: " + part + "\n" + out);
    }

    @Test
    void orderTwoLotsShowsAtOnceAndIsDeliveredWithCourier(@TempDir Path dir) throws Exception {
        // The + press doubles the order to two lots: 16 items for $846, twice the single lot of 8
        // for $423 used in the other tests.
        String out = run(dir, """
                use 0 64 0
                press Market
                press +
                press $846
                press Orders
                screen
                press Services
                press Supplier tier
                press Back
                screen
                tick 3600
                entities
                use 0 64 0
                press Market
                press Orders
                screen""");
        // The orders tab shows the order with no tick in between (data slots are sent after the packet).
        inOrder(out, "Ordered 16 ×", "for $846", "> screen", "Orders: 1 / 4", "Arrives in", "Paid $846",
                "Bought: Supplier tier", "Casino Terminal", "Delivered 16 ×", "supply crate at -1 64 -1",
                "Role: 4", "Orders: 0 / 4 · delivered today: 1");
    }

    @Test
    void crateOpensForOwnerOnlyBreaksWhenEmptiedAndDropsWhenBroken(@TempDir Path dir) throws Exception {
        // Alice orders one lot, Bob is refused at her crate, and Alice empties it with quick 0, so
        // Bob's second use finds no crate. A second order is then broken where it lands.
        String out = run(dir, """
                use 0 64 0
                press Market
                press $423
                close
                tick 3600
                player Bob
                use -1 64 -1
                player Alice
                use -1 64 -1
                screen
                quick 0
                inv
                close
                player Bob
                use -1 64 -1
                player Alice
                use 0 64 0
                press Market
                press $312
                close
                tick 3600
                break -1 64 -1""");
        // The crate's stack of 8 moves to Alice's slot 0, and breaking the second crate reports a
        // drop of 16.
        inOrder(out, "> player Bob", "This supply crate belongs to another casino.", "slot 0: 8", "> inv", "[0] 8",
                "> player Bob", "> player Alice", "[drop] 16");
        // Splitting on the refusal text gives one more piece than it has occurrences. Exactly one
        // refusal means Bob's second use met no crate.
        assertEquals(1, out.split("belongs to another casino").length - 1, out);
    }

    @Test
    void hudShowsOwnTerminalOnly(@TempDir Path dir) throws Exception {
        String out = run(dir, "look 0 64 0\nscreen\nplayer Bob\nlook 0 64 0\nscreen");
        inOrder(out, "Your casino", "$10,000", "Guests: 0 / 4", "Closed", "> player Bob");
        // After Bob takes over, nothing may show the owner's HUD, because the terminal belongs to
        // Alice.
        assertFalse(out.substring(out.indexOf("> player Bob")).contains("Your casino"), out);
    }

    @Test
    void renderersDrawStateAndFaces(@TempDir Path dir) throws Exception {
        // Adds a roulette table and a test guest, then dumps the drawing of the terminal, the slot
        // machine, the table and entity 3.
        String out = run(dir, """
                give casinomanager:roulette_table
                place casinomanager:roulette_table -2 64 -2 south
                /casino testguest
                render 0 64 0
                render 2 64 -2
                render -2 64 -2
                render entity 3""");
        inOrder(out, "status_closed.png: 1 quads", "text \"$10,000\"", "> render 2 64 -2", "symbol_",
                "roulette_wheel.png: 1 quads", "roulette_ball.png: 1 quads", "casino_guest.png: 36 quads", "white.png", "ce9d77");
    }

    @Test
    void blockedOrderIsRedirectedAndServicesRefuseWithoutRoom(@TempDir Path dir) throws Exception {
        // A second terminal at 10 64 0 has stone on every other spot at y 64 in the box x 7..13, z
        // -3..3, so its order has nowhere to land. Back at the first terminal, Deliver redirects
        // the pending order there.
        String out = run(dir, """
                give casinomanager:casino_terminal
                place casinomanager:casino_terminal 10 64 0 north
                fill 7 64 -3 9 64 3 minecraft:stone
                fill 11 64 -3 13 64 3 minecraft:stone
                fill 10 64 -3 10 64 -1 minecraft:stone
                fill 10 64 1 10 64 3 minecraft:stone
                tp 8 65 0
                use 10 64 0
                press Market
                press $423
                press Services
                press Hire
                press Repair
                close
                tick 3600
                use 10 64 0
                press Market
                press Orders
                screen
                tp 0 64 2
                use 0 64 0
                press Market
                press Orders
                press Deliver
                tick 20""");
        // The guard and repair services are refused, for want of a room and of a damaged slot
        // machine, before the blocked crate is reported. After the redirect, one lot of 8 lands at
        // -1 64 -1.
        inOrder(out, "Guards need a working casino room.", "No slot machine needs repair.", "No room for the crate",
                "All pending orders now go to this terminal.", "Delivered 8 ×", "supply crate at -1 64 -1");
    }
}
