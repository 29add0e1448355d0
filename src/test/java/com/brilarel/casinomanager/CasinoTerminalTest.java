/*
 * Drives scripted console sessions in a 7×7 casino room and checks the terminal's screens, the
 * shop, hiring, opening and closing, and staff movement against the printed output. Each test
 * passes ROOM followed by its own lines to Session.run and gets one text transcript back. inOrder
 * checks that expected fragments come in sequence. staff pulls employee positions by role from the
 * last entity listing, and dist measures how far one of those positions lies from a point. Markers
 * such as "> entities" and "> press Close" are used as cut points for substrings, so the order of
 * script lines matters.
 */
package com.brilarel.casinomanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 6, 8, 9, 10 and 21: the terminal's tabs, running the casino and the staff at work. */
class CasinoTerminalTest {
    /**
     * JUnit gives each test its own fresh directory, so no world carries over from one test to the
     * next.
     */
    @TempDir Path dir;

    /** A 7x7 walled, roofed room with a door at 0 64 -4, the terminal at 0 64 2, a slot machine and a roulette table. */
    static final String[] ROOM = {"player Alice", "fill -3 63 -3 3 63 3 casinomanager:casino_floor",
            "fill -4 64 -4 4 65 4 casinomanager:casino_wall", "fill -3 64 -3 3 65 3 minecraft:air",
            "fill -4 66 -4 4 66 4 casinomanager:casino_ceiling", "fill 0 64 -4 0 65 -4 minecraft:air",
            "give casinomanager:casino_entrance", "place casinomanager:casino_entrance 0 64 -4 south",
            "give casinomanager:casino_terminal", "place casinomanager:casino_terminal 0 64 2 north",
            "give casinomanager:slot_machine", "place casinomanager:slot_machine 2 64 2 north",
            "give casinomanager:roulette_table", "place casinomanager:roulette_table -2 64 2 north", "tp 0 64 0", "tick 2"};

    /**
     * Every script starts with ROOM, so Alice stands at 0 64 0 in a finished room, two ticks in,
     * before the test's own lines run.
     */
    String run(String... lines) throws Exception {
        return Session.run(dir, Stream.concat(Stream.of(ROOM), Stream.of(lines)).toArray(String[]::new));
    }

    /** Each part appears in the output after the one before. */
    static void inOrder(String out, String... parts) {
        // Each search starts where the previous part was found, not after it, so two equal parts
        // in a row can both be met by a single occurrence.
        int at = 0;
        for (String part : parts) {
            at = out.indexOf(part, at);
            assertTrue(at >= 0, "missing in order: " + part + "\n" + out);
        }
    }

    /** Role -> {x, z} of each employee in the last `entities` listing of the text. */
    static Map<Integer, double[]> staff(String out) {
        // The map is keyed by role, so when two employees share a role the later match in the
        // listing replaces the earlier one.
        Map<Integer, double[]> map = new HashMap<>();
        // Cuts the text at the last "> entities" marker, which must exist or substring(-1) throws.
        // The regex takes the role digit and the X and Z doubles from each entry, e.g. "Role: 1,
        // ... X: -1.5d, Y: 64.0d, Yaw: 0.0f, Z: 2.5d" gives 1 -> {-1.5, 2.5}.
        Matcher m = Pattern.compile("Role: (\\d),[^\n]*? X: ([-\\d.E]+)d, Y: [^,]+, Yaw: [^,]+, Z: ([-\\d.E]+)d")
                .matcher(out.substring(out.lastIndexOf("> entities")));
        while (m.find()) map.put(Integer.parseInt(m.group(1)), new double[]{Double.parseDouble(m.group(2)), Double.parseDouble(m.group(3))});
        return map;
    }

    /**
     * The distance is horizontal only: Y is never captured, so height differences don't count.
     */
    static double dist(double[] p, double x, double z) { return Math.hypot(p[0] - x, p[1] - z); }

