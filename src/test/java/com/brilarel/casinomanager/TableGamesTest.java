/*
 * Plays whole games through the console: each test lists commands, Session.run feeds them to the
 * console in a separate process rooted in the test folder, and the assertions search the one
 * string it printed. play prefixes a setup that opens a single machine at 2 64 2, has looks for a
 * block of screen lines, and times repeats a group of commands. Every expected number depends on
 * the exact order and count of presses and ticks, because each round takes the next seeded draws,
 * so adding or moving one command shifts all later results.
 */
package com.brilarel.casinomanager;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Jobs 11-14 played from the console. The server random is seeded (0), so draws are fixed in a fresh world.
class TableGamesTest {
    /**
     * JUnit hands every test method its own empty folder, so each test starts a new world and the
     * draws restart from the seed.
     */
    @TempDir Path dir;

    // Places one game at 2 64 2 with 64 chips and opens it.
    private String play(String game, String... lines) throws Exception {
        // The item must be given before it is placed, and use opens the screen that the later
        // press and screen commands act on.
        List<String> all = new ArrayList<>(List.of("player alice", "give casinomanager:" + game, "/casino testchips",
                "place casinomanager:" + game + " 2 64 2 north", "use 2 64 2"));
        Collections.addAll(all, lines);
        return Session.run(dir, all.toArray(String[]::new));
    }

    private static void has(String out, String... lines) {
        // Screen lines are printed indented by two spaces, so has(out, "A", "B") looks for "  A\n
        // B\n": the lines must be consecutive, and the closing newline stops "Wallet: 5" from
        // matching "Wallet: 54".
        String want = "  " + String.join("\n  ", lines) + "\n";
        assertTrue(out.contains(want), () -> "missing:\n" + want + "in:\n" + out);
    }

    private static String[] times(int n, String... lines) {
        List<String> all = new ArrayList<>();
        // times(2, "a", "b") gives a, b, a, b.
        for (int i = 0; i < n; i++) Collections.addAll(all, lines);
        return all.toArray(String[]::new);
    }

    @Test
    void slotMachineTakesTheBetAndPaysWhenTheReelsStop() throws Exception {
        // Spin 1 loses, spin 2 rolls a triple (prize 5 per 5 bet): the house pays at once, the chips come at the end.
        // 20 staked moves 1 into the jackpot.
        String out = play("slot_machine", "press +", "press Spin", "tick 30", "press Spin", "screen", "tick 29", "screen", "tick", "screen");
        // Screen at tick 29 of the second spin: the house already shows 10,009 (10,000 + 20 staked
        // − 1 to the jackpot − 10 prize) while the wallet is still 64 − 10 − 10 = 44 and every
        // button is locked.
        has(out, "Jackpot: $1", "Last payout: ...", "Condition: 100%", "House: $10,009", "Bet: 10", "Wallet: 44 · chip value 1",
                "[Spin (bet 10)] inactive", "[-] inactive", "[+] inactive");
        // One tick later the spin ends: the 10 chips land (44 + 10 = 54) and the buttons unlock,
        // with the house figure unchanged.
        has(out, "Jackpot: $1", "Last payout: 10", "Condition: 100%", "House: $10,009", "Bet: 10", "Wallet: 54 · chip value 1",
                "[Spin (bet 10)] active", "[-] active", "[+] active");
    }

