/*
 * View contract for one group screen; it adds only a log tag.
 */
package ru.gardavex.settings.device.gen6;

public interface Gen6GroupView extends Gen6AbstractView {

    String TAG = "Gen6GroupView";
}
