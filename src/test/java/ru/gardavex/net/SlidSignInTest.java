/*
 * Each test starts its own StandInServer and builds a SlidClientImpl for it, then awaits the
 * client's Observables with NetTestSupport.await, checking both the answers and what SlidStoreImpl
 * persisted. Covered are sign-in with app and user tokens, a rejected password and its message
 * resource, a login that needs a confirmation code, feedback issues through the client's jira
 * service and through a separate JiraClient, and the older callback-based StarlineID client.
 */
package ru.gardavex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.gardavex.id.api.IDCallback;
import ru.gardavex.id.api.IDCodeIncorrectException;
import ru.gardavex.id.api.IDException;
import ru.gardavex.id.api.IDIncorrectCredentialsException;
import ru.gardavex.id.api.IDNeedConfirmException;
import ru.gardavex.id.api.SLIDStore;
import ru.gardavex.id.api.SlidClientImpl;
import ru.gardavex.id.api.SlidStoreImpl;
import ru.gardavex.id.api.StarlineID;
import ru.gardavex.id.api.jira.GetResponse;
import ru.gardavex.id.api.jira.SearchResponse;
import ru.gardavex.id.api.user.LoginRequest;
import ru.gardavex.id.api.user.ProfileResponse;
import ru.gardavex.id.api.util.SLIDError;
import ru.gardavex.jira.AddComment;
import ru.gardavex.jira.Issue;
import ru.gardavex.jira.IssueData;
import ru.gardavex.jira.JiraClient;
import ru.gardavex.jira.JiraConfig;
import ru.gardavex.jira.SearchIssueData;
import ru.gardavex.slid.R;
import ru.gardavex.standin.StandInServer;

