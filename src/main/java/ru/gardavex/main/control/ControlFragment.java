/*
 * Runs the main vehicle control screen: it inflates the layout, hands its three regions to view
 * holders (indication, commands, extended status) and forwards the ControlView calls from the
 * presenter to them. After the view is built, the presenter is told to watch standalone mode and
 * the device and to check which info requests the device supports. Each device it delivers is kept
 * in the device field, which drives options-menu visibility and is passed with the long-tapped
 * item to CmdViewDelegate to run a command. A remote-config listener switches a
 * service-unavailable span, and a closable banner remembers its closed state in shared
 * preferences. Holders release their views in onDestroyView and are nulled in onDestroy, so each
 * forwarding method checks for null first.
 */
package ru.gardavex.main.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.hannesdorfmann.mosby3.mvp.MvpFragment;

import javax.inject.Inject;

import ru.gardavex.R;
import ru.gardavex.app.HasTitleResource;
import ru.gardavex.app.LifecycleActivity;
import ru.gardavex.core.DemoUtil;
import ru.gardavex.di.DIContext;
import ru.gardavex.dialog.AccidentalPressingDialogFragment;
import ru.gardavex.dialog.ErrorDialogFragment;
import ru.gardavex.info.NotSupportedInfoActivity;
import ru.gardavex.log.SLog;
import ru.gardavex.main.CmdViewDelegate;
import ru.gardavex.main.ControlsActivity;
import ru.gardavex.main.DrawerAdapter;
import ru.gardavex.main.Selectable;
import ru.gardavex.main.control.action.CommandViewHolder;
import ru.gardavex.main.control.indication.StateViewHolder;
import ru.gardavex.main.control.obd.OBDActivity;
import ru.gardavex.main.control.scoring.ScoringActivity;
import ru.gardavex.main.control.status.AdvStateViewHolder;
import ru.gardavex.sdk.cmd.domain.model.CmdStateFailed;
import ru.gardavex.sdk.device.domain.ControlItem;
import ru.gardavex.sdk.firebase.domain.FirebaseManager;
import ru.gardavex.settings.SettingsManager;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.slnet.model.device.Device;
import ru.gardavex.ui.PointProgressBar;
import ru.gardavex.ui.ServiceUnavailableView;
import ru.gardavex.util.AccidentalPressingUtil;

import rx.android.schedulers.AndroidSchedulers;