    @Test
    void homeTabShowsTheCasinoAndOnlyTheOwnerActs() throws Exception {
        // Alice scans and buys the build kit, then Bob joins and presses the same buttons on her
        // terminal.
        String out = run("use 0 64 2", "screen", "press Scan", "press Chip", "press Chip", "press Chip", "press Chip",
                "press Build", "screen", "inv", "player Bob", "tp 0 64 0", "use 0 64 2", "press Scan", "press Build", "screen", "inv");
        // The build kit costs $750, so $10,000 falls to $9,250. The kit holds 32 floor, 48 wall
        // and 32 ceiling blocks plus 2 entrances. Bob later sees the same $9,250, but both action
        // buttons are inactive for him.
        inOrder(out, "Balance", "$10,000", "Today's margin", "Guests", "0 / 4", "Setup checklist", "+", "+", "+",
                "Ready: open the casino!", "Prizes are paid in chips of this value.", "[chat] Room OK: 49 floor tiles, 2 games, 1 entrances.", "$9,250", "[Chip value: 100]",
                "[0] 32 Casino Floor", "[1] 48 Casino Wall", "[2] 32 Casino Ceiling", "[3] 2 Casino Entrance",
                "Bob joined", "$9,250", "Only the owner can manage this casino.", "[Open casino] inactive", "[Build kit $750] inactive");
        // Everything after Bob joins must lack the scan result, the kit items and the chip text,
        // because his presses come from a non-owner.
        String bob = out.substring(out.indexOf("Bob joined"));
        assertFalse(bob.contains("Room OK") || bob.contains("Casino Floor") || bob.contains("Prizes are paid"), bob);
    }

    @Test
    void shopSellsAtItsPricesAndRefusesThePoor() throws Exception {
        // Runs without ROOM. Three players each place and shop at their own terminal. Alice's
        // second Slot press comes after her money is down to $50.
        String out = Session.run(dir, "player Alice", "give casinomanager:casino_terminal", "place casinomanager:casino_terminal 0 64 2 north",
                "use 0 64 2", "press Shop", "press Slot", "press Roulette", "press Blackjack", "press Cashier", "press Build", "press Slot",
                "/casino balance", "inv", "close", "player Bob", "give casinomanager:casino_terminal", "place casinomanager:casino_terminal 2 64 2 north",
                "use 2 64 2", "press Shop", "press Poker", "press Dice", "press Wheel", "press Scratch", "press Upgrade", "/casino balance", "inv",
                "close", "player Carol", "give casinomanager:casino_terminal", "place casinomanager:casino_terminal -2 64 2 north",
                "use -2 64 2", "press Shop", "press Upgrade", "press Upgrade", "/casino balance");
        inOrder(out, "$50 · reputation: 50 · level: 1", "[0] 1 Slot Machine", "[1] 1 Roulette Table", "[2] 1 Blackjack Table",
                "[3] 1 Cashier Counter", "[4] 32 Casino Floor", "[7] 2 Casino Entrance",
                "$1200 · reputation: 50 · level: 1", "[0] 1 Video Poker", "[1] 1 Dice Machine", "[2] 1 Prize Wheel", "[3] 1 Scratch Machine",
                "$5000 · reputation: 55 · level: 2");
        // No ninth inventory slot and no stack of two slot machines may appear, so the purchase
        // Alice could not afford never reached her.
        assertFalse(out.contains("[8]") || out.contains("2 Slot Machine"), out);
    }

    @Test
    void hiredStaffIsPaidAndStandsInTheRoom() throws Exception {
        // Hires one cashier, one dealer and one technician, then prints the balance and the entity
        // list.
        String out = run("use 0 64 2", "press Staff", "press cashier", "press dealer", "press tech", "/casino balance", "entities");
        // The three hires together take $4,600 from the starting $10,000. The trailing space keeps
        // a longer number such as $54000 from matching.
        assertTrue(out.contains("Casino balance: $5400 "), out);
        Map<Integer, double[]> staff = staff(out);
        // One entry per hired role.
        assertEquals(3, staff.size(), out);
        // The room interior spans -3 to 3 blocks, so every employee must stand within 3 of the
        // centre 0.5, 0.5 on each axis.
        for (double[] p : staff.values()) assertTrue(Math.abs(p[0] - .5) <= 3 && Math.abs(p[1] - .5) <= 3, out);
    }

