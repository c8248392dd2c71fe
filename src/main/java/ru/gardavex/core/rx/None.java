package ru.gardavex.core.rx;

/**
 * The single value of a stream that only signals completion (like Kotlin's Unit).
 */
public final class None {
    public static final None INSTANCE = new None();

    private None() {
    }

    @Override
    public String toString() {
        return "None";
    }
}
