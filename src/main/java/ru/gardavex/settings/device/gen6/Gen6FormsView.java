/*
 * Forms screen view that adds only a log tag to the shared Gen6 callbacks.
 */
package ru.gardavex.settings.device.gen6;

public interface Gen6FormsView extends Gen6AbstractView {

    String TAG = "Gen6FormsView";
}
