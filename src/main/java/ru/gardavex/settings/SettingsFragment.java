/*
 * Builds the application settings list and reacts to taps on its items. When the hosting activity
 * is created, addApplicationCategory fills the inherited adapter with keyed items whose check
 * marks and summaries come from SettingsManager; onItemClick then dispatches on each tapped item's
 * key to flip a stored flag, open another screen or dialog, or start and stop TagService. The BLE
 * switch is kept in step through setBleOn from three places: tag broadcasts received between
 * onResume and onPause, the Bluetooth-enable result in onActivityResult, and direct taps. The
 * location switch falls back to SettingsFragmentPermissionsDispatcher, which calls back into
 * locationPermission or the denial handlers.
 */
package ru.gardavex.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import java.util.List;

import permissions.dispatcher.PermissionRequest;

import ru.gardavex.R;
import ru.gardavex.access.AccessActivity;
import ru.gardavex.app.service.TagService;
import ru.gardavex.auth.OtpAuthActivity;
import ru.gardavex.ble.TagManager;
import ru.gardavex.ble.util.BluetoothUtil;
import ru.gardavex.core.DemoUtil;
import ru.gardavex.newdevice.NewDeviceActivity;
import ru.gardavex.settings.storage.SettingsStorageFragment;
import ru.gardavex.slnet.api.user.device.DeviceBrief;
import ru.gardavex.util.PermissionUtil;

/**
 * Items are added to and looked up in the adapter inherited from PreferenceFragment by string key,
 * so the keys used in addApplicationCategory, onItemClick and setBleOn must stay identical.
 */
public class SettingsFragment extends PreferenceFragment {

    public static final String TAG = SettingsFragment.class.getSimpleName();

    public static final String SETTINGS_APPLICATION_SECURITY = "settings_application_security";
    private static final String SETTINGS_APPLICATION = "settings_application";
    private static final String DEVICE_SETTINGS_ADD = "settings_device_add";
    private static final String DEVICE_SETTINGS_CATEGORY = "settings_device";
    private static final String SETTINGS_WIDGET_SETTINGS = "settings_widget_security";
    /**
     * Device items are keyed as this prefix plus the device id, so id "42" gives
     * "settings_device_42"; getDeviceBrief and isDeviceItem match keys in that form.
     */
    private static final String DEVICE_PREFIX = "settings_device_";

    /**
     * Request code passed to AccessActivity; onActivityResult opens the security screen only when
     * that request comes back with RESULT_OK.
     */
    public static final int SECURITY_SETTINGS_ACCESS = 1;

    private static final int NOTIFICATION_ID = -99;
    private static final int REQUEST_ENABLE_BT_W5 = 5;
    /**
     * Request code for the system prompt that asks the user to turn Bluetooth on, started from the
     * BLE item.
     */
    private static final int REQUEST_ENABLE_BT = 2;

    /**
     * Maps theme display names to stored theme values by array index; built in onCreate so it
     * exists before onActivityCreated reads it for the theme summary.
     */
    private NameValueHolder themesHolder;
    private List<DeviceBrief> deviceBriefs;

