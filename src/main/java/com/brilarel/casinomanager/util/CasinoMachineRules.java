/*
 * Scores five-card poker hands, two-dice bets, deck shuffling and hold suggestions for casino
 * machines, with cards encoded as 0..51 throughout. poker returns an index into POKER_MULTIPLIERS,
 * and suggestedHold reuses poker and guestHold to build a five-bit mask of card positions to keep.
 */
package com.brilarel.casinomanager.util;

import java.util.Arrays;

import net.minecraft.util.RandomSource;

public final class CasinoMachineRules {
        /**
         * Payout per hand category, indexed by the value poker returns: index 0 pays nothing,
         * index 9 (royal flush) pays 800.
         */
        public static final int[] POKER_MULTIPLIERS = {0, 1, 2, 3, 4, 6, 9, 25, 50, 800};

        private CasinoMachineRules() {
        }

        // Cards are encoded as 0..51: rank = card / 4 + 2 (2..14), suit = card % 4.
        // Returns an index into POKER_MULTIPLIERS.
        public static int poker(int[] cards) {
                // Any hand that is not exactly five cards scores as nothing.
                if (cards.length != 5) return 0;
                boolean[] used = new boolean[52];
                int[] ranks = new int[5];
                int[] counts = new int[15];
                boolean flush = true;
                for (int i = 0; i < 5; i++) {
                        int c = cards[i];
                        // An out-of-range or repeated card voids the whole hand, so {0, 0, 5, 9,
                        // 13} scores 0.
                        if (c < 0 || c >= 52 || used[c]) return 0;
                        used[c] = true;
                        int rank = c / 4 + 2;
                        ranks[i] = rank;
                        counts[rank]++;
                        // Each card's suit is compared against the first card's suit.
                        if (c % 4 != cards[0] % 4) flush = false;
                }
                Arrays.sort(ranks);
                boolean straight = true;
                for (int i = 1; i < 5; i++) if (ranks[i] != ranks[0] + i) straight = false;
                // The ace-low wheel sorts to {2, 3, 4, 5, 14}, which fails the consecutive check
                // above, so it is accepted here.
                if (Arrays.equals(ranks, new int[]{2, 3, 4, 5, 14})) straight = true;
                int pairs = 0;
                int pairRank = 0;
                boolean triple = false;
                boolean quad = false;
                // Ranks are scanned in ascending order, so with two pairs pairRank ends up holding
                // the higher one.
                for (int r = 2; r <= 14; r++) {
                        if (counts[r] == 2) {
                                pairs++;
                                pairRank = r;
                        }
                        triple |= counts[r] == 3;
                        quad |= counts[r] == 4;
                }
                // A straight flush whose lowest rank is 10 is royal (index 9); a wheel flush has
                // ranks[0] == 2, so it scores 8.
                if (flush && straight) return ranks[0] == 10 ? 9 : 8;
                if (quad) return 7;
                if (triple && pairs == 1) return 6;
                if (flush) return 5;
                if (straight) return 4;
                if (triple) return 3;
                if (pairs == 2) return 2;
                // A single pair pays only at jacks or better (rank 11 and up).
                if (pairs == 1 && pairRank >= 11) return 1;
                return 0;
        }

        /**
         * Bet 0 wins on a sum below 7, bet 1 on a sum above 7, bet 2 on exactly 7, and bet 3 on
         * doubles; for example, dice 3 and 3 pay 5 on bet 3 and 2 on bet 0.
         */
        public static int diceMultiplier(int d1, int d2, int bet) {
                if (d1 < 1 || d1 > 6 || d2 < 1 || d2 > 6) return 0;
                int sum = d1 + d2;
                return switch (bet) {
                        case 0 -> sum < 7 ? 2 : 0;
                        case 1 -> sum > 7 ? 2 : 0;
                        case 2 -> sum == 7 ? 5 : 0;
                        case 3 -> d1 == d2 ? 5 : 0;
                        default -> 0;
                };
        }

        public static int[] deck(RandomSource r) {
                int[] d = new int[52];
                for (int i = 0; i < 52; i++) d[i] = i;
                // Walks from the last position down, swapping position i with the index the source
                // returns for bound i + 1.
                for (int i = 51; i > 0; i--) {
                        int j = r.m_188503_(i + 1);
                        int t = d[i];
                        d[i] = d[j];
                        d[j] = t;
                }
                return d;
        }

        // Bitmask of the cards whose rank appears at least twice in the hand.
        public static int guestHold(int[] hand) {
                int hold = 0;
                for (int i = 0; i < 5; i++) {
                        int count = 0;
                        // card / 4 is the zero-based rank, so cards of the same rank but different
                        // suits match.
                        for (int card : hand) if (card / 4 == hand[i] / 4) count++;
                        if (count >= 2) hold |= 1 << i;
                }
                return hold;
        }

        public static int suggestedHold(int[] hand) {
                if (hand.length != 5 || Arrays.stream(hand).anyMatch(c -> c < 0 || c >= 52)) return 0;
                // A straight or better keeps every card; 31 sets all five position bits.
                if (poker(hand) >= 4) return 31;
                int hold = guestHold(hand);
                // Any paired, tripled or quadrupled rank takes priority over flush draws.
                if (hold != 0) return hold;
                for (int suit = 0; suit < 4; suit++) {
                        int mask = 0;
                        for (int i = 0; i < 5; i++) if (hand[i] % 4 == suit) mask |= 1 << i;
                        // Four or more cards of one suit are kept as a flush draw.
                        if (Integer.bitCount(mask) >= 4) return mask;
                }
                int high = -1;
                int highIndex = 0;
                for (int i = 0; i < 5; i++) {
                        if (hand[i] / 4 > high) {
                                high = hand[i] / 4;
                                highIndex = i;
                        }
                }
                // A zero-based rank of 9 or more means jack or higher; the earliest highest card
                // is kept alone, otherwise nothing is held.
                return high >= 9 ? 1 << highIndex : 0;
        }
}
