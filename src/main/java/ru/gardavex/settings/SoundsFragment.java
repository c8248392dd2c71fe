/*
 * Builds a sound settings screen with three keyed rows: a sound on/off switch, a notification tone
 * row and a vibration switch. Each row is added to the inherited adapter, followed by a divider.
 * Clicks are dispatched by item key. The switches flip the flag stored in SettingsManager and
 * redraw. The tone row goes through SoundsFragmentPermissionsDispatcher, which checks storage read
 * permission before showSoundPicker opens the system ringtone picker. The picker's reply arrives
 * in onActivityResult, which saves the picked URI string and title, or the "silent" marker, and
 * updates the row summary; getSound and onActivityCreated read that same marker back.
 */
package ru.gardavex.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import ru.gardavex.R;
import ru.gardavex.log.SLog;

/**
 * Фрагмент выбора звука.
 */
public class SoundsFragment extends PreferenceFragment {
    private static final String TAG = "SoundsFragment";
    /**
     * Stored in place of a URI when no tone was picked; getSound turns it into null, and
     * onActivityCreated shows the localized silent text for it.
     */
    private static final String SILENT_MODE = "silent";
    /**
     * Request code for the picker; onActivityResult ignores results that carry any other code.
     */
    private static final int RINGTONE_REQUEST = 5;

    public static SoundsFragment newInstance() {
        return new SoundsFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both the title and the stored settings need the activity, so nothing is built while
        // detached.
        if (getActivity() == null)
            return;
        getActivity().setTitle(R.string.settings_application_sounds);

        //**************************
        // Разрешить звук
        CompoundPreferenceItem allowSounds = new SwitchPreferenceItem();
        allowSounds.setKey("settings_application_allow_sounds");
        allowSounds.setTitle(this.getString(R.string.settings_application_allow_sounds));
        // Switch state comes from stored settings every time the screen is built, not from saved
        // instance state.
        allowSounds.setChecked(SettingsManager.isSoundsAllowed(getActivity()));
        this.getAdapter().addItem(allowSounds);
        this.getAdapter().addPreferenceDivider();


        //**************************
        // Звук уведомлений
        PreferenceItem chooseTone = new PreferenceItem();
        chooseTone.setKey("settings_application_choose_sounds");
        chooseTone.setTitle(this.getString(R.string.settings_notifications_sounds));
        // Two steps: a stored marker stays the marker, and any other value is resolved to a
        // ringtone title; the next line maps the marker to R.string.silent. Example: stored
        // "silent" gives the silent text, and a stored ringtone URI gives that ringtone's title.
        String toneName = SoundsFragment.SILENT_MODE.equals(SettingsManager.getSound(getActivity())) ? SoundsFragment.SILENT_MODE : this.getSoundTitle();
        chooseTone.setSummary(toneName.equals(SoundsFragment.SILENT_MODE) ? this.getString(R.string.silent) : toneName);
        this.getAdapter().addItem(chooseTone);
        this.getAdapter().addPreferenceDivider();

        //**************************
        // Вибро
        CompoundPreferenceItem vibro = new SwitchPreferenceItem();
        vibro.setKey("settings_application_notify_vibro");
        vibro.setTitle(this.getString(R.string.settings_notifications_vibro));
        vibro.setChecked(SettingsManager.isVibroAllowed(getActivity()));
        this.getAdapter().addItem(vibro);
        this.getAdapter().addPreferenceDivider();
    }

