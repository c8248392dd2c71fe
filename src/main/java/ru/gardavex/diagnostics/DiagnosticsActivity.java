/*
 * Shows the diagnostics screen and serves as the view half of its presenter. The three buttons
 * only forward clicks to DiagnosticsPresenter, which calls back into sharePushToken or shareLogs
 * once it has a device or a prepared log file. Both callbacks end in a system share chooser. The
 * presenter is built with the Android main-thread scheduler, so those callbacks arrive on the UI
 * thread, where starting activities and showing toasts is allowed.
 */
package ru.gardavex.diagnostics;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;

import ru.gardavex.R;
import ru.gardavex.app.SLActivity;
import ru.gardavex.core.CommonFileProvider;
import ru.gardavex.log.SLog;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.util.AppUtil;

import rx.android.schedulers.AndroidSchedulers;

public class DiagnosticsActivity extends SLActivity<DiagnosticsView,
        DiagnosticsPresenter> implements DiagnosticsView {

    /**
     * Plain launcher with no extras, because the presenter fetches the device itself.
     */
    public static void start(final Context context) {
        final Intent intent = new Intent(context, DiagnosticsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnostics);
        ButterKnife.bind(this);
        // Starts caching the current device so that a later share-push click has something to
        // send. The presenter receives its interactors in attachView, so this call depends on the
        // view already being attached.
        getPresenter().observeDevice();
        setTitle(R.string.diagnostics);
    }

    @Override
    public DiagnosticsPresenter createPresenter() {
        return new DiagnosticsPresenter(AndroidSchedulers.mainThread());
    }

    @OnClick(R.id.share_push)
    void onSharePushClick(final View view) {
        getPresenter().shareToken();
    }

    @OnClick(R.id.share_logs)
    void onShareLogsClick(final View view) {
        getPresenter().prepareLogs();
    }

    @OnClick(R.id.clear_logs)
    void onClearLogsClick(final View view) {
        getPresenter().clearLogs();
    }

    @Override
    public void sharePushToken(final Device device) {
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND)
                .setType("*/*")
                .putExtra(Intent.EXTRA_TEXT, AppUtil.createInfoString(this, device))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(Intent.createChooser(emailIntent, getString(R.string.send_push)));
        } catch (final ActivityNotFoundException e) {
            SLog.e(TAG, "[sharePushToken] failed: %s", e);
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void shareLogs(final File logFile) {
        try {
            // Turns the log file into a content URI, so the receiving app reads it through the
            // granted read permission rather than a raw file path.
            final Uri fileUri = CommonFileProvider.getUriForFile(this, logFile);
            final Intent intent = new Intent(Intent.ACTION_SEND)
                    .putExtra(Intent.EXTRA_STREAM, fileUri)
                    .setType("*/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, getString(R.string.send_logs)));
        } catch (final Throwable e) {
            SLog.e(TAG, "[shareLogs] failed: %s", e);
        }
    }
}
