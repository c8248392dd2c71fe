/*
 * Drives the compose screen end to end against a signed-in StandInServer. It attaches a picture
 * through a simulated gallery pick, then checks that sending with an empty message leaves the
 * screen open and creates nothing. Sending with a message must finish the screen with RESULT_OK.
 * The server's search endpoint is then read to confirm exactly one issue: the subject as its
 * summary, the message as its first comment, and an attachment whose downloaded bytes equal
 * FeedbackTestSupport.PNG. Native graphics mode lets the attached PNG be decoded for its
 * thumbnail.
 */
package ru.gardavex.feedback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import ru.gardavex.R;
import ru.gardavex.standin.StandInServer;

/**
 * Compose and send under native graphics (the attached picture's thumbnail is decoded from its file):
 * an empty message is refused, a message with a picture becomes a ticket with its comment and the
 * picture on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackComposeTest {

    /**
     * A new server is started and signed in by setUp for each test and stopped by tearDown.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = FeedbackTestSupport.startSignedIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sendsFeedbackWithPicture() throws Exception {
        // Granted before the activity is set up, so any permission check made while attaching
        // already passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The authority must match the one in the content URI handed back as the pick result
        // below.
        Robolectric.setupContentProvider(FeedbackTestSupport.ImagesProvider.class, "ru.gardavex.test.images");
        // Set before the pick so that the provider's single row names the PNG file just written to
        // the cache directory.
        FeedbackTestSupport.ImagesProvider.path = FeedbackTestSupport.pngFile().getAbsolutePath();

        ActivityController<FeedbackComposeActivity> controller = Robolectric.buildActivity(FeedbackComposeActivity.class).setup();
        FeedbackComposeActivity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);

        // the picture comes back from the gallery
        shadow.clickMenuItem(R.id.action_attach_picture);
        // Choosing the attach action starts a picker for a result; that same intent is reused to
        // deliver the picked URI back.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://ru.gardavex.test.images/1")));
        // One cell in the picture grid shows that the pick result was accepted as an attachment.
        assertEquals(1, activity.pictureGridView.getAdapter().getCount());

        // a subject without a message is refused
        activity.feedbackHeader.getEditText().setText("Doors");
        // The send happens with focus on the body field, which is still empty at this point.
        shadow.setCurrentFocus(activity.feedbackBody.getEditText());
        shadow.clickMenuItem(R.id.action_send_now);
        // Idling the main looper lets any queued send work run, so the two checks below see its
        // outcome and not an unstarted send.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // A total of zero from the search confirms that no ticket reached the server.
        assertEquals(0, FeedbackTestSupport.search(server).get("total").getAsInt());

        activity.feedbackBody.getEditText().setText("The doors do not lock");
        shadow.clickMenuItem(R.id.action_send_now);
        // Sending is asynchronous; waitUntil keeps running the main looper until the activity
        // finishes itself.
        FeedbackTestSupport.waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());

        JsonArray issues = FeedbackTestSupport.search(server).getAsJsonArray("issues");
        assertEquals(1, issues.size());
        // The subject becomes the summary, while the message is stored as the issue's first
        // comment.
        JsonObject fields = issues.get(0).getAsJsonObject().getAsJsonObject("fields");
        assertEquals("Doors", fields.get("summary").getAsString());
        assertEquals("The doors do not lock", fields.getAsJsonObject("comment").getAsJsonArray("comments")
                .get(0).getAsJsonObject().get("body").getAsString());
        // The attachment's content URL is fetched directly, so its bytes can be compared with
        // those written to the file.
        String content = fields.getAsJsonArray("attachment").get(0).getAsJsonObject().get("content").getAsString();
        assertArrayEquals(FeedbackTestSupport.PNG,
                new OkHttpClient().newCall(new Request.Builder().url(content).build()).execute().body().bytes());
    }
}