    @Test
    void openCasinoServesGuestsAndClosesGracefully() throws Exception {
        // Stays open 600 ticks and closed 200. Then time 24000 starts a new day before the casino
        // reopens.
        String out = run("use 0 64 2", "press Open", "tick 600", "entities", "/casino balance", "screen", "press Close", "tick 200",
                "entities", "time 24000", "press Open", "tick 40", "/casino balance");
        inOrder(out, "[sound] minecraft:block.iron_door.open at 0 64 -4", "The casino is open!",
                "[particles]", "> entities", "CountedCustomer: 1b", "GamesPlayed: ", "casino_guest", "> /casino balance", "Guests", " / 4",
                "The casino is open.", "[Close casino]", "guests finish up", "[sound] minecraft:block.iron_door.close at 0 64 -4", "> entities",
                "> time");
        // The listing taken after closing, cut off before "> time", must hold no "#" at all, which
        // is the check that the guests have left.
        assertFalse(out.substring(out.lastIndexOf("> entities"), out.indexOf("> time")).contains("#"), out);
        // Reads the first two balance printouts: one while open, the other after the day rolls
        // over and the casino reopens.
        Matcher m = Pattern.compile("Casino balance: \\$(\\d+)").matcher(out);
        m.find();
        int before = Integer.parseInt(m.group(1));
        m.find();
        // Between the two printouts, the balance must fall by exactly the daily maintenance of 75.
        assertEquals(before - 75, Integer.parseInt(m.group(1)), "one day's maintenance");
    }

    @Test
    void casinoClosesWhenTheRoomBreaksOrMaintenanceCannotBePaid() throws Exception {
        // Breaks the entrance while open and tries to reopen, then replaces it and reopens. It
        // then buys three video pokers and a dice machine before the day turns, after which the
        // maintenance payment fails.
        String out = run("use 0 64 2", "press Open", "break 0 64 -4", "tick 20", "screen", "press Open",
                "give casinomanager:casino_entrance", "place casinomanager:casino_entrance 0 64 -4 south", "tick 20", "press Open",
                "press Shop", "press Poker", "press Poker", "press Poker", "press Dice", "time 24000", "tick 40", "press Home", "press Open");
        // A missing entrance is refused in chat. The maintenance failure is reported in chat at
        // the tick and in the action bar on the later Open press.
        inOrder(out, "The casino is open!", "> screen", "[Open casino]", "> press Open", "[chat] The room has no casino entrance",
                "> press Open", "The casino is open!", "> tick 40", "[chat] The casino cannot pay today's maintenance",
                "> press Open", "[actionbar] The casino cannot pay today's maintenance");
    }

    @Test
    void staffWorkWhileOpenAndReturnWhenClosed() throws Exception {
        // Places a cashier counter at -2 64 -2, orders a $423 lot, buys a guard, hires three staff
        // and opens. The first listing comes 3640 ticks in, after delivery; the second comes 2400
        // ticks later, with the staff at their posts.
        String out = run("give casinomanager:cashier_counter", "place casinomanager:cashier_counter -2 64 -2 north",
                "use 0 64 2", "press Market", "press $423", "press Services", "press guard", "press Back", "press Staff", "press cashier",
                "press dealer", "press tech", "press Home", "press Open", "tick 3640", "entities", "tick 2400", "entities",
                "press Close", "tick 400", "entities", "summon minecraft:zombie 0 64 -7", "tick 200", "close", "use 2 64 2", "screen");
        // Starts at the first entity listing and stops at the following "> tick 2400", so only the
        // listing taken right after delivery is searched for the courier's role 4.
        String delivery = out.substring(out.indexOf("> entities"));
        assertTrue(delivery.substring(0, delivery.indexOf("> tick")).contains("Role: 4"), "a courier carries the crate");
        // Everything before closing, so staff() reads the second listing, the one taken while
        // open.
        String open = out.substring(0, out.indexOf("> press Close"));
        Map<Integer, double[]> working = staff(open);
        assertFalse(working.containsKey(4), "the courier leaves");
        // The counter block at -2 -2 has its centre at -1.5 -1.5, and the roulette table at -2 2
        // has its centre at -1.5 2.5. Each worker must stand within 2 of its post.
        assertTrue(dist(working.get(0), -1.5, -1.5) < 2, "cashier at the counter");
        assertTrue(dist(working.get(1), -1.5, 2.5) < 2, "dealer at the roulette table");
        // The last listing, 400 ticks after closing, must put both workers within 3 of the
        // terminal block's centre at 0.5 2.5.
        Map<Integer, double[]> closed = staff(out);
        assertTrue(dist(closed.get(0), 0.5, 2.5) < 3 && dist(closed.get(1), 0.5, 2.5) < 3, "back at the terminal");
        // A zombie summoned outside the door at 0 64 -7 must die before the slot machine's screen
        // reports its condition.
        inOrder(out, "> summon", "minecraft:zombie", "died", "Condition: ");
        Matcher m = Pattern.compile("Condition: (\\d+)%").matcher(out);
        // Only the first percentage printed is read.
        assertTrue(m.find() && Integer.parseInt(m.group(1)) >= 95, out);
    }
}
