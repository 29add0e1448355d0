/*
 * Console scenarios for the casino commands, spawn eggs, room scanning, paired entrances and chip
 * values, each a semicolon-separated script run in a fresh temporary directory. TERMINAL and ROOM
 * are reusable script prefixes. ROOM lays a 7 × 7 casino floor from -3 to 3, a two-high wall ring
 * at ±4 with the inside cleared, a ceiling at y 66, a gap at 0 64 -4 for a door, and the terminal.
 * play runs the script and asserts its expected parts in order.
 */
package com.brilarel.casinomanager;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 2-5 (commands, spawn eggs), 7 (room rules, double entrances) and 22 (chips), played on the console. */
class CasinoJobsTest {
    static final String TERMINAL = "give casinomanager:casino_terminal;place casinomanager:casino_terminal 0 64 2 north;";
    /** A 7 × 7 floored room with walls, ceiling and the terminal at 0 64 2; the wall at 0 64 -4 is open for a door. */
    static final String ROOM = "player Alice;fill -3 63 -3 3 63 3 casinomanager:casino_floor;"
            + "fill -4 64 -4 4 65 4 casinomanager:casino_wall;fill -3 64 -3 3 65 3 minecraft:air;"
            + "fill -4 66 -4 4 66 4 casinomanager:casino_ceiling;fill 0 64 -4 0 65 -4 minecraft:air;" + TERMINAL;

    /** Runs the script and checks that each part appears after the previous one. */
    static String play(Path dir, String script, String... parts) throws Exception {
        // Commands are split on ';', so no single command can contain one.
        String out = Session.run(dir, script.split(";"));
        int at = 0;
        for (String part : parts) {
            at = out.indexOf(part, at);
            assertTrue(at >= 0, "missing in order: " + part + "\n" + out);
            // Because the search skips past each match, a repeated part needs its own later
            // occurrence, as the two "1 games, 1 entrances." scans do.
            at += part.length();
        }
        return out;
    }

    @Test
    void balanceForAllTestCommandsForOps(@TempDir Path dir) throws Exception {
        String out = play(dir, "player Alice;/casino balance;/casino testchips;inv;player Bob;/casino testchips;"
                + "/casino testguest;/casino testemployee dealer;inv",
                "Casino balance: $10000 · reputation: 50 · level: 1", "[0] 64 Casino Chip (1)",
                "command: casino testchips", "command: casino testguest", "command: casino testemployee dealer");
        // Nothing follows the final inv, so Bob's test commands left him with no items.
        assertEquals("> inv", out.substring(out.lastIndexOf("> inv")).trim());
    }

    @Test
    void testGuestComesToTheEntranceOfTheNearestOwnTerminal(@TempDir Path dir) throws Exception {
        // Before the entrance exists, the command fails. From 20 64 0 the terminal at 0 64 2 is
        // about 20 blocks away, and the guest appears at 0.5, -4.5, in the block just outside the
        // door at z -4. From 30 64 0 the terminal is beyond 24 blocks.
        play(dir, ROOM + "/casino testguest;give casinomanager:casino_entrance;"
                + "place casinomanager:casino_entrance 0 64 -4 south;tp 20 64 0;/casino testguest;entities;tp 30 64 0;"
                + "/casino testguest",
                "Your casino has no usable entrance.", "> entities",
                "EntranceDoor: 274877890624L, GamesPlayed: 0, Health: 20.0d, HomeTerminal: 8256L, LifeState: 0",
                "X: 0.5d, Y: 64.0d, Yaw: 0.0d, Z: -4.5d, id: \"casinomanager:casino_guest\"",
                "No casino terminal of yours within 24 blocks.");
    }

    @Test
    void testEmployeeAndSpawnEggs(@TempDir Path dir) throws Exception {
        // Tags print in name order, so "Health: 20.0d, Role: 0" with nothing between them shows
        // that that employee has no HomeTerminal, while Roles 1 and 2 carry the terminal's. Eggs
        // used on block 2 64 -2 and -2 64 -2 spawn at block centres, 2.5, -1.5 and -1.5, -1.5.
        String out = play(dir, "player Alice;/casino testemployee cashier;" + TERMINAL + "tp 5 64 5;"
                + "/casino testemployee dealer;/casino testemployee technician;give casinomanager:casino_guest_spawn_egg;"
                + "give casinomanager:casino_employee_spawn_egg;place casinomanager:casino_guest_spawn_egg 2 64 -2;"
                + "place casinomanager:casino_employee_spawn_egg -2 64 -2;entities;inv",
                "> entities", "Health: 20.0d, Role: 0, UUID", "X: 1.5d, Y: 64.0d, Yaw: 0.0d, Z: 0.5d",
                "HomeTerminal: 8256L, Role: 1, UUID", "X: 6.0d, Y: 64.0d, Yaw: 0.0d, Z: 5.0d", "HomeTerminal: 8256L, Role: 2",
                "LifeState: 1", "X: 2.5d, Y: 64.0d", "Z: -1.5d, id: \"casinomanager:casino_guest\"",
                "X: -1.5d, Y: 64.0d", "Z: -1.5d, id: \"casinomanager:casino_employee\"");
        // The eggs are used up, leaving the inventory empty.
        assertEquals("> inv", out.substring(out.lastIndexOf("> inv")).trim());
    }

