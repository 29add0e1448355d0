/*
 * Exercises the ChipWallet helpers on throwaway players. A static block registers the mod's blocks
 * and items once, before any test runs. player loads stacks into a fresh inventory. chips tallies
 * the inventory by chip value, so each test can compare whole inventories as maps after value,
 * balance, consume or give.
 */
package com.brilarel.casinomanager.util;

import static com.brilarel.casinomanager.util.ChipWallet.*;
import static org.junit.jupiter.api.Assertions.*;

import com.brilarel.casinomanager.registry.ModBlocks;
import com.brilarel.casinomanager.registry.ModItems;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

import org.junit.jupiter.api.Test;

class ChipWalletTest {
    static {
        // Both mods subscribe before the block and item RegisterEvents are posted, so registration
        // has run before any test reads a ModItems entry.
        IEventBus bus = new IEventBus();
        ModBlocks.register(bus);
        ModItems.register(bus);
        bus.post(new RegisterEvent(ForgeRegistries.BLOCKS));
        bus.post(new RegisterEvent(ForgeRegistries.ITEMS));
    }

    static Player player(ItemStack... stacks) {
        Player p = new Player(null, UUID.randomUUID(), "p") {};
        // Stack i goes into slot i, which lets the first test read stacks back by their argument
        // position.
        for (int i = 0; i < stacks.length; i++) p.m_150109_().setItem(i, stacks[i]);
        return p;
    }

    // Chip counts by value across the inventory.
    static Map<Integer, Integer> chips(Player p) {
        Map<Integer, Integer> m = new TreeMap<>();
        for (int i = 0; i < p.m_150109_().m_6643_(); i++) {
            ItemStack s = p.m_150109_().m_8020_(i);
            // Skips empty slots and non-chips (value 0); merge adds up the counts of equal values
            // held in several slots.
            if (value(s) > 0 && s.m_41613_() > 0) m.merge(value(s), s.m_41613_(), Integer::sum);
        }
        return m;
    }

    @Test
    void chipsCountTheirValueAndUnknownValuesCountOne() {
        ItemStack odd = chip(1, 1);
        odd.m_41784_().m_128405_("CreditValue", 3);
        Player p = player(chip(25, 3), new ItemStack(ModItems.CASINO_CHIP.get(), 10),
                new ItemStack(ModItems.CASINO_TERMINAL_ITEM.get(), 5), odd, chip(500, 1));
        assertEquals(List.of(25, 1, 0, 1, 500), List.of(value(p.m_150109_().m_8020_(0)), value(p.m_150109_().m_8020_(1)),
                value(p.m_150109_().m_8020_(2)), value(odd), value(p.m_150109_().m_8020_(4))));
        // 586 is 3 × 25 + 10 × 1 + 0 + 1 + 500: the untagged chips and the chip tagged 3 each
        // count 1.
        assertEquals(586, balance(p));
    }

    @Test
    void consumePaysExactlyAndGivesChangeInOnes() {
        Player p = player(chip(1, 5), chip(100, 1), chip(25, 2));
        // The wallet holds 155, so 156 fails; || calls consume(p, 0) only after the first call
        // returns false, and both must be false.
        assertFalse(consume(p, 156) || consume(p, 0));
        assertEquals(Map.of(1, 5, 25, 2, 100, 1), chips(p));
        assertTrue(consume(p, 30));
        // The 30 is paid with the 100 chip and the 70 change comes back as ones: 5 + 70 = 75.
        assertEquals(Map.of(1, 75, 25, 2), chips(p));
        assertTrue(consume(p, 125));
        assertEquals(Map.of(), chips(p));
    }

    @Test
    void givePrefersItsValueUntilTheAmountIsLarge() {
        int[][] cases = {{300, 1}, {130, 1}, {777, 25}, {1000, 500}, {12, 7}, {0, 5}};
        // For example, 777 preferring 25 gives 31 × 25 + 2 = 777.
        List<Map<Integer, Integer>> expected = List.of(Map.of(100, 3), Map.of(100, 1, 1, 30), Map.of(25, 31, 1, 2),
                Map.of(500, 2), Map.of(1, 12), Map.of());
        for (int i = 0; i < cases.length; i++) {
            Player p = player();
            give(p, cases[i][0], cases[i][1]);
            assertEquals(expected.get(i), chips(p), "give " + cases[i][0] + " preferring " + cases[i][1]);
        }
    }
}
