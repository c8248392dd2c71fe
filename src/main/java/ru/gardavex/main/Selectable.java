/*
 * Single callback for a component that is told it has been selected.
 */
package ru.gardavex.main;

public interface Selectable {
    void onSelected();
}