/**
 * The SLID account client (application code and token, sign-in, confirmation code, feedback
 * issues) against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlidSignInTest {

    private StandInServer server;
    private Context context;
    private SlidClientImpl client;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        context = RuntimeEnvironment.getApplication();
        // A fresh client per test, pointed at this test's server.
        client = NetTestSupport.slidClient(context, server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signInGetsAppTokenAndStoresUserToken() throws Throwable {
        // The last two login arguments are passed as null; the password goes out in its SHA-1
        // form.
        ProfileResponse response = NetTestSupport.await(client.login(StandInServer.TEST_LOGIN,
                NetTestSupport.sha1(StandInServer.TEST_PASSWORD), null, null));

        String userToken = response.getProfile().getUserToken();
        assertNotNull(userToken);
        // A fresh store on the same context reads back what the login persisted: app token, user
        // token and profile id.
        SlidStoreImpl store = new SlidStoreImpl(context);
        assertNotNull("the app token is fetched first", store.getAppToken());
        assertEquals(userToken, store.getUserToken());
        assertEquals(response.getProfile().getId(), store.getProfileId());

        // the user token now opens the profile
        ProfileResponse profile = NetTestSupport.await(client.userService().profile(response.getProfile().getId()));
        // The profile request made after sign-in returns the signed-in login.
        assertEquals(StandInServer.TEST_LOGIN, profile.getProfile().getLogin());
    }

    @Test
    public void wrongPasswordMapsToItsMessage() throws Throwable {
        try {
            // A wrong password fails with IDIncorrectCredentialsException, whose message SLIDError
            // maps to the incorrect username or password string.
            NetTestSupport.await(client.login(StandInServer.TEST_LOGIN, NetTestSupport.sha1("wrong"), null, null));
            fail("signed in with a wrong password");
        } catch (IDIncorrectCredentialsException e) {
            assertEquals(R.string.slid_error_incorrect_username_or_password, SLIDError.findErrorRes(e.getMessage()));
        }
        // The failed sign-in leaves no user token in the store.
        assertEquals(null, new SlidStoreImpl(context).getUserToken());
    }

    @Test
    public void signInWithConfirmationCode() throws Throwable {
        IDNeedConfirmException confirm = null;
        try {
            // CONFIRM_LOGIN is answered with IDNeedConfirmException instead of a profile; its
            // contact id addresses the code checks that follow.
            NetTestSupport.await(client.login(StandInServer.CONFIRM_LOGIN,
                    NetTestSupport.sha1(StandInServer.TEST_PASSWORD), null, null));
        } catch (IDNeedConfirmException e) {
            confirm = e;
        }
        assertNotNull("sign-in asks for the code", confirm);
        assertNotNull(confirm.getContactId());

        try {
            // A wrong code fails with IDCodeIncorrectException without ending the confirmation:
            // the next call with CONFIRM_CODE for the same contact id still signs in.
            NetTestSupport.await(client.verifyCode(confirm.getContactId(), "0000"));
            fail("a wrong code signed in");
        } catch (IDCodeIncorrectException expected) {
            // the code stays pending
        }
        ProfileResponse response = NetTestSupport.await(client.verifyCode(confirm.getContactId(), StandInServer.CONFIRM_CODE));
        // The confirmed sign-in stores the user token just as a direct login does.
        assertEquals(response.getProfile().getUserToken(), new SlidStoreImpl(context).getUserToken());
    }

    @Test
    public void feedbackIssueWithComment() throws Throwable {
        // Signs in first; the jira calls below go through the same client after that login.
        NetTestSupport.await(client.login(StandInServer.TEST_LOGIN, NetTestSupport.sha1(StandInServer.TEST_PASSWORD), null, null));

        // Creates an issue with summary Doors, then comments on it and attaches one small text
        // file as a multipart part.
        Issue created = NetTestSupport.await(client.jira().create("Doors", "The doors do not lock", "android")).getIssue();
        NetTestSupport.await(client.jira().addComment(created.getKey(), "Still broken"));
        NetTestSupport.await(client.jira().addAttachment(created.getKey(), Collections.singletonList(
                MultipartBody.Part.createFormData("file", "log.txt", RequestBody.create(MediaType.parse("text/plain"), "log")))));

        // The search on android must find exactly one issue.
        SearchResponse found = NetTestSupport.await(client.jira().searchIssue("android"));
        assertEquals(1, found.getIssuesModel().getIssues().size());
        GetResponse got = NetTestSupport.await(client.jira().get(created.getKey()));
        assertEquals("Doors", got.getIssue().getSummary());
        // The issue read back carries the comment, the single attachment and an updated time.
        assertEquals("Still broken", got.getIssue().getComments().get(0).getBody());
        assertEquals(1, got.getIssue().getAttachments().size());
        assertTrue(got.getIssue().getUpdated() != null);
    }

    @Test
    public void jiraRestIssueRoundTrip() throws Exception {
        // JiraClient is set up with its own host and credentials, apart from the SLID client;
        // execute() runs each call on the test thread, so no looper is pumped here.
        JiraClient jira = new JiraClient(context);
        jira.init(new JiraConfig.Builder().setHost(server.url()).setCredentials("app", "secret").build());

        Issue created = jira.service().createIssue(new IssueData("APP", "Bug", "Map", "The map is empty",
                new String[]{"android"})).execute().body();
        jira.service().addComment(created.getKey(), new AddComment("Since the update")).execute();

        // The search query filters by component; its first hit must be the issue just created.
        List<Issue> found = jira.service().searchIssue(new SearchIssueData("component = android")).execute().body().getIssues();
        assertEquals(created.getKey(), found.get(0).getKey());
        Issue got = jira.service().getIssue(created.getKey()).execute().body();
        assertEquals("The map is empty", got.getDescription());
        assertEquals("Since the update", got.getComments().get(0).getBody());
    }

    @Test
    public void olderVolleyClientSignsIn() throws Exception {
        // StarlineID is a process-wide singleton; smartGetToken gets the app token in the
        // background, and the test waits for it in SLIDStore before sending any login.
        StarlineID starlineId = StarlineID.getInstance();
        starlineId.init(context, server.url(), StandInServer.APP_ID, StandInServer.APP_KEY, false);
        starlineId.smartGetToken();
        NetTestSupport.waitUntil(() -> SLIDStore.getInstance().getAppToken() != null);

        AtomicReference<Object> result = new AtomicReference<>();
        // into() stores either the response or the IDException, so one wait covers both outcomes;
        // the wrong password must come back as IDIncorrectCredentialsException.
        starlineId.executeAsync(new LoginRequest(StandInServer.TEST_LOGIN, NetTestSupport.sha1("wrong")), into(result));
        NetTestSupport.waitUntil(() -> result.get() != null);
        assertTrue(String.valueOf(result.get()), result.get() instanceof IDIncorrectCredentialsException);

        // Cleared so the next wait holds until the second answer arrives.
        result.set(null);
        starlineId.executeAsync(new LoginRequest(StandInServer.TEST_LOGIN,
                NetTestSupport.sha1(StandInServer.TEST_PASSWORD)), into(result));
        NetTestSupport.waitUntil(() -> result.get() != null);
        // The cast fails the test if the answer is an exception instead of a profile.
        assertNotNull(String.valueOf(result.get()), ((ProfileResponse) result.get()).getUserToken());
    }

    /**
     * Adapts an AtomicReference to the callback API: success stores the response, failure stores
     * the exception, so callers check the type of what arrives.
     */
    private static <T> IDCallback<T> into(AtomicReference<Object> result) {
        return new IDCallback<T>() {
            @Override
            public void onSuccess(T response) {
                result.set(response);
            }

            @Override
            public void onFailure(IDException exception) {
                result.set(exception);
            }
        };
    }
}
