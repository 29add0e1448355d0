package com.brilarel.casinomanager;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the screens rest on: ints synced as 16-bit halves, and buttons on a menu that is no longer valid. */
class ScreenSyncTest {
    @TempDir Path dir;

    private String run(String script) throws Exception {
        return Session.run(dir, ("player alice\ngive casinomanager:slot_machine\ngive casinomanager:cashier_counter\n"
                + "place casinomanager:slot_machine 2 64 2 north\nplace casinomanager:cashier_counter 3 64 2 north\n" + script).split("\n"));
    }

    @Test
    void houseAbove65535ShowsWhole() throws Exception {
        // 28 packs of 100 emeralds add $56,000: the house's $66,000 syncs as 464 and 1.
        String buy = "tick\n" + "press Buy $\n".repeat(14);
        String out = run("give minecraft:emerald 1400\nuse 3 64 2\npress +\npress +\npress +\npress +\n" + buy
                + "give minecraft:emerald 1400\n" + buy + "close\nuse 2 64 2\nscreen");
        assertTrue(out.contains("  House: $66,000\n"), out);
    }

    @Test
    void buttonsOnAMenuNoLongerValidDoNothing() throws Exception {
        // Spin and + from too far away at the slot machine, then Buy at a broken cashier.
        String out = run("give minecraft:emerald 5\n/casino testchips\nuse 2 64 2\ntp 20 64 20\ntick\npress Spin\npress +\n"
                + "tick 40\nscreen\ntp 0.5 64 0.5\nuse 3 64 2\nbreak 3 64 2\npress Buy $\ninv\n/casino balance");
        assertTrue(out.contains("  House: $10,000\n  Bet: 5\n  Wallet: 64 ·") && !out.contains("[actionbar]")
                && out.contains("[0] 5 Emerald\n[1] 64 Casino Chip (1)") && out.contains("Casino balance: $10000 "), out);
    }
}
