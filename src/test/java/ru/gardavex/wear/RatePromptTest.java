/*
 * Walks the rating prompt through the real phone side from PhoneHost. Two arm commands from the
 * watch each run to completion, then MainActivity is built ten times. No question dialog may show
 * on launches one to nine, and one must show on the tenth. The dialog helper finds a
 * DialogFragment by tag and returns its AlertDialog, or null. After No and then Tell, started
 * activities are taken in order until the FeedbackComposeActivity intent appears, and that
 * activity is built from it.
 */
package ru.gardavex.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.gardavex.R;
import ru.gardavex.dialog.FeedbackQuestionDialogFragment;
import ru.gardavex.dialog.FeedbackTellUsDialogFragment;
import ru.gardavex.feedback.FeedbackComposeActivity;
import ru.gardavex.main.MainActivity;
import ru.gardavex.standin.StandInServer;

/**
 * The rating prompt: two successful commands (from the watch, through the phone's command service, the
 * path that counts them), then the main screen's tenth launch asks whether the user likes the app; No,
 * then Tell us, opens the feedback compose screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {

    private StandInServer server;
    private PhoneHost phone;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        WatchHost.installLink();
        phone = PhoneHost.signIn(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theTenthLaunchAfterTwoCommandsAsksAndTellUsOpensTheComposeScreen() throws Exception {
        phone.startWatch();
        // Each command waits until the session no longer reports it running before the next is
        // sent, so the two do not overlap.
        for (int i = 0; i < 2; i++) {
            phone.session.sendSetStateRequest(1);
            phone.runUntil(() -> !phone.session.isCmdRunning());
        }

        MainActivity main = null;
        // The check for launch n runs at the start of pass n+1, on the activity from the previous
        // pass, so launches 1 to 9 are checked and the tenth is left for the question below.
        for (int launch = 1; launch <= 10; launch++) {
            if (main != null) {
                // The message names the launch that showed the question too early.
                assertNull("launch " + (launch - 1), dialog(main, FeedbackQuestionDialogFragment.TAG));
            }
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        AlertDialog question = dialog(main, FeedbackQuestionDialogFragment.TAG);
        assertNotNull("the question on the tenth launch", question);
        assertEquals(main.getString(R.string.do_you_like_app), String.valueOf(shadowOf(question).getTitle()));
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button is No; idling lets the follow-up Tell us dialog fragment be added
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog tellUs = dialog(main, FeedbackTellUsDialogFragment.TAG);
        Button tell = tellUs.getButton(DialogInterface.BUTTON_POSITIVE);
        // The positive button must read the tell string before it is clicked.
        assertEquals(main.getString(R.string.tell), String.valueOf(tell.getText()));
        tell.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Application app = RuntimeEnvironment.getApplication();
        Intent compose;
        // Earlier activity starts, such as the launches above, are still queued, so intents are
        // taken in order until the compose screen; assertNotNull fails if the queue runs out
        // first.
        do {
            compose = shadowOf(app).getNextStartedActivity();
            assertNotNull("the compose screen started", compose);
        } while (compose.getComponent() == null
                || !FeedbackComposeActivity.class.getName().equals(compose.getComponent().getClassName()));
        // Building the screen from the captured intent checks that it starts with what the dialog
        // passed.
        Robolectric.buildActivity(FeedbackComposeActivity.class, compose).setup();
    }

    private static AlertDialog dialog(MainActivity main, String tag) {
        DialogFragment fragment = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
        // Null when no fragment has that tag; otherwise its dialog, cast to the platform
        // AlertDialog.
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }
}
