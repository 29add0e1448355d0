/*
 * Scripted console sessions that play each arcade machine through its screen and check the printed
 * output. play prepends a fixed setup: Alice takes test chips, gets the machine, places it and
 * opens it. It then runs the given script one command per line, and inOrder checks that the
 * expected text appears in sequence. The wallet figures show stakes leaving when a round starts
 * and prizes arriving only when the round's animation ends.
 */
package com.brilarel.casinomanager;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 15-18 played through their screens (world seed 0, so the draws are fixed). Cards and tiles are clicked at their screen points. */
class ArcadeMachinesTest {
    /** Alice with 64 chips and the machine ITEM at 2 64 0, its screen open. */
    static String play(Path dir, String item, String script) throws Exception {
        // The setup and the script are joined with newlines and split again, so a multi-line text
        // block becomes one command per line.
        return Session.run(dir, ("player Alice\n/casino testchips\ngive casinomanager:" + item + "\nplace casinomanager:" + item
                + " 2 64 0 south\nuse 2 64 0\n" + script).split("\n"));
    }

    /** Each part must appear in the output after the previous one. */
    static void inOrder(String out, String... parts) {
        int at = 0;
        for (String part : parts) {
            // The search resumes at the start of the previous match, not its end, so two equal
            // parts in a row can both be met by the same occurrence.
            at = out.indexOf(part, at);
            assertTrue(at >= 0, "missing in order: " + part + "\n" + out);
        }
    }

    @Test
    void videoPokerHoldsDrawsAndPaysAfterTheReveal(@TempDir Path dir) throws Exception {
        String out = play(dir, "video_poker", """
                press +
                press +
                press +
                press +
                press Deal
                screen
                tick 20
                press Hold
                click 239 172
                key 53
                screen
                key 32
                screen
                close
                tick 32
                use 2 64 0
                screen
                key 257
                tick 20
                key 32
                key 257
                tick 32
                key 257
                tick 20
                key 32
                key 257
                tick 31
                screen
                tick 1
                screen""");
        // The first round stakes 10, so the wallet drops from 64 to 54, and that round still
        // resolves with no win after the screen is closed. Two later rounds take the wallet to 52,
        // and the Two pair win of 2 shows only after tick 31 plus tick 1, that is 32 ticks after
        // the draw.
        inOrder(out, "Bet: 10", "Stake locked: 10 · house bank: 2,010", "[+] inactive", "[Dealing...] inactive",
                "[Held] active", "[Hold] active", "[Held] active", "[Hold] active", "[Held] active", "[Draw 2 cards]",
                "[Hold] active", "[Held] active", "[Held] active", "[Hold] active", "[Hold] active", "[Draw 3 cards]",
                "> close", "[sound] minecraft:click", "Wallet: 54", "house bank: 10,010", "No win this time.",
                "> tick 31", "Wallet: 52", "[Dealing...] inactive", "> tick 1", "Wallet: 54", "You win 2 with Two pair!");
    }

    @Test
    void diceMachinePaysItsBetAfterTheRoll(@TempDir Path dir) throws Exception {
        String out = play(dir, "dice_machine", "press Under\nscreen\ntick 31\nscreen\ntick 1\nscreen\npress Exactly\ntick 32\nscreen");
        // The Under bet takes 5 (64 to 59) and returns 10 (59 to 69) only on the 32nd tick; after
        // the Exactly bet's roll the wallet is back at 64.
        inOrder(out, "Rolling...", "[Under 7 ×2] inactive", "> tick 31", "Wallet: 59", "> tick 1", "Wallet: 69", "You won 10",
                "[Doubles ×5] active", "> tick 32", "Wallet: 64");
        // The final screen must not mention a win, which confirms that the Exactly bet lost.
        assertFalse(out.substring(out.lastIndexOf("> screen")).contains("You won"), out);
    }

    @Test
    void prizeWheelPaysWhenTheSpinEnds(@TempDir Path dir) throws Exception {
        String out = play(dir, "prize_wheel", "press Spin\nscreen\ntick 59\nscreen\ntick 1\nscreen\npress Spin\ntick 60\nscreen");
        // Each spin stakes 5: the first pays $5 back on the 60th tick (59 to 64), and the second
        // pays nothing.
        inOrder(out, "Spinning...", "[Please wait...] inactive", "> tick 59", "Wallet: 59", "> tick 1", "Wallet: 64", "You won!", "$5",
                "[Spin] active", "> tick 60", "Wallet: 59", "No prize this time.", "$0");
    }

    @Test
    void scratchTicketRevealsTilesAndPaysAFullRow(@TempDir Path dir) throws Exception {
        String out = play(dir, "scratch_machine", """
                press Buy
                screen
                click 98 159
                tick 12
                click 98 159
                click 250 216
                screen
                close
                tick 24
                use 2 64 0
                screen
                press Buy
                tick 12
                press Reveal all
                tick 24
                press Buy
                tick 12
                click 98 159
                click 174 159
                click 250 159
                click 98 216
                click 174 216
                click 250 216
                click 98 273
                click 174 273
                click 250 273
                tick 23
                screen
                tick 1
                screen""");
        // Before the first 12 ticks pass, a click finds no tile. Three tickets at 5 each take the
        // wallet from 64 to 49, and the fully scratched third ticket pays $5 one tick after tick
        // 23.
        inOrder(out, "Stake locked: 5 · house bank: 9,755", "nothing to click at 98 159", "Scratched 2 of 9 tiles.", "[Reveal all] active",
                "> close", "No prize this time.", "> tick 23", "Wallet: 49", "> tick 1", "Wallet: 54", "You won!", "$5");
    }

    @Test
    void othersOnlyWatchAndBreakingAMachineRefundsTheRound(@TempDir Path dir) throws Exception {
        String out = play(dir, "video_poker", """
                give casinomanager:scratch_machine
                place casinomanager:scratch_machine 4 64 0 south
                press Deal
                tick 20
                player Bob
                use 2 64 0
                screen
                key 49
                click 99 172
                close
                player Alice
                break 2 64 0
                use 4 64 0
                press Buy
                break 4 64 0
                inv
                /casino balance""");
        // Bob's controls are inactive and his inputs do nothing. Breaking both machines returns
        // both stakes of 5, so 59 one-value chips plus one chip of value 5 make the original 64,
        // and the casino balance is unchanged.
        inOrder(out, "> player Bob", "Someone else is playing this machine.", "[Hold] inactive", "[Draw 5 cards] inactive",
                "nothing to click at 99 172", "[0] 59 Casino Chip (1)", "[1] 1 Casino Chip (5)", "Casino balance: $10000");
    }
}