    @Test
    void scanReportsTheFirstFailingRule(@TempDir Path dir) throws Exception {
        // Each step fixes one rule so that the next scan reports the next one. A 2 × 2 floor gives
        // 4 tiles and a 9 × 9 floor gives 81. Walls on only the north and south rows cover 50%. A
        // wall at 0 64 -5 blocks the door. The final 7 × 7 room counts 49 tiles.
        play(dir, "player Alice;" + TERMINAL + "use 0 64 2;press Scan;fill -1 63 1 0 63 2 casinomanager:casino_floor;press Scan;"
                + "fill -4 63 -4 4 63 4 casinomanager:casino_floor;press Scan;fill -4 63 -4 4 63 4 minecraft:stone;"
                + "fill -3 63 -3 3 63 3 casinomanager:casino_floor;fill -4 64 -4 4 65 -4 casinomanager:casino_wall;"
                + "fill -4 64 4 4 65 4 casinomanager:casino_wall;press Scan;"
                + "fill -4 64 -3 -4 65 3 casinomanager:casino_wall;fill 4 64 -3 4 65 3 casinomanager:casino_wall;"
                + "press Scan;fill -4 66 -4 4 66 4 casinomanager:casino_ceiling;press Scan;"
                + "fill 0 64 -4 0 65 -4 minecraft:air;fill 0 64 -5 0 65 -5 casinomanager:casino_wall;"
                + "give casinomanager:casino_entrance;place casinomanager:casino_entrance 0 64 -4 south;press Scan;"
                + "fill 0 64 -5 0 65 -5 minecraft:air;press Scan;give casinomanager:slot_machine;"
                + "place casinomanager:slot_machine 2 64 2 north;press Scan",
                "No casino floor under the terminal.", "The room is too small: 4 floor tiles, at least 9 needed.",
                "The room is too large: 81 floor tiles, at most 64 allowed.", "Walls cover only 50% of the edge; 75% needed.",
                "The ceiling covers only 0% of the floor; 70% needed.", "The room has no casino entrance.",
                "Every casino entrance is blocked.", "The room is ready but needs at least one of your games.",
                "Room OK: 49 floor tiles, 1 games, 1 entrances.");
    }

    /**
     * Paired doors count as one entrance, so the count stays at 1 after the second door and rises
     * to 2 only with the unpaired third.
     */
    @Test
    void entrancesSideBySideWithOppositeHingesAreOne(@TempDir Path dir) throws Exception {
        // A door between walls; a second on its free side takes the opposite hinge and pairs; a third, hinge to hinge, doesn't.
        play(dir, ROOM + "give casinomanager:casino_entrance 3;give casinomanager:slot_machine;"
                + "place casinomanager:slot_machine 2 64 2 north;place casinomanager:casino_entrance 0 64 -4 south;"
                + "use 0 64 2;press Scan;fill -1 64 -4 -1 65 -4 minecraft:air;fill 1 64 -4 1 65 -4 minecraft:air;"
                + "place casinomanager:casino_entrance -1 64 -4 south;press Scan;"
                + "place casinomanager:casino_entrance 1 64 -4 south;press Scan",
                "1 games, 1 entrances.", "1 games, 1 entrances.", "1 games, 2 entrances.");
    }

    /**
     * Four 25-value chips are bought. Paying the 5 bet with one of them leaves three, plus 20
     * one-value chips of change, since 25 - 5 = 20.
     */
    @Test
    void chipsShowTheirValuePayWithChangeAndPrizesComeInTheChipValue(@TempDir Path dir) throws Exception {
        // Chip value 25; the cashier sells 100 in chips; a bet of 5 is paid with a 25; the seeded roulette's 19 pays 50 on red.
        play(dir, "player Alice;" + TERMINAL + "give casinomanager:roulette_table;"
                + "place casinomanager:roulette_table -2 64 2 north;give casinomanager:cashier_counter;"
                + "place casinomanager:cashier_counter 2 64 2 north;use 0 64 2;"
                + "press Chip;press Chip;press Chip;give minecraft:emerald 5;use 2 64 2;press +;press Buy $;inv;"
                + "use -2 64 2;press Red;inv;tick 40;press +;press +;press Red;tick 40;screen;inv",
                "Gave 5 [Emerald]", "[0] 4 Casino Chip (25)", "Value: 25 per chip",
                "[0] 3 Casino Chip (25)", "[1] 20 Casino Chip (1)", "Value: 1 per chip", "Last payout: 50",
                "[0] 4 Casino Chip (25)", "[1] 20 Casino Chip (1)");
    }
}
