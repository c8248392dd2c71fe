/*
 * Edits a device's remote start settings on a local copy. The presenter delivers a RemoteStart
 * through showSettings, which keeps it as origRemoteStart, makes newRemoteStart from its copy and
 * builds one row per setting. Taps change only newRemoteStart, and changed refreshes the rows and
 * the menu. The accept item shows only while the two differ, and pressing it hands newRemoteStart
 * to the presenter's save. Load and save errors both close the activity once their dialog is
 * dismissed.
 */
package ru.gardavex.settings.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import ru.gardavex.R;
import ru.gardavex.dialog.ErrorDialogs;
import ru.gardavex.settings.MvpPreferenceFragment;
import ru.gardavex.settings.PreferenceFragment;
import ru.gardavex.settings.device.alarm.SettingsAlarmFragment;
import ru.gardavex.slnet.api.v2.device.settings.RemoteStart;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Remote start settings of the selected device: on/off, warm-up time, start by period, by temperature
 * and by clock, start by battery (when the device has it) and the alarm clocks (when the device has
 * wakeups). Edits stay here until the accept item hands them to the presenter.
 */
public class AutostartSettingsFragment extends MvpPreferenceFragment<AutostartSettingsView, AutostartSettingsPresenter>
        implements AutostartSettingsView {

    /**
     * Row keys. onItemClick, valueOf and setValue switch on them, so each row's key picks its
     * editor and its field.
     */
    public static final String SETTINGS_AUTOSTART_ENABLED = "settings_autostart_enabled";
    public static final String SETTINGS_AUTOSTART_WARM_UP = "settings_autostart_warm_up";
    public static final String SETTINGS_AUTOSTART_PERIOD = "settings_autostart_period";
    public static final String SETTINGS_AUTOSTART_TEMP = "settings_autostart_temp";
    public static final String SETTINGS_AUTOSTART_CLOCK = "settings_autostart_clock";
    public static final String SETTINGS_AUTOSTART_BATTERY = "settings_autostart_battery";
    public static final String SETTINGS_AUTOSTART_ALARMS = "settings_autostart_alarms";

    /**
     * The settings as received, compared with newRemoteStart to decide whether accept is shown.
     * Null until the first showSettings.
     */
    private RemoteStart origRemoteStart;
    /**
     * Working copy, changed by the switch and the value dialogs and passed to save.
     */
    private RemoteStart newRemoteStart;

    public static Fragment newInstance() {
        return new AutostartSettingsFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Needed so that onCreateOptionsMenu and onPrepareOptionsMenu are called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public AutostartSettingsPresenter createPresenter() {
        return new AutostartSettingsPresenter(AndroidSchedulers.mainThread());
    }

    @Override
    public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(R.string.settings_device_autostart);
        // Runs after super, which has already forwarded onViewCreated to the mvp delegate.
        getPresenter().getSettings();
    }

    @Override
    public void showLoadingProgress() {
        showProgress(R.string.data_loading);
    }

    @Override
    public void showSavingProgress() {
        showProgress(R.string.saving);
    }

    @Override
    public void showGetError(Throwable e) {
        // Both error dialogs finish the whole settings activity on dismiss, not only this screen.
        ErrorDialogs.showSettingsGetError(getContext(), dialogInterface -> goBack());
    }

    @Override
    public void showSaveError(Throwable e) {
        ErrorDialogs.showSettingsSaveError(getContext(), dialogInterface -> goBack());
    }

    @Override
    public void showToast() {
        Toast.makeText(getActivity(), R.string.settings_device_saving, Toast.LENGTH_LONG).show();
    }

    @Override
    public void goBack() {
        getActivity().finish();
    }

    @Override
    public void showSettings(RemoteStart settings, boolean byBattery, boolean byAlarms) {
        origRemoteStart = settings;
        // Every call resets the working copy, dropping any unsaved edits, and rebuilds the list
        // from an empty adapter.
        newRemoteStart = settings.copy();

        getAdapter().clear();

        PreferenceFragment.SwitchPreferenceItem enabledItem = new PreferenceFragment.SwitchPreferenceItem();
        enabledItem.setKey(SETTINGS_AUTOSTART_ENABLED);
        enabledItem.setTitle(getString(R.string.settings_device_autostart));
        // A null enabled flag shows as off.
        enabledItem.setChecked(Boolean.TRUE.equals(settings.getEnabled()));
        getAdapter().addItem(enabledItem);
        getAdapter().addPreferenceDivider();

        addValueItem(SETTINGS_AUTOSTART_WARM_UP, R.string.settings_autostart_warm_up, settings.getWarmUp());
        addValueItem(SETTINGS_AUTOSTART_PERIOD, R.string.settings_autostart_period, settings.getPeriodStart());
        addValueItem(SETTINGS_AUTOSTART_TEMP, R.string.settings_autostart_temp, settings.getTempStart());
        addValueItem(SETTINGS_AUTOSTART_CLOCK, R.string.settings_autostart_clock, settings.getClockStart());
        // The battery and alarm rows appear only when the presenter passes true for them.
        if (byBattery) {
            addValueItem(SETTINGS_AUTOSTART_BATTERY, R.string.settings_autostart_battery, settings.getBatteryStart());
        }
        if (byAlarms) {
            PreferenceFragment.PreferenceItem alarmsItem = new PreferenceFragment.PreferenceItem();
            alarmsItem.setKey(SETTINGS_AUTOSTART_ALARMS);
            alarmsItem.setTitle(getString(R.string.settings_autostart_alarms));
            getAdapter().addItem(alarmsItem);
            getAdapter().addPreferenceDivider();
        }
    }

    private void addValueItem(String key, int titleId, Object value) {
        PreferenceFragment.PreferenceItem item = new PreferenceFragment.PreferenceItem();
        item.setKey(key);
        item.setTitle(getString(titleId));
        // A null value means the start condition is off and shows the off text; a value of 20
        // shows as "20".
        item.setSummary(value == null ? getString(R.string.off) : String.valueOf(value));
        getAdapter().addItem(item);
        getAdapter().addPreferenceDivider();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_accept, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem accept = menu.findItem(R.id.action_accept);
        if (accept != null) {
            // Accept stays hidden until showSettings has run, and whenever the working copy equals
            // the original.
            accept.setVisible(origRemoteStart != null && !origRemoteStart.equals(newRemoteStart));
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_accept) {
            return super.onOptionsItemSelected(item);
        }
        // Hidden at once so the same copy cannot be sent twice by a second tap. It reappears when
        // the menu is prepared again and the copies still differ.
        item.setVisible(false);
        getPresenter().save(newRemoteStart);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PreferenceFragment.Item item = (PreferenceFragment.Item) getAdapter().getItem(position);
        // Ignores taps before the first showSettings and on rows without a key.
        if (newRemoteStart == null || item.getKey() == null) {
            return;
        }
        switch (item.getKey()) {
            case SETTINGS_AUTOSTART_ENABLED:
                PreferenceFragment.SwitchPreferenceItem switchItem = (PreferenceFragment.SwitchPreferenceItem) item;
                // The switch is flipped on the row first, and its new state is then copied into
                // the working copy.
                switchItem.setChecked(!switchItem.isChecked());
                newRemoteStart.setEnabled(switchItem.isChecked());
                changed();
                break;
            case SETTINGS_AUTOSTART_ALARMS:
                // The alarm screen replaces the whole settings screen and goes on the back stack,
                // so back returns here.
                getFragmentManager().beginTransaction()
                        .replace(R.id.activity_settings, SettingsAlarmFragment.newInstance())
                        .addToBackStack(SettingsAlarmFragment.class.getSimpleName())
                        .commit();
                break;
            default:
                showValueDialog((PreferenceFragment.PreferenceItem) item);
        }
    }

    /**
     * Asks for a number; an entry that is not a number is refused with a toast, an empty entry
     * turns the start condition off.
     */
    private void showValueDialog(PreferenceFragment.PreferenceItem item) {
        // Battery takes a decimal entry and the other rows take signed whole numbers, matching the
        // Double and Integer parsing below.
        final boolean battery = SETTINGS_AUTOSTART_BATTERY.equals(item.getKey());
        final EditText edit = new EditText(getActivity());
        edit.setInputType(battery
                ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                : InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        // Prefills from the working copy, so an edited value is shown rather than the received
        // one.
        Object current = valueOf(item.getKey());
        if (current != null) {
            edit.setText(String.valueOf(current));
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(item.getTitle())
                .setView(edit)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    String text = edit.getText().toString().trim();
                    try {
                        if (battery) {
                            // Examples: "" turns the condition off, and "-5" for temperature
                            // stores -5. "12.5" stores 12.5 for battery but makes Integer.valueOf
                            // throw for the other rows.
                            newRemoteStart.setBatteryStart(text.isEmpty() ? null : Double.valueOf(text));
                        } else {
                            setValue(item.getKey(), text.isEmpty() ? null : Integer.valueOf(text));
                        }
                    } catch (NumberFormatException e) {
                        // On a bad entry nothing is stored and the dialog still closes, so the
                        // user reopens the row to try again.
                        Toast.makeText(getActivity(), R.string.incorrect_value, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The summary is read back from the working copy rather than from the text, so
                    // "007" shows as 7.
                    Object value = valueOf(item.getKey());
                    item.setSummary(value == null ? getString(R.string.off) : String.valueOf(value));
                    changed();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private Object valueOf(String key) {
        switch (key) {
            case SETTINGS_AUTOSTART_WARM_UP: return newRemoteStart.getWarmUp();
            case SETTINGS_AUTOSTART_PERIOD: return newRemoteStart.getPeriodStart();
            case SETTINGS_AUTOSTART_TEMP: return newRemoteStart.getTempStart();
            case SETTINGS_AUTOSTART_CLOCK: return newRemoteStart.getClockStart();
            case SETTINGS_AUTOSTART_BATTERY: return newRemoteStart.getBatteryStart();
            // The switch and alarm rows have no numeric value, so they fall through to null here.
            default: return null;
        }
    }

    /**
     * Battery has no case here because its Double value is set directly in showValueDialog.
     */
    private void setValue(String key, Integer value) {
        switch (key) {
            case SETTINGS_AUTOSTART_WARM_UP: newRemoteStart.setWarmUp(value); break;
            case SETTINGS_AUTOSTART_PERIOD: newRemoteStart.setPeriodStart(value); break;
            case SETTINGS_AUTOSTART_TEMP: newRemoteStart.setTempStart(value); break;
            case SETTINGS_AUTOSTART_CLOCK: newRemoteStart.setClockStart(value); break;
        }
    }

    private void changed() {
        // notifyDataSetChanged repaints the edited row, and invalidateOptionsMenu reruns
        // onPrepareOptionsMenu to show or hide accept.
        getAdapter().notifyDataSetChanged();
        getActivity().invalidateOptionsMenu();
    }
}
