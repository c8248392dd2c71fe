package ru.gardavex.core;

/**
 * The same helper as {@link ru.gardavex.util.BoolUtil}: null reads as false.
 */
public class BoolUtil extends ru.gardavex.util.BoolUtil {
}
