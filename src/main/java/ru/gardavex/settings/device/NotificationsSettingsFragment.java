/*
 * Shows a checklist of push-notification switches for the selected device, loads them through the
 * presenter once the view exists, and saves them only after the user accepts the changes. The
 * presenter hands a Settings object to showSettings, which keeps the loaded config in
 * origPushConfig and builds the rows from it, while all edits go to newPushConfig. Every row tap
 * and every bulk on/off passes through setValue, which writes 1 or 0 into newPushConfig and
 * mirrors the checkbox. Each change invalidates the options menu, so onPrepareOptionsMenu can
 * compare the two configs and reveal the accept action, whose tap sends newPushConfig to the
 * presenter's save.
 */
package ru.gardavex.settings.device;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import ru.gardavex.R;
import ru.gardavex.dialog.ErrorDialogs;
import ru.gardavex.settings.MvpPreferenceFragment;
import ru.gardavex.settings.PreferenceFragment;
import ru.gardavex.slnet.api.device.push.PushConfig;

import rx.android.schedulers.AndroidSchedulers;

public class NotificationsSettingsFragment extends MvpPreferenceFragment<NotificationsSettingsView, NotificationsSettingsPresenter> implements NotificationsSettingsView {
    /**
     * Keys tag each checkbox row in init, and setValue switches on them to pick the PushConfig
     * setter, so a row's key and its case in setValue must stay in step.
     */
    public static final String SETTINGS_DEVICE_NOTIFICATIONS = "settings_device_notifications";
    public static final String SETTINGS_DEVICE_NOTIFICATIONS_COMMON = "settings_device_notifications_common";
    public static final String SETTINGS_DEVICE_NOTIFICATIONS_ALARM = "settings_device_notifications_alarm";
    public static final String SETTINGS_DEVICE_NOTIFICATIONS_ARB_ON = "settings_device_notifications_arb_on";
    public static final String SETTINGS_DEVICE_NOTIFICATIONS_ARB_OFF = "settings_device_notifications_arb_off";
    public static final String SETTINGS_DEVICE_NOTIFICATIONS_LOCK_ON = "settings_device_notifications_lock_on";
    public static final String SETTINGS_DEVICE_NOTIFICATIONS_LOCK_OFF = "settings_device_notifications_lock_off";
    public static final String SETTINGS_DEVICE_NOTIFICATIONS_ENGINE_ON = "settings_device_notifications_engine_on";
    public static final String SETTINGS_DEVICE_NOTIFICATIONS_ENGINE_OFF = "settings_device_notifications_engine_off";
    public static final String SETTINGS_DEVICE_NOTIFICATIONS_ADD_CHANNEL_ON = "settings_device_notifications_add_channel_on";
    public static final String SETTINGS_DEVICE_NOTIFICATIONS_ADD_CHANNEL_OFF = "settings_device_notifications_add_channel_off";
    public static final String SETTINGS_DEVICE_NOTIFICATIONS_ACCOUNT_REFILL = "settings_device_notifications_account_refill";
    public static final String SETTINGS_DEVICE_NOTIFICATIONS_ALL = "settings_device_notifications_all";

    /**
     * Config as delivered by the presenter, and the baseline for the accept action: it stays null
     * until showSettings runs, which keeps the accept action hidden before data arrives.
     */
    private PushConfig origPushConfig;
    /**
     * Working config that every setValue call edits and that the accept action sends to the
     * presenter's save.
     */
    private PushConfig newPushConfig;

    /**
     * Set from Settings before init runs, because init reads it to decide whether the balance and
     * common rows are added.
     */
    private boolean hasFirmwareVersion;

    /**
     * Returns a new instance of this fragment
     */
    public static Fragment newInstance() {
        return new NotificationsSettingsFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Without this the fragment gets no onCreateOptionsMenu or onPrepareOptionsMenu calls, so
        // the accept action could never appear.
        setHasOptionsMenu(true);
    }

    @Override
    public NotificationsSettingsPresenter createPresenter() {
        // Results reach the view callbacks on the Android main thread, since the presenter
        // observes on this scheduler before touching the view.
        return new NotificationsSettingsPresenter(AndroidSchedulers.mainThread());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(R.string.settings_device_notifications);

        // Starts the load; the result comes back through showSettings, or showGetError on failure.
        getPresenter().getSettings();
    }