    @Test
    void rouletteDrawsAndPaysAtTheEndOfTheSpin() throws Exception {
        // Draws: 6 19 20 15 25 28 25 23 0.
        List<String> lines = new ArrayList<>(List.of("press Red", "tick 38", "press Red", "tick 37", "screen", "tick"));
        Collections.addAll(lines, times(6, "press Black", "tick 38"));
        Collections.addAll(lines, "press Green", "tick 38", "screen");
        String out = play("roulette_table", lines.toArray(String[]::new));
        // Mid-spin the wallet is 64 − 5 − 5 = 54, yet the house is back to 10,000: it has taken
        // both stakes and already paid the 10 won by the second Red.
        has(out, "...", "Last payout: ...", "House: $10,000", "Bet: 5", "Wallet: 54 · chip value 1", "[Red ×2] inactive");
        // The six Black spins leave wallet and house at 64 and 10,000; Green on 0 then returns 180
        // for a 5 stake, so 64 − 5 + 180 = 239 and 10,000 + 5 − 180 = 9,825.
        has(out, "Roulette", "0", "Last payout: 180", "House: $9,825", "Bet: 5", "Wallet: 239 · chip value 1", "[Red ×2] active");
    }

    /**
     * Each group of cards is one round: the player's two, the dealer's two, then the + cards drawn
     * in order by Hit or by the dealer. A natural on either side settles the round at Deal, which
     * is why rounds two and six need no Stand.
     */
    @Test
    void blackjackRoundsCloseAndBreak() throws Exception {
        // Cards: 6 6 J 9 | A 10 8 3 | 4 4 4 J +9 +3 | 5 A 6 7 +9 +Q | 2 3 10 9 | K 7 A Q | J 5 J 9.
        String out = play("blackjack_table", "press Deal", "press Stand", "screen", "press Deal", "screen",
                "press Deal", "press Hit", "press Stand", "screen", "press Deal", "press Hit", "press Hit", "screen",
                "press Deal", "close", "use 2 64 2", "screen", "press Deal", "screen", "press Deal", "/casino balance",
                "break 2 64 2", "/casino balance");
        // Round one: 6 6 against J 9; the lost 5 stake puts the house at 10,005.
        has(out, "Dealer: 19", "You: 12", "The dealer wins.", "Last payout: 0", "House: $10,005");
        // Round two: A 10 is a natural that returns 15 for 5, so the house drops to 9,995 and the
        // wallet reaches 64 − 5 − 5 + 15 = 69.
        has(out, "Dealer: 11", "You: 21", "Blackjack!", "Last payout: 15", "House: $9,995", "Bet: 5", "Wallet: 69 · chip value 1");
        // Round three: the hit 9 makes 17, the dealer draws 3 to reach 17, and the push returns
        // the 5 stake.
        has(out, "Dealer: 17", "You: 17", "Push: your stake is returned.", "Last payout: 5", "House: $9,995");
        // Round four: 5 A 9 Q counts the ace as 1 and busts at 25, so the dealer stands on 13 and
        // wins.
        has(out, "Dealer: 13", "You: 25", "The dealer wins.", "Last payout: 0", "House: $10,000");
        // Round five is closed mid-round and, on reopening, shows as lost with only Deal
        // available; wallet 69 − 5 + 5 − 5 − 5 = 59.
        has(out, "Dealer: 19", "You: 5", "The dealer wins.", "Last payout: 0", "House: $10,005", "Bet: 5", "Wallet: 59 · chip value 1",
                "[Deal] active", "[Hit] inactive", "[Stand] inactive");
        // Round six: the dealer's A Q is 21 at Deal.
        has(out, "Dealer: 21", "You: 17", "The dealer wins.", "Last payout: 0", "House: $10,010");
        // The last Deal takes a stake (10,010 + 5 = 10,015), and breaking the table mid-round
        // gives it back, returning the balance to 10,010.
        assertTrue(out.contains("Casino balance: $10015 ") && out.contains("Casino balance: $10010 "), out);
    }

