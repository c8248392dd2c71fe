/*
 * Implements Gen6Manager; the class adds no fields or methods.
 */
package ru.gardavex.sdk.settings.gen6.data;

public class Gen6ManagerImpl implements Gen6Manager {

}
