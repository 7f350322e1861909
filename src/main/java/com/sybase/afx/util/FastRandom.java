package com.sybase.afx.util;

/**
 * A fast linear congruential generator. Each nextInt returns the whole new state, so a generator
 * seeded with one output goes on with the same sequence as the generator that gave it.
 */
public class FastRandom {
    private int _state;

    public FastRandom() {
        this((int) (System.nanoTime() ^ System.currentTimeMillis()));
    }

    public FastRandom(int seed) {
        _state = seed;
    }

    public int nextInt() {
        _state = _state * 1664525 + 1013904223;
        return _state;
    }
}
