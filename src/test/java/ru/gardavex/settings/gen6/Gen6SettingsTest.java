/*
 * Drives Gen6SettingsActivity end to end against a StandInServer whose test car has the xml_cfg
 * function. openSettings reaches the activity through DeviceSettingsFragment. The helpers then
 * find list fragments by tag (Gen6FormsView, Gen6GroupView, Gen6MltSlctBoxView), find rows by
 * title or key, and click them, idling the main looper after each click. The first test edits
 * Arming values, checks that Siren reacts, and checks that accepting writes the values, read back
 * with slpRead. The second swaps a field's combo box for a SmartComboBox in the interactor's model
 * before clicking the row.
 */
package ru.gardavex.settings.gen6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.gardavex.settings.device.DeviceTestSupport.await;
import static ru.gardavex.settings.device.DeviceTestSupport.idle;
import static ru.gardavex.settings.device.DeviceTestSupport.waitUntil;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.gardavex.R;
import ru.gardavex.di.AppComponent;
import ru.gardavex.di.DIContext;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.SmartComboBox;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Widget;
import ru.gardavex.settings.PreferenceFragment;
import ru.gardavex.settings.device.DeviceSettingsFragment;
import ru.gardavex.settings.device.DeviceTestSupport;
import ru.gardavex.settings.device.gen6.Gen6SettingsActivity;
import ru.gardavex.slnet.api.device.settings.InputVariables;
import ru.gardavex.slnet.api.device.settings.Variables;
import ru.gardavex.standin.StandInServer;


/**
 * Gen6 settings of a car with an XML config (function xml_cfg) on the stand-in: the device settings' advanced
 * row opens them, the forms load from the unit's files, a change pulls its dependants along, an invalid value is
 * refused and the accept action writes the values to the unit.
 */
@RunWith(RobolectricTestRunner.class)
public class Gen6SettingsTest {

