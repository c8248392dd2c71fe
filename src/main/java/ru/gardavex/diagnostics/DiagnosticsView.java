/*
 * Callbacks the diagnostics presenter uses to make its screen share a device info text or a log
 * file.
 */
package ru.gardavex.diagnostics;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.io.File;

import ru.gardavex.slnet.model.device.Device;

public interface DiagnosticsView extends MvpView {

    String TAG = "DiagnosticsView";

    void sharePushToken(Device device);

    void shareLogs(File file);

}