    private String getSoundTitle() {
        // The stored string is parsed as a URI; when RingtoneManager returns no ringtone for it,
        // the summary falls back to R.string.no.
        Ringtone r = RingtoneManager.getRingtone(getActivity(), Uri.parse(SettingsManager.getSound(getContext())));
        return r != null ? r.getTitle(getActivity()) : this.getResources().getString(R.string.no);
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int pos, final long id) {
        final Context context = view.getContext();
        final Item item = (Item) getAdapter().getItem(pos);
        // Cases must match the keys set in onActivityCreated; any other key falls through with no
        // action.
        switch (item.getKey()) {
            case "settings_application_allow_sounds": {
                // The new value negates the stored value, not the row's drawn state, so storage
                // stays the source; the row is then set to match and the list is redrawn.
                final boolean newChecked = !SettingsManager.isSoundsAllowed(context);
                SettingsManager.setSoundsAllowed(getActivity(), newChecked);
                ((CompoundPreferenceItem) item).setChecked(newChecked);
                getAdapter().notifyDataSetChanged();
                break;
            }
            case "settings_application_choose_sounds":
                // Goes through the dispatcher, so the picker opens at once only when permission is
                // already held; otherwise it opens from onRequestPermissionsResult after a grant.
                SoundsFragmentPermissionsDispatcher.showSoundPickerWithPermissionCheck(this);
                break;
            case "settings_application_notify_vibro": {
                final boolean newChecked = !SettingsManager.isVibroAllowed(context);
                SettingsManager.setVibroAllowed(getActivity(), newChecked);
                ((CompoundPreferenceItem) item).setChecked(newChecked);
                getAdapter().notifyDataSetChanged();
                break;
            }
        }
    }

    void showSoundPicker() {
        try {
            // Null in silent mode; it is passed as the picker's current selection below.
            Uri toneUri = getSound();
            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            // Limits the picker to notification sounds and offers the system default notification
            // sound as its default entry.
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, this.getResources().getString(R.string.select_tone));
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Settings.System.DEFAULT_NOTIFICATION_URI);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, toneUri);
            startActivityForResult(intent, RINGTONE_REQUEST);
        } catch (Throwable e) {
            // Any throwable while building or launching the picker is only logged; the user sees
            // nothing.
            SLog.e(TAG, "[showSoundPicker] failed: e", e);
        }
    }

    /**
     * Called by the dispatcher after a denial when the system can still ask again.
     */
    void onShowSoundDenied() {
        Toast.makeText(getContext(), R.string.storage_permission_denied, Toast.LENGTH_LONG).show();
    }

    /**
     * Called by the dispatcher after a denial when no rationale may be shown, that is, the system
     * will no longer ask.
     */
    void onShowSoundNeverAskAgain() {
        Toast.makeText(getContext(), this.getResources().getString(R.string.storage_permission_never_ask_again), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can match its own request code and open the picker
        // or show a toast.
        SoundsFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode
                , grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        final Context context = getContext();
        // When the fragment is detached, the result is dropped and nothing is saved.
        if (context == null)
            return;

        PreferenceItem item = (PreferenceItem) this.getAdapter().findItem("settings_application_choose_sounds");

        // Cancelling, or any other result code, leaves the stored sound unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == RINGTONE_REQUEST) {
            // A null URI means the user picked silence, so the title becomes the silent text and
            // the marker is saved. Example: picking a ringtone saves its URI string and its title.
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            Ringtone ringtone = uri != null ? RingtoneManager.getRingtone(getActivity(), uri) : null;
            String toneName = ringtone != null ? ringtone.getTitle(context) : this.getString(R.string.silent);
            item.setSummary(toneName);
            this.getAdapter().notifyDataSetChanged();
            // The display name and the URI are saved separately; the name is the same text put in
            // the summary.
            SettingsManager.saveSoundName(context, toneName);
            SettingsManager.saveSound(context, uri != null ? uri.toString() : SoundsFragment.SILENT_MODE);
        }
    }

    //**************************************************************************
    // region    Установки

    /**
     * Сохранённый звук уведомления.
     *
     * @return Путь к звуку или null для беззвучного режима.
     */
    private Uri getSound() {
        // With no context the sound is treated as silent.
        final Context context = getContext();
        if (context == null)
            return null;
        //**************************
        String sound = SettingsManager.getSound(context);
        if (SILENT_MODE.equals(sound))
            return null;
        return Uri.parse(sound);
    }

    // endregion Установки
    //**************************************************************************
}
