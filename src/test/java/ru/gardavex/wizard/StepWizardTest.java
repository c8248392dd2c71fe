package ru.gardavex.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.gardavex.wizard.WizardTestSupport.UNIT_PHONE;
import static ru.gardavex.wizard.WizardTestSupport.device;
import static ru.gardavex.wizard.WizardTestSupport.startSignedIn;
import static ru.gardavex.wizard.WizardTestSupport.type;
import static ru.gardavex.wizard.WizardTestSupport.unitAnswers;
import static ru.gardavex.wizard.WizardTestSupport.waitUntil;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ru.gardavex.R;
import ru.gardavex.main.MainActivity;
import ru.gardavex.standin.StandInServer;
import ru.gardavex.wizard.steps.IntroFragment;
import ru.gardavex.wizard.steps.TypeFragment;
import ru.gardavex.wizard.steps.beacon.BeaconInfoFragment;
import ru.gardavex.wizard.steps.beacon.BeaconInputFragment;
import ru.gardavex.wizard.steps.beacon.BeaconMonitoringFragment;
import ru.gardavex.wizard.steps.beacon.BeaconPassFragment;
import ru.gardavex.wizard.steps.beacon.BeaconPhoneFragment;
import ru.gardavex.wizard.steps.beacon.BeaconRequestImeiFragment;
import ru.gardavex.wizard.steps.beacon.BeaconTermsFragment;
import ru.gardavex.wizard.steps.sigmod.SigmodInputFragment;
import ru.gardavex.wizard.steps.sigmod.SigmodRequestPinFragment;

/** The step wizard (WizardActivity over sdk.wizard), from the app's start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StepWizardTest {

    private StandInServer server;
    private WizardActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        MainActivity main = startSignedIn(server);
        // The add button starts WizardActivity; next() builds it from the recorded intent, and the
        // intro step attaches only after the looper runs, hence the wait.
        main.findViewById(R.id.add_device).performClick();
        activity = WizardTestSupport.next(WizardActivity.class);
        waitUntil(() -> step() instanceof IntroFragment);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sigmodIsAddedWithThePinTheUnitSends() throws Exception {
        // forward() fails after 60 seconds if Forward stays disabled or a different step appears.
        forward(TypeFragment.class);
        activity.findViewById(R.id.sigmodView).performClick();
        forward(SigmodRequestPinFragment.class);
        // Forward follows the phone field: the unit's number enables it, "89001234567" disables it
        // again, and the last line restores the valid number before moving on.
        type(activity, R.id.phoneEdit, UNIT_PHONE);
        waitUntil(() -> activity.findViewById(R.id.wizFwdBtn).isEnabled());
        type(activity, R.id.phoneEdit, "89001234567");
        waitUntil(() -> !activity.findViewById(R.id.wizFwdBtn).isEnabled());
        type(activity, R.id.phoneEdit, UNIT_PHONE);
        forward(SigmodInputFragment.class);
        // Entering the input step opened the SMS app with command "00581" for the unit.
        assertEquals("00581", smsApp().getStringExtra("sms_body"));
        unitAnswers(UNIT_PHONE, "PIN=" + StandInServer.UNIT_PIN);
        waitUntil(() -> text(R.id.pinEdit).equals(String.valueOf(StandInServer.UNIT_PIN)));
        type(activity, R.id.nameEdit, "My sigmod");
        finish();
        assertEquals(UNIT_PHONE, device("My sigmod").getTel());
    }

    @Test
    public void beaconIsAddedWithTheImeiTheUnitSends() throws Exception {
        forward(TypeFragment.class);
        activity.findViewById(R.id.beaconView).performClick();
        forward(BeaconTermsFragment.class);
        forward(BeaconInfoFragment.class);
        forward(BeaconPhoneFragment.class);
        type(activity, R.id.phoneEdit, UNIT_PHONE);
        forward(BeaconPassFragment.class);
        type(activity, R.id.passEdit, "1234");
        forward(BeaconMonitoringFragment.class);
        // On the monitoring step Forward first opens the SMS app with the monitoring command and
        // its label becomes the yes text; the next forward() press then leads to the IMEI request
        // step.
        activity.findViewById(R.id.wizFwdBtn).performClick();
        waitUntil(() -> text(R.id.wizFwdBtn).equals(activity.getString(R.string.wizard_yes)));
        assertEquals("1234MON+", smsApp().getStringExtra("sms_body"));
        forward(BeaconRequestImeiFragment.class);
        forward(BeaconInputFragment.class);
        // The SMS app was opened with "1234INFO"; the unit's answer below fills the IMEI field.
        assertEquals("1234INFO", smsApp().getStringExtra("sms_body"));
        unitAnswers(UNIT_PHONE, "IMEI:860000000000998 GSM:OK");
        waitUntil(() -> text(R.id.imeiEdit).equals("860000000000998"));
        type(activity, R.id.nameEdit, "My beacon");
        finish();
        assertEquals(UNIT_PHONE, device("My beacon").getTel());
    }

    /** The SMS app the wizard opened with the unit's number and the command to send. */
    private Intent smsApp() {
        // Pops the next recorded activity start, so any earlier unrelated start would fail the
        // data check.
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("sms:" + UNIT_PHONE, sms.getDataString());
        return sms;
    }

    /** Waits for Forward to be enabled, presses it and waits for the next step. */
    private void forward(Class<? extends Fragment> next) throws Exception {
        waitUntil(() -> activity.findViewById(R.id.wizFwdBtn).isEnabled());
        activity.findViewById(R.id.wizFwdBtn).performClick();
        // isInstance(null) is false, so an empty container keeps the wait going.
        waitUntil(() -> next.isInstance(step()));
    }

    /**
     * Done on an input step: the device is registered, the result dialog outlasts the screen
     * turning off and on, and its button ends the wizard.
     */
    private void finish() throws Exception {
        waitUntil(() -> activity.findViewById(R.id.wizFwdBtn).isEnabled());
        activity.findViewById(R.id.wizFwdBtn).performClick();
        // Registration runs asynchronously, and its result appears as an AlertDialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Pausing and resuming the step stands in for the screen going off and on; the dialog
        // fetched afterwards must still show the completion text.
        activity.getSupportFragmentManager().beginTransaction().setMaxLifecycle(step(), Lifecycle.State.STARTED).commitNow();
        activity.getSupportFragmentManager().beginTransaction().setMaxLifecycle(step(), Lifecycle.State.RESUMED).commitNow();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.wiz_completed), shadowOf(dialog).getMessage().toString());
        assertTrue(dialog.isShowing());
        // The positive button ends the wizard, and the wait holds until the activity is finishing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(activity::isFinishing);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Fragment step() {
        // The fragment in the wiz_content container, or null while none is attached.
        return activity.getSupportFragmentManager().findFragmentById(R.id.wiz_content);
    }
}
