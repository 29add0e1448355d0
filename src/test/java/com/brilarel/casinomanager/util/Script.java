package com.brilarel.casinomanager.util;

import java.util.List;

import net.minecraft.util.RandomSource;

// A RandomSource that answers m_188503_ with the given values in turn (then 0) and records each bound.
final class Script {
    static RandomSource random(List<Integer> bounds, int... values) {
        return new RandomSource(0) {
            int next;

            @Override
            public int m_188503_(int bound) {
                bounds.add(bound);
                return next < values.length ? values[next++] : 0;
            }
        };
    }
}