    @Override
    public void showLoadingProgress() {
        showProgress(R.string.data_loading);
    }

    @Override
    public void showSettings(Settings settings) {
        // Must be stored before init, which reads the field rather than taking it as an argument.
        hasFirmwareVersion = settings.hasFirmwareVersion;
        init(settings.config);
    }

    @Override
    public void showSavingProgress() {
        showProgress(R.string.saving);
    }

    @Override
    public void goBack() {
        getActivity().finish();
    }

    @Override
    public void showSaveError(Throwable error) {
        // The Throwable is not shown; the callback given to the dialog finishes the activity, so a
        // failed save leaves the screen.
        ErrorDialogs.showSettingsSaveError(getContext(), dialog -> goBack());
    }

    @Override
    public void showGetError(Throwable error) {
        // As with a save error, the callback closes the activity, since there is no data to edit.
        ErrorDialogs.showSettingsGetError(getContext(), dialog -> goBack());
    }

    @Override
    public void showToast() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void init(PushConfig pushConfig) {
        // Keeps the loaded object as the baseline; only the result of copy() is edited, and the
        // accept action appears only while the two compare unequal.
        origPushConfig = pushConfig;
        newPushConfig = pushConfig.copy();
        // Clears old rows so a second delivery of settings rebuilds the list instead of appending
        // to it.
        getAdapter().clear();
        PreferenceFragment.OnOffPreferenceItem item = new PreferenceFragment.OnOffPreferenceItem();
        item.setTitle(getString(R.string.settings_device_notifications_all));
        // The first row drives the bulk listeners below, which set every checkbox row at once.
        item.setOnListener(new OnListener());
        item.setOffListener(new OffListener());
        getAdapter().addItem(item);

        // ALARM
        PreferenceFragment.CompoundPreferenceItem carThreat = new PreferenceFragment.CheckboxPreferenceItem();
        carThreat.setKey(SETTINGS_DEVICE_NOTIFICATIONS_ALARM);
        carThreat.setTitle(getString(R.string.settings_device_notifications_alarm));
        // Each checkbox starts from the loaded config; tapping it later routes back through
        // setValue by the key set just above.
        carThreat.setChecked(pushConfig.isAlarm());
        getAdapter().addItem(carThreat);
        getAdapter().addPreferenceDivider();

        // ARB OFF
        PreferenceFragment.CompoundPreferenceItem carClosedItem = new PreferenceFragment.CheckboxPreferenceItem();
        carClosedItem.setKey(SETTINGS_DEVICE_NOTIFICATIONS_ARB_OFF);
        carClosedItem.setTitle(getString(R.string.settings_device_notifications_arb_off));
        carClosedItem.setChecked(pushConfig.isArbOff());
        getAdapter().addItem(carClosedItem);
        getAdapter().addPreferenceDivider();

        // ARB ON
        PreferenceFragment.CompoundPreferenceItem carOpenedItem = new PreferenceFragment.CheckboxPreferenceItem();
        carOpenedItem.setKey(SETTINGS_DEVICE_NOTIFICATIONS_ARB_ON);
        carOpenedItem.setTitle(getString(R.string.settings_device_notifications_arb_on));
        carOpenedItem.setChecked(pushConfig.isArbOn());
        getAdapter().addItem(carOpenedItem);
        getAdapter().addPreferenceDivider();

        // LOCK OFF
        PreferenceFragment.CompoundPreferenceItem carLockedItem = new PreferenceFragment.CheckboxPreferenceItem();
        carLockedItem.setKey(SETTINGS_DEVICE_NOTIFICATIONS_LOCK_OFF);
        carLockedItem.setTitle(getString(R.string.settings_device_notifications_lock_off));
        carLockedItem.setChecked(pushConfig.isArmOff());
        getAdapter().addItem(carLockedItem);
        getAdapter().addPreferenceDivider();

        // LOCK ON
        PreferenceFragment.CompoundPreferenceItem carUnlockedItem = new PreferenceFragment.CheckboxPreferenceItem();
        carUnlockedItem.setKey(SETTINGS_DEVICE_NOTIFICATIONS_LOCK_ON);
        carUnlockedItem.setTitle(getString(R.string.settings_device_notifications_lock_on));
        carUnlockedItem.setChecked(pushConfig.isArmOn());
        getAdapter().addItem(carUnlockedItem);
        getAdapter().addPreferenceDivider();

        // BALANCE
        if(hasFirmwareVersion) {
            PreferenceFragment.CompoundPreferenceItem accountRefillItem = new PreferenceFragment.CheckboxPreferenceItem();
            accountRefillItem.setKey(SETTINGS_DEVICE_NOTIFICATIONS_ACCOUNT_REFILL);
            accountRefillItem.setTitle(getString(R.string.settings_device_notifications_account_refill));
            accountRefillItem.setChecked(pushConfig.isBalance());
            getAdapter().addItem(accountRefillItem);
            getAdapter().addPreferenceDivider();
        }

        // COMMON
        if(hasFirmwareVersion) {
            PreferenceFragment.CompoundPreferenceItem commonItem = new PreferenceFragment.CheckboxPreferenceItem();
            commonItem.setKey(SETTINGS_DEVICE_NOTIFICATIONS_COMMON);
            commonItem.setTitle(getString(R.string.settings_device_notifications_common));
            commonItem.setChecked(pushConfig.isCommon());
            getAdapter().addItem(commonItem);
            getAdapter().addPreferenceDivider();
        }

        // IGN OFF
        PreferenceFragment.CompoundPreferenceItem engineOffItem = new PreferenceFragment.CheckboxPreferenceItem();
        engineOffItem.setKey(SETTINGS_DEVICE_NOTIFICATIONS_ENGINE_OFF);
        engineOffItem.setTitle(getString(R.string.settings_device_notifications_engine_off));
        engineOffItem.setChecked(pushConfig.isIgnOff());
        getAdapter().addItem(engineOffItem);
        getAdapter().addPreferenceDivider();

        // IGN ON
        PreferenceFragment.CompoundPreferenceItem engineOnItem = new PreferenceFragment.CheckboxPreferenceItem();
        engineOnItem.setKey(SETTINGS_DEVICE_NOTIFICATIONS_ENGINE_ON);
        engineOnItem.setTitle(getString(R.string.settings_device_notifications_engine_on));
        engineOnItem.setChecked(pushConfig.isIgnOn());
        getAdapter().addItem(engineOnItem);
        getAdapter().addPreferenceDivider();

        // OUT OFF
        PreferenceFragment.CompoundPreferenceItem sirenOffItem = new PreferenceFragment.CheckboxPreferenceItem();
        sirenOffItem.setKey(SETTINGS_DEVICE_NOTIFICATIONS_ADD_CHANNEL_OFF);
        sirenOffItem.setTitle(getString(R.string.settings_device_notifications_add_channel_off));
        sirenOffItem.setChecked(pushConfig.isOutOff());
        getAdapter().addItem(sirenOffItem);
        getAdapter().addPreferenceDivider();

        // OUT ON
        PreferenceFragment.CompoundPreferenceItem sirenOnItem = new PreferenceFragment.CheckboxPreferenceItem();
        sirenOnItem.setKey(SETTINGS_DEVICE_NOTIFICATIONS_ADD_CHANNEL_ON);
        sirenOnItem.setTitle(getString(R.string.settings_device_notifications_add_channel_on));
        sirenOnItem.setChecked(pushConfig.isOutOn());
        // The last row gets no trailing divider.
        getAdapter().addItem(sirenOnItem);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_settings_device_notifications, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Both configs are non-null only after showSettings has run; before that the menu stays as
        // inflated.
        boolean modified = origPushConfig != null && newPushConfig != null;
        // This only ever makes the accept action visible; it is hidden in onOptionsItemSelected or
        // when the menu is inflated again. The comparison is PushConfig.equals between the loaded
        // and edited configs.
        if (modified && !origPushConfig.equals(newPushConfig)) {
            menu.findItem(R.id.action_accept).setVisible(true);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int action = item.getItemId();
        switch (action) {
            case R.id.action_accept:
                // Hides accept at once so that repeated taps do not start another save while the
                // first is pending.
                item.setVisible(false);
                // On success the presenter calls goBack, which finishes the activity; on failure
                // it calls showSaveError.
                getPresenter().save(newPushConfig);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter items are assumed to be PreferenceFragment.Item, so any other type here would
        // throw a ClassCastException.
        PreferenceFragment.Item item = (PreferenceFragment.Item) getAdapter().getItem(position);
        // Rows that are not CompoundPreferenceItem are ignored, so taps on them change nothing.
        if (item instanceof PreferenceFragment.CompoundPreferenceItem) {
            toggleValue((PreferenceFragment.CompoundPreferenceItem) item);
            getAdapter().notifyDataSetChanged();
            // Triggers onPrepareOptionsMenu, which rechecks whether the edited config now differs
            // from the loaded one.
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    private void toggleValue(PreferenceFragment.CompoundPreferenceItem item) {
        setValue(item, !item.isChecked());
    }

    /**
     * Writes one row's value into newPushConfig and then its checkbox. Example: a checked alarm
     * row is tapped, toggleValue passes false, value becomes 0, setAlarm(0) runs and the row is
     * unchecked. A key with no case, as in the default branch, leaves the config as it was but
     * still changes the checkbox.
     */
    private void setValue(PreferenceFragment.CompoundPreferenceItem item, boolean checked) {
        // On and off are encoded as 1 and 0 for the PushConfig setters.
        Integer value = checked ? 1 : 0;
        switch (item.getKey()) {
            case SETTINGS_DEVICE_NOTIFICATIONS_COMMON:
                newPushConfig.setCommon(value);
                break;
            case SETTINGS_DEVICE_NOTIFICATIONS_ALARM:
                newPushConfig.setAlarm(value);
                break;
            case SETTINGS_DEVICE_NOTIFICATIONS_ARB_ON:
                newPushConfig.setArbOn(value);
                break;
            case SETTINGS_DEVICE_NOTIFICATIONS_ARB_OFF:
                newPushConfig.setArbOff(value);
                break;
            case SETTINGS_DEVICE_NOTIFICATIONS_LOCK_ON:
                newPushConfig.setArmOn(value);
                break;
            case SETTINGS_DEVICE_NOTIFICATIONS_LOCK_OFF:
                newPushConfig.setArmOff(value);
                break;
            case SETTINGS_DEVICE_NOTIFICATIONS_ENGINE_ON:
                newPushConfig.setIgnOn(value);
                break;
            case SETTINGS_DEVICE_NOTIFICATIONS_ENGINE_OFF:
                newPushConfig.setIgnOff(value);
                break;
            case SETTINGS_DEVICE_NOTIFICATIONS_ADD_CHANNEL_ON:
                newPushConfig.setOutOn(value);
                break;
            case SETTINGS_DEVICE_NOTIFICATIONS_ADD_CHANNEL_OFF:
                newPushConfig.setOutOff(value);
                break;
            case SETTINGS_DEVICE_NOTIFICATIONS_ACCOUNT_REFILL:
                newPushConfig.setBalance(value);
                break;
            default:
                break;
        }
        // The checkbox is updated after the config so the two agree once this method returns.
        item.setChecked(checked);
    }

    /**
     * Turns every checkbox row currently in the adapter on, then refreshes the list and the menu.
     * If all of them were already on, newPushConfig is unchanged and the accept action keeps its
     * previous state.
     */
    private class OnListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            for (PreferenceFragment.Item item : getAdapter().getItems()) {
                if (item instanceof PreferenceFragment.CompoundPreferenceItem) {
                    setValue((PreferenceFragment.CompoundPreferenceItem) item, true);
                }
            }
            getAdapter().notifyDataSetChanged();
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    /**
     * Mirror of OnListener that turns every checkbox row currently in the adapter off.
     */
    private class OffListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            for (PreferenceFragment.Item item : getAdapter().getItems()) {
                if (item instanceof PreferenceFragment.CompoundPreferenceItem) {
                    setValue((PreferenceFragment.CompoundPreferenceItem) item, false);
                }
            }
            getAdapter().notifyDataSetChanged();
            getActivity().supportInvalidateOptionsMenu();
        }
    }
}
