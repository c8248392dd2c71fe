/*
 * Declares the Gen6 manager type with no methods of its own.
 */
package ru.gardavex.sdk.settings.gen6.data;

public interface Gen6Manager {

}
