/*
 * Wear activity that lists the user's devices and lets the user pick one. It creates a
 * DeviceListPresenter on the main-thread scheduler. It wires a snapping WearableRecyclerView to a
 * DeviceListAdapter that shares that presenter. It then reacts to the presenter's view calls:
 * showing devices, marking or auto-selecting a device, closing once a device is opened, or showing
 * an empty panel. The empty panel offers two actions: opening the web page on the paired phone,
 * with a confirmation animation on the watch, and a logout entry.
 */
package ru.gardavex.wear2.mvp.devicelist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.wearable.activity.ConfirmationActivity;
import android.support.wearable.view.WearableRecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.wearable.intent.RemoteIntent;

import java.util.List;

import ru.gardavex.R;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.wear2.app.SLWear2Activity;
import ru.gardavex.wear2.mvp.main.MainActivity;
import ru.gardavex.wear2.mvp.settings.SettingItemActivity;

import rx.android.schedulers.AndroidSchedulers;

public class DeviceListActivity extends SLWear2Activity<DeviceListView, DeviceListPresenter> implements DeviceListView,
    View.OnClickListener {

    /**
     * Intent extra. When true, showSelected selects the device through the presenter instead of
     * only marking it in the list.
     */
    public static final String AUTO_SELECT = "auto_select";
    /**
     * Intent extra. When true, opening a device also starts MainActivity after this activity
     * finishes.
     */
    public static final String FIRST_LAUNCH = "first_launch";

    @BindView(R.id.recycler_launcher_view) WearableRecyclerView recyclerView;
    @BindView(R.id.loading_span) View loadingSpan;
    @BindView(R.id.loading_sign) TextView loadingSign;
    @BindView(R.id.empty_span) View emptySpan;
    @BindView(R.id.no_devices_text) TextView noDevicesText;
    @BindView(R.id.open_link) LinearLayout openLink;
    @BindView(R.id.logout) LinearLayout logout;

    /**
     * Both flags are read from the launching intent in onCreate and default to false when the
     * extra is absent.
     */
    private boolean autoSelect;
    private boolean firstLaunch;

    private DeviceListAdapter adapter;

    @Override public DeviceListPresenter createPresenter() {
        return new DeviceListPresenter(AndroidSchedulers.mainThread());
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_list);
        ButterKnife.bind(this);

        // The loading panel is visible from the start. It is hidden later by hideProgress, which
        // runs from showDevices when two or more devices arrive, or from showEmpty.
        showProgress();

        // The adapter shares this presenter, so a row tap calls presenter.select directly.
        adapter = new DeviceListAdapter(getPresenter(), this);
        recyclerView.setCenterEdgeItems(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Snaps scrolling so that one row settles at the center, matching the centered edge items
        // set above.
        new LinearSnapHelper().attachToRecyclerView(recyclerView);
        autoSelect = getIntent().getBooleanExtra(AUTO_SELECT, false);
        firstLaunch = getIntent().getBooleanExtra(FIRST_LAUNCH, false);
    }

    @Override public void clearSelection() {
    }

    /**
     * An empty list leaves the adapter untouched; otherwise the items are appended. Progress is
     * hidden only when more than one device arrives, so with exactly one device the panel stays up
     * while the presenter calls showSelected.
     */
    @Override public void showDevices(List<Device> devices) {
        if (!devices.isEmpty()) adapter.setItems(devices);
        if (devices.size() > 1) hideProgress();
    }

    @Override public void updateLoadingSign(String alias) {
        loadingSign.setText(alias);
    }

    /**
     * With autoSelect, the presenter selects the device at once, which shows progress and finishes
     * the activity through openDevice. Otherwise the adapter only stores the id, and the highlight
     * appears when rows are next bound.
     */
    @Override public void showSelected(long deviceId) {
        if (autoSelect) {
            getPresenter().select(deviceId);
        } else {
            adapter.searchAndSelect(deviceId);
        }
    }

    /**
     * finish only schedules the close, so this context can still start MainActivity afterwards.
     */
    @Override public void openDevice() {
        finish();
        if (firstLaunch) MainActivity.start(this);
    }

    /**
     * Clears the rows, hides progress and reveals the empty panel. The panel's click listeners are
     * attached only here, so its actions respond only after this call.
     */
    @Override public void showEmpty() {
        adapter.clear();
        hideProgress();
        emptySpan.setVisibility(View.VISIBLE);

        openLink.setOnClickListener(this);
        logout.setOnClickListener(this);
    }

    @Override public void showProgress() {
        loadingSpan.setVisibility(View.VISIBLE);
    }

    @Override public void hideProgress() {
        loadingSpan.setVisibility(View.GONE);
    }

    /**
     * Compares by reference against the two bound panel views; any other view is ignored.
     */
    @Override public void onClick(View v) {
        if (v == openLink) openUrl(v.getContext());
        // Opens the settings item screen keyed by the logout string id.
        if (v == logout) SettingItemActivity.createActivity(this, R.string.settings_logout);
    }

    /**
     * Sends a browsable VIEW intent for the web_url string to the paired phone. It then shows the
     * open-on-phone confirmation at once, without waiting for the remote result.
     */
    private void openUrl(Context context) {

        Intent intent =
            new Intent(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_BROWSABLE).
                setData(Uri.parse(context.getString(R.string.web_url)));

        // new Handler() binds to the calling thread's looper, which is the main thread inside
        // onClick, so the receiver can show a toast directly.
        RemoteIntent.startRemoteActivity(DeviceListActivity.this,
            intent,
            new BrowserResultReceiver(new Handler()));

        Intent intentSuccess = new Intent(DeviceListActivity.this, ConfirmationActivity.class);
        intentSuccess.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.OPEN_ON_PHONE_ANIMATION);
        startActivity(intentSuccess);
    }

    /**
     * Receives the outcome of the remote launch on the phone.
     */
    private class BrowserResultReceiver extends ResultReceiver {
        /**
         * Create a new ResultReceive to receive results.  Your
         * {@link #onReceiveResult} method will be called from the thread running
         * <var>handler</var> if given, or from an arbitrary thread if null.
         *
         * @param handler
         */
        public BrowserResultReceiver(Handler handler) {
            super(handler);
        }

        /**
         * Only a failed launch is reported, as a short toast; success and any other result code
         * are ignored.
         */
        @Override protected void onReceiveResult(int resultCode, Bundle data) {
            if (resultCode == RemoteIntent.RESULT_FAILED) {
                Toast.makeText(DeviceListActivity.this, R.string.phone_not_connected, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
