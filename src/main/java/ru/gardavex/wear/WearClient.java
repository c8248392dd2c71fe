/*
 * Declares an empty public class with no members.
 */
package ru.gardavex.wear;

public class WearClient {
}
