package ru.gardavex.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.gardavex.wizard.WizardTestSupport.UNIT_PHONE;
import static ru.gardavex.wizard.WizardTestSupport.click;
import static ru.gardavex.wizard.WizardTestSupport.device;
import static ru.gardavex.wizard.WizardTestSupport.sentSms;
import static ru.gardavex.wizard.WizardTestSupport.startSignedIn;
import static ru.gardavex.wizard.WizardTestSupport.type;
import static ru.gardavex.wizard.WizardTestSupport.unitAnswers;
import static ru.gardavex.wizard.WizardTestSupport.waitUntil;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ru.gardavex.R;
import ru.gardavex.main.MainActivity;
import ru.gardavex.newdevice.CommonSMSWizardFragment;
import ru.gardavex.newdevice.NewDeviceActivity;
import ru.gardavex.newdevice.common.CommonStepDoneFragment;
import ru.gardavex.newdevice.module.ModuleStepPINErrorFragment;
import ru.gardavex.newdevice.module.ModuleStepPhoneFragment;
import ru.gardavex.standin.StandInServer;
import ru.gardavex.wizardold.WizardFragment;
import ru.gardavex.wizardold.WizardSmsService;

/** The new-device wizard (newdevice on wizardold), from the app's start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewDeviceWizardTest {

    private StandInServer server;
    /**
     * The wizard under test: most tests use the one setUp opens, while the rotation tests replace
     * it with an activity from their own controller.
     */
    private NewDeviceActivity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        // startSignedIn signs in through AuthActivity and returns the resumed MainActivity; under
        // Robolectric a started activity is only recorded, so next() takes the recorded intent and
        // builds the activity up to resumed.
        MainActivity main = startSignedIn(server);
        NewDeviceActivity.start(main);
        activity = WizardTestSupport.next(NewDeviceActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void alarmIsAddedThroughSmsStepsAndRegistration() throws Exception {
        // The first Next leaves the opening screen; each choose() below is a tap on the row
        // followed by a Next.
        next();
        choose(R.id.newdevice_type_signaling);
        next();
        choose(R.id.newdevice_signaling_96_no);
        choose(R.id.newdevice_signaling_no_gps);
        type(activity, R.id.newdevice_common_phone, UNIT_PHONE);
        next();
        choose(R.id.newdevice_common_reg_no);
        next();
        next();
        next();
        // The unit confirms with "GPRS ON"; the returned value is what the app sent, here "00551".
        assertEquals("00551", smsExchange("GPRS ON"));
        next();
        // Choosing another provider leads to the APN fields, and the next SMS starts with the
        // typed APN address, as the startsWith check shows.
        choose(R.id.newdevice_signaling_provider_another);
        type(activity, R.id.newdevice_common_apn_url, "internet.test");
        type(activity, R.id.newdevice_common_apn_login, "user");
        type(activity, R.id.newdevice_common_apn_pass, "secret");
        next();
        assertTrue(smsExchange("APN OK").startsWith("0057+internet.test,"));
        next();
        assertEquals("00581", smsExchange("PIN=" + StandInServer.UNIT_PIN));
        // The PIN from the unit's answer is copied into the PIN field of the naming step.
        assertEquals(String.valueOf(StandInServer.UNIT_PIN), text(R.id.newdevice_common_pin6_pin));
        type(activity, R.id.newdevice_common_pin6_name, "My alarm");
        next();
        // the sending step pauses and resumes while the unit is being added
        Fragment sending = step();
        // A maximum lifecycle of STARTED takes the fragment through onPause, and commitNow applies
        // it at once, before the next line lifts the cap back to RESUMED.
        activity.getSupportFragmentManager().beginTransaction().setMaxLifecycle(sending, Lifecycle.State.STARTED).commitNow();
        activity.getSupportFragmentManager().beginTransaction().setMaxLifecycle(sending, Lifecycle.State.RESUMED).commitNow();
        waitUntil(() -> step() instanceof CommonStepDoneFragment);
        assertEquals(UNIT_PHONE, device("My alarm").getTel());
    }

    @Test
    public void moduleWithAWrongPinLeadsToThePinErrorStep() throws Exception {
        next();
        choose(R.id.newdevice_type_module);
        next();
        choose(R.id.newdevice_module_type_without);
        type(activity, R.id.newdevice_common_phone, UNIT_PHONE);
        next();
        choose(R.id.newdevice_common_reg_no);
        next();
        assertEquals("00551", smsExchange("GPRS ON"));
        next();
        choose(R.id.newdevice_signaling_provider_mts);
        assertEquals("00581", smsExchange("PIN=654321"));
        type(activity, R.id.newdevice_common_pin6_name, "My module");
        next();
        waitUntil(() -> step() instanceof ModuleStepPINErrorFragment);
        assertNull(device("My module"));
    }

    @Test
    public void beaconIsAddedWithTheImeiItReports() throws Exception {
        next();
        choose(R.id.newdevice_type_beacon);
        next();
        choose(R.id.newdevice_beacon_model_m15_m17);
        next();
        type(activity, R.id.newdevice_common_phone, UNIT_PHONE);
        next();
        type(activity, R.id.newdevice_common_phone, "+79007654321");
        next();
        type(activity, R.id.newdevice_beacon_password, "1234");
        next();
        next();
        choose(R.id.newdevice_signaling_provider_megafon);
        // The server step's SMS text is not checked; only the answer matters for moving on.
        smsExchange("SERVER OK");
        next();
        assertEquals("1234MON+", smsExchange("MON OK"));
        next();
        // The IMEI is taken from the unit's "IMEI:... GSM:OK" answer and shown on the naming step.
        assertEquals("1234INFO", smsExchange("IMEI:860000000000999 GSM:OK"));
        next();
        assertEquals("860000000000999", text(R.id.newdevice_common_pin6_imei));
        type(activity, R.id.newdevice_common_pin6_name, "My beacon");
        next();
        waitUntil(() -> step() instanceof CommonStepDoneFragment);
        assertEquals(UNIT_PHONE, device("My beacon").getTel());
    }

    @Test
    public void beaconM10SetsTheSendPeriodAndTakesTheImeiFromItsAnswer() throws Exception {
        next();
        choose(R.id.newdevice_type_beacon);
        next();
        choose(R.id.newdevice_beacon_model_m10_m11);
        type(activity, R.id.newdevice_common_phone, UNIT_PHONE);
        next();
        // This second number goes out in the unit's first command after the password typed below:
        // "1234,+79007654321".
        type(activity, R.id.newdevice_common_phone, "+79007654321");
        next();
        type(activity, R.id.newdevice_beacon_password, "1234");
        next();
        next();
        assertEquals("1234,+79007654321", smsExchange("OK"));
        next();
        choose(R.id.newdevice_signaling_provider_megafon);
        assertEquals("1234,i1=internet", smsExchange("OK"));
        next();
        smsExchange("OK");
        next();
        assertEquals("1234,000M", smsExchange("OK"));
        next();
        // The answer has a space after "IMEI:", yet the field still gets only the digits.
        assertEquals("1234,i030", smsExchange("IMEI: 860000000000997"));
        next();
        assertEquals("860000000000997", text(R.id.newdevice_common_pin6_imei));
        type(activity, R.id.newdevice_common_pin6_name, "My M10");
        next();
        waitUntil(() -> step() instanceof CommonStepDoneFragment);
        assertEquals(UNIT_PHONE, device("My M10").getTel());
    }

    @Test
    public void valuesOfEarlierStepsOutliveARotation() throws Exception {
        // A separate NewDeviceActivity is built to resumed by its own controller, because
        // recreate() needs the controller; the activity from setUp is left as it is.
        ActivityController<NewDeviceActivity> controller = Robolectric.buildActivity(NewDeviceActivity.class).setup();
        activity = controller.get();
        next();
        choose(R.id.newdevice_type_module);
        next();
        choose(R.id.newdevice_module_type_without);
        type(activity, R.id.newdevice_common_phone, UNIT_PHONE);
        next();
        // recreate() destroys the activity and builds a new one from its saved state, as a
        // rotation does, so the reference must be replaced; idle() then runs the restored
        // fragments' pending work.
        activity = controller.recreate().get();
        WizardTestSupport.idle();
        choose(R.id.newdevice_common_reg_no);
        next();
        // the SMS goes to the number stored before the rotation
        assertEquals("00551", smsExchange("GPRS ON"));
    }

    @Test
    public void firstStepKeepsItsInputOverARotation() {
        // PhoneFirstWizard opens directly on the phone step, so the input exists right after
        // setup.
        ActivityController<PhoneFirstWizard> controller = Robolectric.buildActivity(PhoneFirstWizard.class).setup();
        type(controller.get(), R.id.newdevice_common_phone, UNIT_PHONE);
        PhoneFirstWizard rotated = controller.recreate().get();
        WizardTestSupport.idle();
        assertEquals(UNIT_PHONE, ((android.widget.TextView) rotated.findViewById(R.id.newdevice_common_phone)).getText().toString());
    }

    /** A wizard that opens on a step with an input. */
    public static class PhoneFirstWizard extends NewDeviceActivity {
        /**
         * Only the opening step changes; everything else is NewDeviceActivity's own behaviour.
         */
        @Override
        protected WizardFragment getFirstWizardFragment() {
            return new ModuleStepPhoneFragment();
        }
    }

    @Test
    public void closeAsksAndLeaves() {
        // Close shows a confirmation dialog instead of finishing, and only its positive button
        // finishes the activity.
        shadowOf(activity).clickMenuItem(R.id.action_close);
        WizardTestSupport.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WizardTestSupport.idle();
        assertTrue(activity.isFinishing());
    }

    /** Taps a choice row and moves on. */
    private void choose(int id) {
        click(activity, id);
        next();
    }

    private void next() {
        // click() fails with the view's resource name when Next is disabled, so a step whose input
        // was not accepted stops the test here.
        click(activity, R.id.wizard_next);
    }

    /** Sends the step's SMS, lets WizardSmsService wait for the unit's answer; returns the SMS text. */
    private String smsExchange(String answer) throws Exception {
        // The send button makes the app send the SMS itself; sentSms checks its recipient, clears
        // the record, and returns its text.
        click(activity, R.id.newdevice_common_sms_send_btn);
        String sms = sentSms(UNIT_PHONE);
        // Robolectric only records startService, so the recorded intent is taken from the queue,
        // and the service is created and started here with that very intent and start id 1.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WizardSmsService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(WizardSmsService.class, service).create().startCommand(0, 1);
        unitAnswers(UNIT_PHONE, answer);
        // Done when the wizard has left the SMS step on its own, or the step shows its
        // received-answer view; either way the answer was handled.
        waitUntil(() -> !(step() instanceof CommonSMSWizardFragment)
                || step().getView().findViewById(R.id.newdevice_common_sms_receive).isShown());
        WizardTestSupport.removeStickyReplies();
        return sms;
    }

    private String text(int id) {
        // Throws if the view is missing or is not a TextView, which fails the test.
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    private Fragment step() {
        // The fragment now in the wizard's container, or null while none is attached.
        return activity.getSupportFragmentManager().findFragmentById(R.id.wizard_content);
    }
}
