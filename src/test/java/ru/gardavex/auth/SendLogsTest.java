/*
 * Opens the logs menu, taps its first item, and goes through the activity's started intents until
 * a chooser appears. It then checks the wrapped share intent's stream against the file provider
 * uri and that the log file exists in the app's cache directory.
 */
package ru.gardavex.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.gardavex.auth.AuthScreens.*;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.gardavex.R;

/**
 * The sign-in screen's logs menu (a long press on the logo shows it): "Send logs" opens the share
 * chooser with the log file, which the app's file provider serves from its cache folder.
 */
@RunWith(RobolectricTestRunner.class)
public class SendLogsTest {

    @Rule public final AuthScreens screens = new AuthScreens();

    @Test
    public void sendLogsSharesTheLogFile() {
        AuthActivity activity = openSignIn();
        activity.findViewById(R.id.login_logo).performLongClick();
        // The long press makes the popup_menu view visible; clicking that view then opens the
        // popup window whose list holds the menu items.
        assertTrue(activity.findViewById(R.id.popup_menu).isShown());
        click(activity, R.id.popup_menu);
        list(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, 0, 0);  // first item: Send logs

        // A one-element array holds the chooser because the lambda can only capture effectively
        // final locals. Each check takes every intent started so far and keeps the chooser if one
        // was among them.
        Intent[] chooser = new Intent[1];
        await(() -> {
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_CHOOSER.equals(started.getAction())) {
                    chooser[0] = started;
                }
            }
            return chooser[0] != null;
        });
        // The chooser wraps the actual share intent in EXTRA_INTENT, and that intent's
        // EXTRA_STREAM holds the file's content uri.
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://ru.gardavex.fileprovider/cache/logs.txt"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The uri alone does not show that the file was written, so its presence in getCacheDir()
        // is checked as well.
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "logs.txt").isFile());
    }

    /**
     * Returns the view itself if it is a ListView, otherwise the first ListView found depth-first
     * among a ViewGroup's children, otherwise null. The instanceof test in the loop condition
     * keeps views that are not groups from being cast.
     */
    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = list(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }
}