    /**
     * Assigned inside each test by DeviceTestSupport.startWith; tearDown stops whichever server
     * that test started.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void formsLoadChangeFollowsDependenciesAndIsWritten() throws Exception {
        // The lambda configures the server before use and returns the id of the car to select.
        server = DeviceTestSupport.startWith(s -> {
            s.addFunction(StandInServer.TEST_CAR_ID, "xml_cfg");
            return StandInServer.TEST_CAR_ID;
        });
        // The app component, kept so the final check can read the unit's values through its SLNET
        // client instead of through the screen.
        AppComponent component = DIContext.getInstance().app();

        Gen6SettingsActivity activity = openSettings();

        // the forms list: the Guard form with its two groups, from the unit's files
        PreferenceFragment forms = list(activity, "Gen6FormsView");
        // Form rows arrive asynchronously; once one row is present, Arming is asserted without
        // another wait.
        waitUntil(() -> row(forms, "Siren") >= 0);
        assertTrue(row(forms, "Arming") >= 0);
        // the unit's values are read group by group
        PreferenceFragment siren = open(activity, forms, "Siren");
        // The summary shows the value read from the unit, so waiting on it ensures the group's
        // read is done before the enabled state is checked.
        waitUntil(() -> "10".equals(item(siren, "outs_ctrl_siren_delay").getSummary()));
        assertTrue(item(siren, "outs_ctrl_siren_enter_vol").isEnabled());
        // Popping returns to the same forms fragment, so open can click the next group in it.
        activity.getSupportFragmentManager().popBackStackImmediate();
        PreferenceFragment arming = open(activity, forms, "Arming");
        waitUntil(() -> "1".equals(item(arming, "guard_auth_alert_ind").getSummary()));

        // a longer alarm pulls the siren delay up (siren delay >= alarm + 5)
        click(arming, "guard_auth_alert_ind");
        // Setting progress 20 and confirming stores 20 for guard_auth_alert_ind, as the final read
        // confirms; with the rule above, the siren delay must rise from 10 to at least 20 + 5 =
        // 25.
        AlertDialog slider = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) slider.findViewById(R.id.seek_bar)).setProgress(20);
        slider.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // light only: the siren volume is then not set (enabled only with indication 3)
        click(arming, "guard_auth_enter_ind");
        // Item 1 is the second choice; the unit later reads it as "2", and it disables the siren
        // volume checked on the Siren group.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        // a phone number too short is refused, a whole one taken
        click(arming, "guard_phone");
        AlertDialog phone = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText text = phone.findViewById(android.R.id.edit);
        // "+12" is refused: confirming shows the incorrect_value toast and the dialog stays open
        // instead of closing.
        text.setText("+12");
        phone.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.incorrect_value), ShadowToast.getTextOfLatestToast());
        assertTrue(phone.isShowing());
        text.setText("+79007654321");
        // The full number is accepted, so the dialog closes and the row summary updates.
        phone.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(phone.isShowing());
        waitUntil(() -> "+79007654321".equals(item(arming, "guard_phone").getSummary()));
        // the guarded zones, a mask of doors and hood: the trunk is added on the multi-select screen
        click(arming, "guard_zones");
        // guard_zones opens its own fragment rather than a dialog, so it is found by tag like the
        // other lists.
        PreferenceFragment zones = list(activity, "Gen6MltSlctBoxView");
        // Key 4 is added to the mask; the unit reads 7 at the end, so the mask held 3 before the
        // click.
        click(zones, "4");
        waitUntil(() -> ((PreferenceFragment.CompoundPreferenceItem) item(zones, "4")).isChecked());
        activity.getSupportFragmentManager().popBackStackImmediate();
        // The summary lists each selected name on its own line with a leading dash.
        waitUntil(() -> "- Doors\n- Hood\n- Trunk".equals(item(arming, "guard_zones").getSummary()));

        // Back to forms, then Siren is reopened so a fresh group view shows the dependants as the
        // Arming changes left them.
        activity.getSupportFragmentManager().popBackStackImmediate();
        PreferenceFragment changed = open(activity, forms, "Siren");
        // 25 = 20 + 5, the smallest delay the new alarm length allows.
        waitUntil(() -> "25".equals(item(changed, "outs_ctrl_siren_delay").getSummary()));
        assertFalse(item(changed, "outs_ctrl_siren_enter_vol").isEnabled());

        shadowOf(activity).clickMenuItem(R.id.action_accept);
        // The unit is read only once the activity is finishing, after the accept action has run.
        waitUntil(activity::isFinishing);
        // await blocks on the read, so the assertions below check the unit's stored values, not
        // what the screen shows.
        Variables unit = await(component.getSlnetClient().device().slpRead(StandInServer.TEST_CAR_ID, new InputVariables(
                Arrays.asList("guard_auth_alert_ind", "outs_ctrl_siren_delay", "guard_auth_enter_ind", "guard_phone", "guard_zones"))));
        assertEquals("20", unit.get("guard_auth_alert_ind"));
        assertEquals("25", unit.get("outs_ctrl_siren_delay"));
        assertEquals("2", unit.get("guard_auth_enter_ind"));
        assertEquals("+79007654321", unit.get("guard_phone"));
        assertEquals("7", unit.get("guard_zones"));
    }

    @Test
    public void smartComboBoxRowOpensItsChoicesAndTakesOne() throws Exception {
        // Same server setup as the first test; each test gets its own server, stopped in tearDown.
        server = DeviceTestSupport.startWith(s -> {
            s.addFunction(StandInServer.TEST_CAR_ID, "xml_cfg");
            return StandInServer.TEST_CAR_ID;
        });
        Gen6SettingsActivity activity = openSettings();
        PreferenceFragment forms = list(activity, "Gen6FormsView");
        waitUntil(() -> row(forms, "Arming") >= 0);
        PreferenceFragment arming = open(activity, forms, "Arming");
        waitUntil(() -> "1".equals(item(arming, "guard_auth_alert_ind").getSummary()));
        // the indication field shown with a smart combo box holding the same choices
        Widget widget = DIContext.getInstance().app().getGen6SettingsInteractor()
                .observeSettings(StandInServer.TEST_CAR_ID).toBlocking().first()
                .getContext().getField("guard_auth_enter_ind").getWidget();
        // The widget is taken from the interactor's first emitted settings and changed in place,
        // so the click below only sees the change if the screen reads this same instance.
        SmartComboBox smart = new SmartComboBox();
        smart.getValues().addAll(widget.getComboBox().getValues());
        // The plain combo box is cleared so the row is shown through the smart combo box alone.
        widget.setComboBox(null);
        widget.setSmartComboBox(smart);

        click(arming, "guard_auth_enter_ind");
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(choices != null && choices.isShowing());
        shadowOf(choices).clickOnItem(1);
        // After item 1 is chosen, the summary must equal that choice's name from the smart combo
        // box values.
        waitUntil(() -> smart.getValues().get(1).getName().equals(item(arming, "guard_auth_enter_ind").getSummary()));
    }

    /** Shows the car's settings; their advanced row opens the gen6 settings once the selected car is shown. */
    private static Gen6SettingsActivity openSettings() throws Exception {
        // A bare AppCompatActivity hosts DeviceSettingsFragment, since only the fragment's
        // advanced row is needed.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, DeviceSettingsFragment.newInstance()).commitNow();
        AtomicReference<Intent> intent = new AtomicReference<>();
        // The click is repeated on every poll because an early click starts no activity and
        // getNextStartedActivity returns null.
        waitUntil(() -> {
            host.findViewById(R.id.advanced).performClick();
            intent.set(shadowOf(host).getNextStartedActivity());
            return intent.get() != null;
        });
        // The captured intent is replayed into Gen6SettingsActivity, so it starts with whatever
        // the fragment put in it.
        return Robolectric.buildActivity(Gen6SettingsActivity.class, intent.get()).setup().get();
    }

    private static PreferenceFragment list(Gen6SettingsActivity activity, String tag) throws Exception {
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (PreferenceFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static PreferenceFragment open(Gen6SettingsActivity activity, PreferenceFragment forms, String group)
            throws Exception {
        // row gives -1 when the title is missing; callers wait for the row first, so i is a valid
        // position.
        int i = row(forms, group);
        // A null view is passed; only the position and id reach the list's click handling here.
        forms.getListView().performItemClick(null, i, i);
        // Idling runs the fragment transaction so the group fragment can be found by tag.
        idle();
        // Every group opens under the same tag, which is why the test pops back before opening
        // another.
        return list(activity, "Gen6GroupView");
    }

    private static int row(PreferenceFragment list, String title) {
        // Scans rows in order and returns the first PreferenceItem whose title matches; rows of
        // other types are skipped by the instanceof check.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof PreferenceFragment.PreferenceItem
                    && title.equals(((PreferenceFragment.PreferenceItem) item).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    private static PreferenceFragment.PreferenceItem item(PreferenceFragment list, String key) {
        // A missing key yields null, which passes through the cast; click relies on that while it
        // waits.
        return (PreferenceFragment.PreferenceItem) list.getAdapter().findItem(key);
    }

    private static void click(PreferenceFragment list, String key) throws Exception {
        waitUntil(() -> item(list, key) != null);
        // indexOf turns the item into its adapter position, which getView and performItemClick
        // both take.
        int i = list.getAdapter().getItems().indexOf(item(list, key));
        // Unlike open, a real row view is built with getView and handed to the click.
        list.getListView().performItemClick(list.getAdapter().getView(i, null, list.getListView()), i, i);
        idle();
    }
}