    @Test
    void cashierSellsAndRedeemsChips() throws Exception {
        // The tick after the emeralds arrive refreshes the screen; one + raises the amount to 5
        // emeralds, which is then bought and redeemed.
        String out = play("cashier_counter", "screen", "give minecraft:emerald 30", "tick", "press +", "press Buy $",
                "press Redeem chips", "press Redeem for", "screen", "press Redeem all", "inv", "/casino balance");
        // First screen, before any emeralds: 1 emerald buys $20, so the 64 chips would become 84.
        has(out, "Emeralds: 0", "1 emeralds", "You pay: 1 emeralds", "You get: $20 in chips", "Chips after: $84");
        has(out, "[Buy $20 in chips] inactive");
        assertTrue(out.contains("[actionbar] Bought 100 in chips for 5 emeralds.")
                && out.contains("[actionbar] Redeemed 100 in chips for 5 emeralds.")
                && out.contains("[actionbar] Redeemed 60 in chips for 3 emeralds."), out);
        // After buying and redeeming 100 the wallet is back at 64, short of the 100 that a
        // 5-emerald redeem asks for, so that button is locked while Redeem all stays open.
        has(out, "Wallet: $64", "Emeralds: 30", "5 emeralds", "You pay: $100 in chips", "You get: 5 emeralds", "Chips left: $0");
        has(out, "[Redeem for 5 emeralds] inactive", "[Redeem all] active");
        // Redeem all turns 64 chips into 3 emeralds (60) and leaves 4 chips; the house ends at
        // 10,000 + 100 − 100 − 60 = 9,940.
        assertTrue(out.contains("[0] 33 Emerald\n[3] 4 Casino Chip (1)") && out.contains("Casino balance: $9940 "), out);
    }

    @Test
    void refusalsWhenTheHouseOrWalletIsShort() throws Exception {
        // Upgrade 5000, two dice machines 4200 and a build kit 750 leave the house $50. Then bob buys 100 in chips
        // (house $150) and redeems them again while alice's cashier screen still shows $150 available.
        String out = Session.run(dir, "player alice", "give casinomanager:casino_terminal", "give casinomanager:slot_machine",
                "give casinomanager:roulette_table", "give casinomanager:blackjack_table", "give casinomanager:cashier_counter",
                "place casinomanager:casino_terminal 0 64 3 north", "place casinomanager:slot_machine 2 64 2 north",
                "place casinomanager:roulette_table 3 64 2 north", "place casinomanager:blackjack_table 4 64 2 north",
                "place casinomanager:cashier_counter 2 64 4 north", "use 0 64 3", "press Shop", "press Upgrade",
                "press Dice machine", "press Dice machine", "press Build kit", "close",
                "use 2 64 2", "screen", "/casino testchips", "tick", "press Spin", "close",
                "use 3 64 2", "press Green", "close", "use 4 64 2", "press +", "press +", "press +", "press Deal", "close",
                "/casino testchips", "use 2 64 4", "press Redeem chips", "press +", "screen", "/casino balance",
                "player bob", "give minecraft:emerald 5", "use 2 64 4", "press +", "press Buy $", "player alice", "tick",
                "player bob", "press Redeem chips", "press Redeem for", "player alice", "press Redeem for", "screen");
        // Before testchips the slot screen shows an empty wallet, and the 5 spin can't start.
        has(out, "Wallet: 0 · chip value 1", "[Spin (bet 5)] inactive");
        // Splitting with limit −1 keeps trailing empty pieces, so 4 pieces means the refusal was
        // printed exactly three times: for Spin, Green and the raised blackjack Deal.
        assertTrue(out.split("\\[actionbar] The house cannot cover that bet right now\\.", -1).length == 4, out);
        // Alice holds two testchips grants, 2 × 64 = 128, because every bet above was refused.
        has(out, "Wallet: $128", "Emeralds: 0", "5 emeralds", "You pay: $100 in chips");
        has(out, "[Redeem for 5 emeralds] inactive", "[Redeem all] inactive");
        // The redeem press checks the house again: after bob's redeem takes it back to $50 it
        // refuses, and the wallet still reads $128 although alice's screen had shown $150.
        assertTrue(out.contains("Casino balance: $50 ") && out.contains("> press Redeem for\n"
                + "[actionbar] The house has too little available to redeem that.\n> screen\n  Cashier Counter\n  Wallet: $128"), out);
    }
}
