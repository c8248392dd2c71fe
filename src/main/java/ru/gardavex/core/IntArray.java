/*
 * Keeps ints in a backing array that doubles when full; only the first size slots hold values.
 */
package ru.gardavex.core;

import java.util.Arrays;

/**
 * A growable list of ints without boxing.
 */
public class IntArray {

    private int[] values;
    private int size;

    public IntArray(int initialCapacity) {
        // Starting with at least one slot keeps doubling from ever giving zero.
        values = new int[Math.max(1, initialCapacity)];
    }

    public void add(int value) {
        if (size == values.length) {
            values = Arrays.copyOf(values, size * 2);
        }
        values[size++] = value;
    }

    public int get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        return values[index];
    }

    public int size() {
        return size;
    }

    public void clear() {
        // Keeps the array and its capacity; old values stay until they are overwritten.
        size = 0;
    }
}
