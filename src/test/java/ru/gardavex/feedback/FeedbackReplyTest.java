/*
 * Covers replying from a ticket's thread against a signed-in StandInServer. The first test creates
 * a ticket with no attachments and opens its thread. It starts FeedbackReplyActivity from the
 * intent the floating button launches for a result and sends text. It then checks that the issue
 * on the server gains a second comment. It also checks that the thread, once handed RESULT_OK,
 * reloads to show the reply, with every row attributed to the user. The second test replies to a
 * key the server holds no issue for and expects the reply screen to finish with RESULT_CANCELED.
 */
package ru.gardavex.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ru.gardavex.R;
import ru.gardavex.di.DIContext;
import ru.gardavex.standin.StandInServer;

/**
 * Replying from a ticket's thread: the comment reaches the stand-in and shows in the thread.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackReplyTest {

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
    public void replyReachesTicketAndThread() throws Exception {
        FeedbackTestSupport.await(DIContext.getInstance().app().getFeedbackInteractor().create("Map", "{}",
                "The map is empty", Collections.emptyList()));
        // With a fresh server for each test, the first issue found is the one just created.
        String key = FeedbackTestSupport.search(server).getAsJsonArray("issues").get(0).getAsJsonObject().get("key").getAsString();

        FeedbackViewActivity view = Robolectric.buildActivity(FeedbackViewActivity.class,
                new Intent().putExtra(Jira.Issue.KEY, key)).setup().get();
        ListView list = view.findViewById(android.R.id.list);
        // The list's adapter wraps the thread in a HeaderViewListAdapter, so its count is one more
        // than the number of comments: 2 here for the first comment, and 3 after the reply.
        FeedbackTestSupport.waitUntil(() -> list.getAdapter().getCount() == 2);

        view.findViewById(R.id.floating_action_create).performClick();
        ShadowActivity viewShadow = shadowOf(view);
        // This intent is used twice: once to build the reply activity, and once to hand its result
        // back to the thread screen below.
        Intent replyIntent = viewShadow.getNextStartedActivityForResult().intent;
        FeedbackReplyActivity reply = Robolectric.buildActivity(FeedbackReplyActivity.class, replyIntent).setup().get();
        ShadowActivity replyShadow = shadowOf(reply);
        TextInputLayout text = reply.findViewById(R.id.feedback_reply_text);
        text.getEditText().setText("Since the update");
        text.getEditText().requestFocus();
        replyShadow.clickMenuItem(R.id.action_send_now);
        FeedbackTestSupport.waitUntil(reply::isFinishing);
        assertEquals(Activity.RESULT_OK, replyShadow.getResultCode());

        JsonArray comments = FeedbackTestSupport.issue(server, key).getAsJsonObject("fields")
                .getAsJsonObject("comment").getAsJsonArray("comments");
        // The ticket's first comment plus the reply gives two comments, with the reply at index 1.
        assertEquals(2, comments.size());
        assertEquals("Since the update", ((JsonObject) comments.get(1)).get("body").getAsString());

        // Feeding RESULT_OK back to the thread screen is followed by a wait for the list to grow
        // from 2 items to 3.
        viewShadow.receiveResult(replyIntent, Activity.RESULT_OK, null);
        FeedbackTestSupport.waitUntil(() -> list.getAdapter().getCount() == 3);
        // getWrappedAdapter gives the thread's own adapter, whose positions count comments only,
        // so position 1 is the reply.
        FeedbackViewAdapter thread = (FeedbackViewAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter())
                .getWrappedAdapter();
        assertEquals("Since the update", thread.getItem(1).getBody());
        // both are the user's own: the ticket's first comment and the reply
        for (int i = 0; i < thread.getCount(); i++) {
            // Each row's header must read the string R.string.me, because both comments were
            // posted by the signed-in account.
            assertEquals(view.getString(R.string.me), ((TextView) thread.getView(i, null, list)
                    .findViewById(R.id.feedback_view_header)).getText().toString());
        }
    }

    @Test
    public void failedReplyClosesCancelled() throws Exception {
        // No issue with this key exists on the server, so sending the reply fails.
        FeedbackReplyActivity reply = Robolectric.buildActivity(FeedbackReplyActivity.class,
                new Intent().putExtra(Jira.Issue.KEY, "APP-404")).setup().get();
        TextInputLayout text = reply.findViewById(R.id.feedback_reply_text);
        text.getEditText().setText("Anyone there?");
        shadowOf(reply).clickMenuItem(R.id.action_send_now);
        FeedbackTestSupport.waitUntil(reply::isFinishing);
        // A failed send still finishes the screen, but with RESULT_CANCELED instead of RESULT_OK.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(reply).getResultCode());
    }
}