@SuppressWarnings("PMD.ExcessiveImports")
public class ControlFragment extends MvpFragment<ControlView, ControlPresenter>
        implements ControlView, HasTitleResource, Selectable, CommandViewHolder.Listener, AdvStateViewHolder.Listener {

    /**
     * The same string names both the preferences file and the boolean key inside it that records
     * that the banner was closed.
     */
    private static final String PREF_NAME = "sl2_banner";
    private static final String HTTP_RATE = "http://play.google.com/store/apps/details?id=ru.starlinex.app";
    /**
     * Tried first through the market: scheme; HTTP_RATE is the web form used when no activity can
     * handle this one.
     */
    private static final String RATE = "market://details?id=ru.starlinex.app";
    private static final String SL2_INFO_URL = "https://news.example/new-mobile-app-2";

    /**
     * Set only when the host activity implements DrawerAdapter; while null, isDrawerOpen reports
     * false.
     */
    private DrawerAdapter drawerAdapter;
    private ProgressBar progressBar;

    private StateViewHolder stateVH;
    private CommandViewHolder commandVH;
    private AdvStateViewHolder advStateVH;

    /**
     * Last device received through showDevice; null before the first one and after showEmpty, and
     * read by menu preparation and long taps.
     */
    private Device device;

    /**
     * Shown or hidden from settings in onResume; startProgressAnimation animates it only while it
     * is actually shown.
     */
    private PointProgressBar updateProgressBar;

    /**
     * Created in onViewCreated, so onLongTap and showCmdError depend on the view having been
     * created.
     */
    private CmdViewDelegate viewDelegate;

    /**
     * Filled by the view component's inject call in onViewCreated, which runs before the
     * remote-config listener reads it.
     */
    @Inject @SuppressWarnings("NullAway.Init")
    FirebaseManager firebaseManager;

    public static ControlFragment newInstance() {
        return new ControlFragment();
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // A host that is not a DrawerAdapter simply leaves drawer state unknown, treated as
        // closed.
        if (activity instanceof DrawerAdapter) {
            drawerAdapter = (DrawerAdapter) activity;
        }
        // Without this the fragment's onCreateOptionsMenu and onPrepareOptionsMenu would not be
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.main_control, container, false);
    }

    @NonNull @Override public ControlPresenter createPresenter() {
        // Results are delivered on the Android main thread, so the presenter's calls into this
        // view can touch widgets directly.
        return new ControlPresenter(AndroidSchedulers.mainThread());
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, where Mosby creates and attaches the presenter, so
        // getPresenter is valid here.
        viewDelegate = new CmdViewDelegate(getContext(), getFragmentManager(), getPresenter());

        updateProgressBar = view.findViewById(android.R.id.progress);
        progressBar = view.findViewById(R.id.progress_bar);

        RelativeLayout indicationLayout = view.findViewById(R.id.main_car_indication_layout);
        stateVH = new StateViewHolder(indicationLayout);

        LinearLayout actionLayout = view.findViewById(R.id.main_car_action_layout);
        commandVH = new CommandViewHolder(actionLayout, this);

        PercentRelativeLayout statusLayout = view.findViewById(R.id.main_car_status_layout);
        advStateVH = new AdvStateViewHolder(statusLayout, this);

        // In demo mode the disabled corner opens the not-supported screen; otherwise it shows a
        // no-internet alert whose OK button just closes it.
        view.findViewById(R.id.car_status_disabled_corner).setOnClickListener(v -> {
            if (DemoUtil.isDemoMode(getContext())) {
                NotSupportedInfoActivity.start(getContext());
            } else {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.no_internet_title)
                        .setMessage(R.string.no_internet_message)
                        .setPositiveButton(R.string.ok, null)
                        .create()
                        .show();
            }
        });

        // firebase
        DIContext.getInstance().view().inject(this);

        ServiceUnavailableView serviceUnavailableView = view.findViewById(R.id.service_unavailable_span);
        // The listener re-reads the config each time it fires: unavailable_type 0 hides the span,
        // 1 shows a plain message, 2 shows a blocking message with title, action and URL; any
        // other value leaves the span as it was.
        firebaseManager.getConfig().addListener(() -> {
            // The long config value is narrowed to int so it can drive the switch.
            int unavailableType = (int) firebaseManager.getConfig().getLong("unavailable_type");
            switch (unavailableType) {
                case 0:
                    serviceUnavailableView.hide();
                    break;
                case 1:
                    serviceUnavailableView.show(
                            firebaseManager.getConfig().getString("unavailable_message")
                    );
                    break;
                case 2:
                    serviceUnavailableView.showBlockMessage(
                            firebaseManager.getConfig().getString("unavailable_title"),
                            firebaseManager.getConfig().getString("unavailable_message"),
                            firebaseManager.getConfig().getString("unavailable_action"),
                            firebaseManager.getConfig().getString("unavailable_url")
                    );
                    break;
            }
        });

        getPresenter().observeStandalone();
        getPresenter().observeDevice();

        // The presenter's device is usually still null at this point, in which case this returns
        // without a request; observeDevice repeats it once a device arrives.
        getPresenter().getBalanceAndInfo();

        applyBanner(view);
    }

    private void applyBanner(View view) {
        // Reads the flag written by the close button; when set, the banner is hidden at once,
        // while its listeners are still attached.
        final SharedPreferences prefs = getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        final boolean banner = prefs.getBoolean(PREF_NAME, false);
        if (banner) {
            view.findViewById(R.id.banner).setVisibility(View.GONE);
        }
        view.findViewById(R.id.banner_info).setOnClickListener(v -> {
            openUrl(view.getContext(), SL2_INFO_URL);
        });
        view.findViewById(R.id.banner_install).setOnClickListener(v -> {
            // The market: URI is tried first; if no activity handles it, ActivityNotFoundException
            // sends the user to the web address instead.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(RATE));
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(HTTP_RATE));
                startActivity(intent);
            }
        });
        // Persisting true here keeps the banner hidden on every later view creation, not just this
        // one.
        view.findViewById(R.id.banner_close).setOnClickListener(v -> {
            SharedPreferences.Editor editor =  getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
            editor.putBoolean(PREF_NAME, true);
            editor.apply();
            view.findViewById(R.id.banner).setVisibility(View.GONE);
        });
    }

    private void openUrl(Context context, String url) {
        // ACTION_VIEW with the parsed URI lets the system pick an app that can show the page.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(browserIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getTitleResource() {
        return R.string.content_control;
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Invalidating the menu makes onPrepareOptionsMenu run again so item visibility matches
        // the current device and drawer state.
        getActivity().supportInvalidateOptionsMenu();
        // If the settings say the status indicator is hidden, it is GONE, and
        // startProgressAnimation then does nothing because isShown is false.
        updateProgressBar.setVisibility(SettingsManager.isUpdateStatusShown(getContext()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the animation while paused; it is restarted only by a later startProgressAnimation
        // from the presenter.
        updateProgressBar.stopAnimation();
    }

    @Override
    public void setStandaloneVisible(boolean visible) {
        // stateVH is null after onDestroy, so presenter calls arriving late are dropped.
        if (stateVH != null) {
            stateVH.setStandaloneVisible(visible);
        }
    }

    @Override
    public void setOfflineVisible(boolean visible) {
        if (advStateVH != null) {
            advStateVH.setOfflineVisible(visible);
        }
    }

    @Override
    public void setBalanceEnabled(boolean enabled) {
        if (advStateVH != null) {
            advStateVH.setBalanceEnabled(enabled);
        }
    }

    @Override
    public void setInfoEnabled(boolean enabled) {
        if (advStateVH != null) {
            advStateVH.setInfoEnabled(enabled);
        }
    }

    @Override
    public void startProgressAnimation() {
        // isShown is false when the bar or any ancestor is not visible, so a hidden indicator
        // never animates.
        if (updateProgressBar.isShown()) {
            updateProgressBar.startAnimation();
        }
    }

    @Override
    public void stopProgressAnimation() {
        updateProgressBar.stopAnimation();
    }

    @Override
    public void showUpdateInfoDialog() {
        // The result dialogs below all use showAllowingStateLoss, so they can appear even after
        // the activity has saved its state, and all share ErrorDialogFragment.TAG.
        ErrorDialogFragment.newInstance(R.string.battery_temperature_update_info)
                .showAllowingStateLoss(getFragmentManager(), ErrorDialogFragment.TAG);
    }

    @Override
    public void showUpdateInfoError() {
        ErrorDialogFragment.newInstance(R.string.info_exception_title, R.string.battery_temperature_error_info)
                .showAllowingStateLoss(getFragmentManager(), ErrorDialogFragment.TAG);
    }

    @Override
    public void showUpdateInfoAlert(long minutes) {
        // The minutes come from the presenter's too-early error and are formatted into the
        // interval message, e.g. 15 gives the text for a 15-minute wait.
        String interval = getResources().getString(R.string.battery_temperature_interval_info, minutes);
        ErrorDialogFragment.newInstance(interval)
                .showAllowingStateLoss(getFragmentManager(), ErrorDialogFragment.TAG);
    }

    @Override
    public void showGetBalanceDialog() {
        ErrorDialogFragment.newInstance(R.string.balance_update_info)
                .showAllowingStateLoss(getFragmentManager(), ErrorDialogFragment.TAG);
    }

    @Override
    public void showGetBalanceError() {
        ErrorDialogFragment.newInstance(R.string.info_exception_title, R.string.balance_error_info)
                .showAllowingStateLoss(getFragmentManager(), ErrorDialogFragment.TAG);
    }

    @Override
    public void showGetBalanceAlert(long minutes) {
        // Same as the info alert, but with the balance interval message.
        String interval = getResources().getString(R.string.balance_interval_info, minutes);
        ErrorDialogFragment.newInstance(interval)
                .showAllowingStateLoss(getFragmentManager(), ErrorDialogFragment.TAG);
    }

    /**
     * Returns false when there is no drawer host, so menu items then behave as if the drawer were
     * closed.
     */
    private boolean isDrawerOpen() {
        if (drawerAdapter != null) {
            return drawerAdapter.isDrawerOpen();
        }
        return false;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_main_control, menu);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Example: device with scoring but no CAN info, drawer closed: get-info, scoring and
        // controls show, CAN info hides; with the drawer open get-info and controls hide while
        // scoring stays; with no device only nothing device-related shows.
        boolean hasDevice = device != null;
        boolean scoring = device != null && device.hasScoring();
        boolean canInfo = device != null && device.hasCanInfo();
        boolean drawerOpen = isDrawerOpen();
        menu.findItem(R.id.action_get_info).setVisible((scoring || canInfo) && !drawerOpen);
        menu.findItem(R.id.action_scoring).setVisible(scoring);
        menu.findItem(R.id.action_can_info).setVisible(canInfo);
        menu.findItem(R.id.action_controls).setVisible(hasDevice && !drawerOpen);

        // Demo mode overrides the rule above and always hides the controls item.
        if (DemoUtil.isDemoMode(getContext())) {
            menu.findItem(R.id.action_controls).setVisible(false);
        }
    }

    @SuppressWarnings("PMD.SwitchDensity")
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Items not handled here, including get-info, go to the default handling and yield its
        // result.
        switch(item.getItemId()) {
            case R.id.action_controls:
                ControlsActivity.start(getContext());
                return true;
            case R.id.action_scoring:
                ScoringActivity.start(getContext());
                return true;
            case R.id.action_can_info:
                OBDActivity.start(getContext());
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        // Each holder is told to release its views once the fragment's view is gone.
        super.onDestroyView();
        if (stateVH != null) {
            stateVH.destroyView();
        }
        if (commandVH != null) {
            commandVH.destroyView();
        }
        if (advStateVH != null) {
            advStateVH.destroyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the holders here is what the null checks in the forwarding methods guard
        // against.
        stateVH = null;
        commandVH = null;
        advStateVH = null;
    }

    @Nullable
    public LifecycleActivity getLifecycleActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof LifecycleActivity) {
            return (LifecycleActivity) activity;
        }
        return null;
    }

    @Override
    public boolean onTapDown(@Nullable ControlItem item) {
        // Returns true only when the accidental-press notice is shown; the flag is cleared right
        // after, so the notice appears at most once until it is set again.
        if (item == null) {
            return false;
        }
        if (AccidentalPressingUtil.shouldNotify(getContext())) {
            AccidentalPressingDialogFragment.newInstance()
                    .showAllowingStateLoss(getFragmentManager(), AccidentalPressingDialogFragment.TAG);
            AccidentalPressingUtil.setShouldNotify(getContext(), false);
            return true;
        }
        return false;
    }

    @Override
    public void onProgressUpdate(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void onLongTap(@Nullable ControlItem item) {
        if (item == null) {
            return;
        }
        // Sends the command with the last received device, which is null until showDevice has
        // stored one.
        viewDelegate.performCmd(device, item);
    }

    @Override
    public void onBalanceUpdateClick(View v) {
        // Balance and info taps only start requests; results come back as the show dialog, alert
        // or error calls.
        getPresenter().getBalance();
    }

    @Override
    public void onInfoUpdateClick(View v) {
        getPresenter().updateInfo();
    }

    @Override
    public void showCmdProgress(Control.Type command) {
        if (commandVH != null) {
            commandVH.showCmdProgress(command);
        }
    }

    @Override
    public void hideCmdProgress() {
        if (commandVH != null) {
            commandVH.hideCmdProgress();
        }
    }

    @Override
    public void showCmdError(CmdStateFailed error) {
        // Logged here before the delegate decides how to present the failure.
        SLog.w(ControlView.TAG, "[showCmdError] error: %s", error);
        viewDelegate.showCmdError(error);
    }

    @Override
    public void showDevice(@Nullable Device device) {
        // A null device is ignored, so the previously shown device and menu stay as they were.
        if (device == null) {
            return;
        }

        this.device = device;

        if (stateVH != null) {
            stateVH.updateState(device);
        }
        if (commandVH != null) {
            commandVH.showDevice(device);
        }
        if (advStateVH != null) {
            advStateVH.showDevice(device);
        }

        // Menu visibility depends on this device's scoring and CAN-info flags, so the menu is
        // rebuilt after each device.
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void showEmpty() {
        // Clearing the device hides all device-dependent menu items on the next menu preparation.
        device = null;
        getActivity().supportInvalidateOptionsMenu();
    }
}