    /**
     * Mirrors tag start and stop broadcasts into the BLE switch, treating a failed start the same
     * as a stop. Bluetooth adapter changes are only logged, and only when the state is STATE_OFF.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case TagManager.ACTION_TAG_STARTED:
                    setBleOn(true);
                    break;
                case TagManager.ACTION_TAG_STOPPED:
                    setBleOn(false);
                    break;
                case TagManager.ACTION_TAG_START_FAILED:
                    setBleOn(false);
                    break;
            }
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_OFF) {
                    Log.d("STATE_OFF", getTag());
                }
            }
        }
    };

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themesHolder = new NameValueHolder(getActivity(), R.array.settings_application_theme_names, R.array.settings_application_theme_values);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is built here, after the activity exists, because item titles and stored values
        // are read through getActivity() and getString().
        addApplicationCategory();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SECURITY_SETTINGS_ACCESS:
                // A cancelled or failed access check leaves the settings list as it is.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }

                SecuritySettingsFragment securitySettingsFragment = SecuritySettingsFragment
                        .newInstance();
                // Added to the back stack under its class name so Back returns to this list.
                getFragmentManager().beginTransaction().replace(R.id.activity_settings, securitySettingsFragment)
                        .addToBackStack(securitySettingsFragment.getClass().getSimpleName()).commit();
                break;
            case REQUEST_ENABLE_BT:
                // Only when the user agreed to turn Bluetooth on are the switch set and the tag
                // service started; a refusal changes neither.
                if (resultCode == Activity.RESULT_OK) {
                    setBleOn(true);
                    TagService.start(getActivity());
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.action_settings);

        //Register BroadcastReceiver
        IntentFilter filter = new IntentFilter();
        filter.addAction(TagManager.ACTION_TAG_STARTED);
        filter.addAction(TagManager.ACTION_TAG_START_FAILED);
        filter.addAction(TagManager.ACTION_TAG_STOPPED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Paired with unregisterReceiver in onPause. Broadcasts sent while paused are not seen
        // here.
        // RECEIVER_NOT_EXPORTED exists only from API 33. System broadcasts still arrive.
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatch is by key alone, so a tapped item whose key matches no branch below does
        // nothing.
        Item item = (Item) getAdapter().getItem(position);
        if (DEVICE_SETTINGS_ADD.equals(item.getKey())) {
            NewDeviceActivity.start(getContext());
        } else if (SETTINGS_APPLICATION_SECURITY.equals(item.getKey())) {
            AccessActivity.startFromSettings(this, SECURITY_SETTINGS_ACCESS);
        } else if ("settings_application_stay_demo".equals(item.getKey())) {
            // Toggle pattern shared by the switch items below: read the stored flag, store its
            // negation, update the item's check mark, then refresh the list so the new mark is
            // drawn.
            boolean stayDemo = SettingsManager.isStayDemo(getActivity());
            SettingsManager.setStayDemo(getActivity(), !stayDemo);
            ((CompoundPreferenceItem) item).setChecked(!stayDemo);
            getAdapter().notifyDataSetChanged();
        } else if ("settings_application_sounds".equals(item.getKey())) {
            SoundsFragment agree = SoundsFragment.newInstance();
            // Goes through replace(), which tags the fragment and commits allowing state loss.
            replace(agree);
        } else if ("settings_application_storage".equals(item.getKey())) {
            SettingsStorageFragment storageFragment = SettingsStorageFragment.newInstance();
            replace(storageFragment);
        } else if (SETTINGS_WIDGET_SETTINGS.equals(item.getKey())) {
            final WidgetSettingsFragment widgetSecuritySettingsFragment = WidgetSettingsFragment.newInstance();
            // Unlike replace(), this transaction sets no fragment tag and uses a plain commit.
            getFragmentManager().beginTransaction().replace(R.id.activity_settings, widgetSecuritySettingsFragment)
                    .addToBackStack(widgetSecuritySettingsFragment.getClass().getSimpleName()).commit();
        } else if ("settings_application_update_status_shown".equals(item.getKey())) {
            boolean updateStatusShown = SettingsManager.isUpdateStatusShown(getActivity());
            SettingsManager.setUpdateStatusShown(getActivity(), !updateStatusShown);
            ((CompoundPreferenceItem) item).setChecked(!updateStatusShown);
            getAdapter().notifyDataSetChanged();
        } else if ("settings_application_grouped_notifications".equals(item.getKey())) {
            boolean groupedNotifications = SettingsManager.isNotificationsGrouped(getActivity());
            SettingsManager.setGroupedNotifications(getActivity(), !groupedNotifications);
            ((CompoundPreferenceItem) item).setChecked(!groupedNotifications);
            getAdapter().notifyDataSetChanged();
        } else if ("settings_application_stay_awake".equals(item.getKey())) {
            boolean stayAwake = SettingsManager.isStayAwake(getActivity());
            SettingsManager.setStayAwake(getActivity(), !stayAwake);
            ((CompoundPreferenceItem) item).setChecked(!stayAwake);
            getAdapter().notifyDataSetChanged();
        } else if ("settings_application_wear".equals(item.getKey())) {
            OtpAuthActivity.start(getContext());
        } else if ("settings_application_theme".equals(item.getKey())) {
            // The dialog lists the theme names in array order, so the index `which` maps to a
            // value and name through themesHolder.
            new AlertDialog.Builder(getActivity()).setTitle(R.string.settings_application_theme)
                    .setItems(R.array.settings_application_theme_names, ((dialog, which) -> {
                        String value = themesHolder.valueByIndex(which);
                        // Compared before saving, since after saveTheme the stored value would
                        // always equal the pick; choosing the theme already in use only rewrites
                        // the summary and shows no apply dialog.
                        boolean changed = !value.equals(SettingsManager.getTheme(getActivity()));
                        SettingsManager.saveTheme(getActivity(), value);
                        ((PreferenceItem) item).setSummary(themesHolder.nameByIndex(which));
                        getAdapter().notifyDataSetChanged();
                        if (changed) {
                            new ApplyThemeDialogFragment().show(getChildFragmentManager(), ApplyThemeDialogFragment.TAG);
                        }
                    })).setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else if ("settings_application_ble".equals(item.getKey())) {
            // isTurned is the stored switch state. Switching on while the Bluetooth adapter is off
            // first asks the system to enable it and returns; onActivityResult completes the
            // switch-on if the user agrees.
            boolean isTurned = SettingsManager.isBleOn(getActivity());
            if (!isTurned && !BluetoothUtil.isBluetoothEnabled(getActivity())) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                return;
            }
            setBleOn(!isTurned);
            // The service follows the new state: it is stopped when the switch was on and started
            // when it was off.
            if (isTurned) {
                TagService.stop(getActivity());
            } else {
                TagService.start(getActivity());
            }
        } else if ("settings_application_gps".equals(item.getKey())) {
            // Switching off needs no permission or provider check; switching on needs location
            // permission and at least one enabled network or GPS provider.
            boolean isGpsEnabled = SettingsManager.isLocationShown(getActivity());
            if (isGpsEnabled || PermissionUtil.isLocationPermissionGranted(getContext())) {
                boolean isGPSProviderEnable = isLocationProviderEnabled();

                if (isGpsEnabled || isGPSProviderEnable) {
                    SettingsManager.setLocationShown(getActivity(), !isGpsEnabled);
                    ((CompoundPreferenceItem) item).setChecked(!isGpsEnabled);
                } else {
                    // Permission is held but no provider is on, so the user is offered the system
                    // location settings instead of storing the flag.
                    showDialogAndSetCheck((CompoundPreferenceItem) item);
                }
                getAdapter().notifyDataSetChanged();
            }
            else {
                // Without permission the dispatcher asks for it and later calls locationPermission
                // with this same item once it is granted.
                SettingsFragmentPermissionsDispatcher.locationPermissionWithPermissionCheck(this, item);
            }
        }
    }

    /**
     * Stores and shows the BLE state only where BLE advertising is supported; elsewhere it shows a
     * toast and leaves both the stored flag and the switch untouched. The switch is found in the
     * adapter by its key.
     */
    private void setBleOn(boolean bleOn) {
        if (BluetoothUtil.isBleAdvertisingSupported(getActivity())) {
            SettingsManager.setBleOn(getActivity(), bleOn);
            ((CompoundPreferenceItem) getAdapter().findItem("settings_application_ble")).setChecked(bleOn);
            getAdapter().notifyDataSetChanged();
        }
        else {
            Toast.makeText(getActivity(), R.string.settings_ble_advertising_not_supported, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Appends items in display order with a divider after each except the last. Demo mode decides
     * between the security item and the stay-in-demo switch, so exactly one of the two appears,
     * and it also disables the widget and wear items.
     */
    private void addApplicationCategory() {
        CategoryItem cat = new CategoryItem(SETTINGS_APPLICATION, getString(R.string.settings_application));
        getAdapter().addItem(cat);

        if (!DemoUtil.isDemoMode(getActivity())) {
            PreferenceItem item = new PreferenceItem();
            item.setKey(SETTINGS_APPLICATION_SECURITY);
            item.setTitle(getString(R.string.settings_application_security));
            item.setSummary(getSecuritySummary());
            getAdapter().addItem(item);
            getAdapter().addPreferenceDivider();
        }

        if (DemoUtil.isDemoMode(getActivity())) {
            CompoundPreferenceItem stayInDemoModeItem = new SwitchPreferenceItem();
            stayInDemoModeItem.setKey("settings_application_stay_demo");
            stayInDemoModeItem.setTitle(getString(R.string.settings_application_stay_demo));
            stayInDemoModeItem.setSummary(getString(R.string.settings_application_stay_demo_desc));
            stayInDemoModeItem.setChecked(SettingsManager.isStayDemo(getActivity()));
            getAdapter().addItem(stayInDemoModeItem);
            getAdapter().addPreferenceDivider();
        }

        PreferenceItem sounds = new PreferenceItem();
        sounds.setKey("settings_application_sounds");
        sounds.setTitle(getString(R.string.settings_application_sounds));
        getAdapter().addItem(sounds);
        getAdapter().addPreferenceDivider();

        PreferenceItem storage = new PreferenceItem();
        storage.setKey("settings_application_storage");
        storage.setTitle(getString(R.string.settings_application_storage));
        getAdapter().addItem(storage);
        getAdapter().addPreferenceDivider();

        PreferenceItem widget = new PreferenceItem();
        widget.setKey(SETTINGS_WIDGET_SETTINGS);
        widget.setTitle(getString(R.string.settings_widget_settings));
        widget.setSummary(getWidgetSettingsSummary());
        // A disabled item still receives touches, which the handler below turns into the demo
        // restriction message.
        widget.setEnabled(!DemoUtil.isDemoMode(getContext()));
        // On ACTION_DOWN over a disabled item it shows the demo restriction toast, performs a
        // click on the view and consumes the event; for an enabled item or any other action it
        // returns false so normal handling goes on.
        widget.onClickAction = (view, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                if (!widget.isEnabled()) {
                    Toast.makeText(getContext(), R.string.demo_restriction, Toast.LENGTH_SHORT).show();
                    view.performClick();
                    return true;
                }
            }

            return false;
        };
        getAdapter().addItem(widget);

        getAdapter().addPreferenceDivider();

        CompoundPreferenceItem updateStatusShown = new SwitchPreferenceItem();
        updateStatusShown.setKey("settings_application_update_status_shown");
        updateStatusShown.setTitle(getString(R.string.settings_application_update_status));
        updateStatusShown.setChecked(SettingsManager.isUpdateStatusShown(getActivity()));
        getAdapter().addItem(updateStatusShown);
        getAdapter().addPreferenceDivider();

        CompoundPreferenceItem groupedNotifications = new SwitchPreferenceItem();
        groupedNotifications.setKey("settings_application_grouped_notifications");
        groupedNotifications.setTitle(getString(R.string.settings_application_grouped_notifications));
        groupedNotifications.setChecked(SettingsManager.isNotificationsGrouped(getActivity()));
        getAdapter().addItem(groupedNotifications);
        getAdapter().addPreferenceDivider();

        PreferenceItem theme = new PreferenceItem();
        theme.setKey("settings_application_theme");
        theme.setTitle(getString(R.string.settings_application_theme));
        // The summary is the display name that matches the stored theme value.
        theme.setSummary(themesHolder.nameByValue(SettingsManager.getTheme(getActivity())));
        getAdapter().addItem(theme);
        getAdapter().addPreferenceDivider();

        CompoundPreferenceItem stayAwake = new SwitchPreferenceItem();
        stayAwake.setKey("settings_application_stay_awake");
        stayAwake.setTitle(getString(R.string.settings_application_stay_awake));
        stayAwake.setSummary(getString(R.string.settings_application_stay_awake_desc));
        stayAwake.setChecked(SettingsManager.isStayAwake(getActivity()));
        getAdapter().addItem(stayAwake);
        getAdapter().addPreferenceDivider();

        CompoundPreferenceItem gpsOnly = new SwitchPreferenceItem();
        gpsOnly.setKey("settings_application_gps");
        gpsOnly.setTitle(getString(R.string.settings_application_gps));
        gpsOnly.setSummary(getString(R.string.settings_application_gps_desc));
        gpsOnly.setChecked(SettingsManager.isLocationShown(getActivity()));
        getAdapter().addItem(gpsOnly);
        getAdapter().addPreferenceDivider();

        PreferenceItem wear = new PreferenceItem();
        wear.setKey("settings_application_wear");
        wear.setTitle(getString(R.string.settings_application_wear));
        wear.setSummary(getString(R.string.notification_add_wear_device));
        wear.setEnabled(!DemoUtil.isDemoMode(getContext()));
        // Same touch handling as the widget item, checked against this item's own enabled state.
        wear.onClickAction = (view, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                if (!wear.isEnabled()) {
                    Toast.makeText(getContext(), R.string.demo_restriction, Toast.LENGTH_SHORT).show();
                    view.performClick();
                    return true;
                }
            }

            return false;
        };
        getAdapter().addItem(wear);
    }

    /**
     * Returns one summary by priority. Fast enter counts only when no PIN, password, pattern or
     * fingerprint login is on; after it come PIN, pattern, fingerprint and password in that order.
     * For example, fast enter on with PIN and fingerprint both on gives the PIN summary.
     */
    public String getSecuritySummary() {
        boolean fastEnterOn = SettingsManager.isFastEnter(getActivity());
        boolean pinOn = SettingsManager.shouldLoginByPIN(getActivity());
        boolean passOn = SettingsManager.shouldLoginByPass(getActivity());
        boolean patternOn = SettingsManager.shouldLoginByPatternLock(getActivity());
        boolean fprintOn = SettingsManager.shouldLoginByFingerprint(getActivity());
        boolean loginByFprint = fprintOn;
        boolean hasLockScreenProtection = pinOn || passOn || patternOn || loginByFprint;
        boolean showFastEnter = fastEnterOn && !hasLockScreenProtection;

        if (showFastEnter) {
            return getString(R.string.settings_security_fast_enter_enabled);
        }

        if (pinOn) {
            return getString(R.string.settings_security_pin);
        }

        if (patternOn) {
            return getString(R.string.settings_security_pattern_lock);
        }

        if (fprintOn) {
            return getString(R.string.settings_security_fingerprint);
        }

        if (passOn) {
            return getString(R.string.settings_security_password);
        }

        // Reached only when every login method and fast enter are off.
        return getString(R.string.settings_security_fast_enter_disabled);
    }

    /**
     * Gives an empty string in place of a missing device or a null name.
     */
    private String getName(DeviceBrief device) {
        if (device == null || device.getName() == null) {
            return "";
        }
        return device.getName();
    }

    /**
     * Gives an empty string in place of a missing device or a null type name.
     */
    private String getTypeName(DeviceBrief device) {
        if (device == null || device.getTypeName() == null) {
            return "";
        }
        return device.getTypeName();
    }

    /**
     * Returns the brief whose prefixed id equals the item key, skipping null briefs and briefs
     * without an id; returns null when nothing matches or the item, its key or the list is null.
     */
    private DeviceBrief getDeviceBrief(Item item) {
        if (item == null || item.getKey() == null || deviceBriefs == null) {
            return null;
        }
        for (DeviceBrief brief : deviceBriefs) {
            if (brief == null || brief.getDeviceId() == null) {
                continue;
            }
            String valueToMatch = DEVICE_PREFIX + brief.getDeviceId();
            if (item.getKey().equals(valueToMatch)) {
                return brief;
            }
        }
        return null;
    }

    /**
     * Same matching rule as getDeviceBrief, reduced to whether any brief matched.
     */
    private boolean isDeviceItem(Item item) {
        if (item == null || item.getKey() == null || deviceBriefs == null) {
            return false;
        }
        for (DeviceBrief brief : deviceBriefs) {
            if (brief == null || brief.getDeviceId() == null) {
                continue;
            }
            String valueToMatch = DEVICE_PREFIX + brief.getDeviceId();
            if (item.getKey().equals(valueToMatch)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Neither button stores the location flag: Settings opens the system location settings and
     * leaves the check mark alone, while Cancel only unchecks the item. Being non-cancelable, the
     * dialog can only be closed by one of the two buttons.
     */
    private void showDialogAndSetCheck(CompoundPreferenceItem item) {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.attention)
                .setMessage(R.string.gps_dialog_msg)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_settings, (dialogInterface, i) -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> item.setChecked(false)).show();
    }

    /**
     * True when either the network or the GPS provider is enabled.
     */
    public boolean isLocationProviderEnabled() {
        final LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Runs once location permission is held. With no provider enabled it first shows the settings
     * dialog, then stores and shows the provider state, so the switch ends up on only while a
     * provider is enabled.
     */
    public void locationPermission(Item item) {
        if (!isLocationProviderEnabled()) {
            showDialogAndSetCheck((CompoundPreferenceItem) item);
        }
        SettingsManager.setLocationShown(getActivity(), isLocationProviderEnabled());
        ((CompoundPreferenceItem) item).setChecked(isLocationProviderEnabled());
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to the dispatcher
        SettingsFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Called by the dispatcher when location permission is denied, from the rationale dialog's
     * Deny button or from the system prompt while a rationale can still be shown.
     */
    void onMapDenied() {
        Toast.makeText(getActivity(), R.string.location_permission_denied, Toast.LENGTH_LONG).show();
    }

    /**
     * Called by the dispatcher when a rationale should be shown before the system prompt.
     */
    void showRationaleForLocation(PermissionRequest request) {
        showRationaleDialog(R.string.rational_dialog_location_permission, request);
    }

    // Called when the user has denied the permission and checked "Never ask again"
    void onLocationNeverAskAgain() {
        Toast.makeText(getActivity(), R.string.location_permission_never_ask_again, Toast.LENGTH_LONG).show();
    }

    /**
     * The dialog cannot be dismissed, so the user must pick Allow, which asks the system for the
     * permission, or Deny, which reports the denial through the request.
     */
    private void showRationaleDialog(@StringRes int messageResId, final PermissionRequest request) {
        new AlertDialog.Builder(getActivity())
                .setPositiveButton(getResources().getString(R.string.button_allow), (dialog, button) -> request.proceed())
                .setNegativeButton(getResources().getString(R.string.button_deny), (dialog, button) -> request.cancel())
                .setCancelable(false)
                .setMessage(messageResId)
                .show();
    }

    /**
     * The fragment's simple class name serves as both its tag and its back stack entry name;
     * commitAllowingStateLoss keeps the commit from throwing when the activity state has already
     * been saved.
     */
    private void replace(Fragment fragment) {
        String className = fragment.getClass().getSimpleName();
        getFragmentManager().beginTransaction()
                .replace(R.id.activity_settings, fragment, className)
                .addToBackStack(className)
                .commitAllowingStateLoss();

    }

    /**
     * Reads enabled in demo mode, or when both fast enter and widget control without auth are on,
     * and off otherwise; for example, fast enter on with widget control off outside demo gives
     * off.
     */
    private String getWidgetSettingsSummary() {
        boolean isDemo = DemoUtil.isDemoMode(getContext());
        boolean isWidgetControlWithoutAuthEnabled = SettingsManager.isFastEnter(getContext()) && SettingsManager.isWidgetControlWithoutAuth(getContext());
        String enabledString = getContext().getString((isDemo || isWidgetControlWithoutAuthEnabled) ? R.string.enabled : R.string.off);
        return getContext().getString(R.string.widget_settings_summary, enabledString);
    }
}
