/*
 * Creates one ticket through the app's feedback interactor and checks three views of it.
 * FeedbackInboxPresenter must deliver the ticket to a minimal inbox view, and
 * FeedbackViewActivity, opened with its key, must list its first comment. Its attachment URL must
 * load an image both in the paged FeedbackAttachActivity, after a pause and resume, and in the
 * single FeedbackViewAttachActivity. Every wait goes through FeedbackTestSupport.waitUntil, which
 * runs the main looper so main-thread deliveries can happen.
 */
package ru.gardavex.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ru.gardavex.R;
import ru.gardavex.di.DIContext;
import ru.gardavex.sdk.feedback.domain.model.Ticket;
import ru.gardavex.standin.StandInServer;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The inbox lists the user's tickets; a ticket opens with its comments and its attachments.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackInboxTest {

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
    public void inboxListsTicketsAndOpensOne() throws Exception {
        // The ticket is created and awaited before any screen is built, so the inbox and the
        // thread have something to load.
        FeedbackTestSupport.await(DIContext.getInstance().app().getFeedbackInteractor().create("Doors", "{}",
                "The doors do not lock", Collections.singletonList(FeedbackTestSupport.pngFile())));

        List<Ticket> shown = new ArrayList<>();
        FeedbackInboxPresenter presenter = new FeedbackInboxPresenter(AndroidSchedulers.mainThread());
        // Only showTickets matters here; it replaces the list instead of appending, so a repeated
        // delivery still leaves one entry.
        presenter.attachView(new FeedbackInboxView() {
            public void showProgress() { }
            public void hideProgress() { }
            public void showTickets(List<Ticket> tickets) { shown.clear(); shown.addAll(tickets); }
            public void showError() { }
        });
        presenter.load();
        // The presenter observes on the main thread, which only delivers while waitUntil idles the
        // looper.
        FeedbackTestSupport.waitUntil(() -> shown.size() == 1);
        Ticket ticket = shown.get(0);
        assertEquals("Doors", ticket.getSummary());

        // opening it shows its comments
        Intent open = new Intent().putExtra(Jira.Issue.KEY, ticket.getKey()).putExtra(Jira.Issue.SUMMARY, ticket.getSummary());
        // The thread screen is opened by the ticket's key, with its summary passed as a second
        // extra.
        FeedbackViewActivity view = Robolectric.buildActivity(FeedbackViewActivity.class, open).setup().get();
        ListView list = view.findViewById(android.R.id.list);
        // A count above one means the thread has loaded; row 0 is then the ticket's first comment,
        // whose text is the message given at creation.
        FeedbackTestSupport.waitUntil(() -> list.getAdapter().getCount() > 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("The doors do not lock", ((TextView) row.findViewById(R.id.feedback_view_message)).getText().toString());

        // and its attachments
        ShadowActivity shadow = shadowOf(view);
        // The attachments action starts an activity whose intent carries the attachment URLs under
        // EXTRA_URLS; one URL is expected for the one picture.
        shadow.clickMenuItem(R.id.action_show_attachments);
        Intent attachments = shadow.getNextStartedActivity();
        ArrayList<String> urls = attachments.getStringArrayListExtra(FeedbackAttachActivity.EXTRA_URLS);
        assertEquals(1, urls.size());
        // leaving the screen before the picture arrives and coming back still shows it
        FeedbackAttachActivity pager = Robolectric.buildActivity(FeedbackAttachActivity.class, attachments).setup().pause().resume().get();
        ImageView image = pager.findViewById(R.id.feedback_view_attach_image);
        FeedbackTestSupport.waitUntil(() -> image.getVisibility() == View.VISIBLE);
        // The image becoming visible is not enough on its own; a drawable must actually have been
        // set.
        assertTrue(image.getDrawable() != null);

        FeedbackViewAttachActivity single = Robolectric.buildActivity(FeedbackViewAttachActivity.class,
                new Intent().putExtra(FeedbackViewAttachActivity.URL, urls.get(0))).setup().get();
        ImageView singleImage = single.findViewById(R.id.feedback_view_attach_image);
        FeedbackTestSupport.waitUntil(() -> singleImage.getVisibility() == View.VISIBLE);
    }
}
