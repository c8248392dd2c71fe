/*
 * Reply screen for one ticket. onCreate reads the ticket key from the launching intent and
 * attaches a not-empty check to the text field; the send menu item first checks the network, then
 * validates, hides the keyboard and hands the text to the presenter with no attachments. The
 * presenter drives progress through showProgress and hideProgress, and ends the screen through
 * finishSuccess or finishFailure, which set the activity result that the caller receives.
 */
package ru.gardavex.feedback;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.util.Collections;

import ru.gardavex.R;
import ru.gardavex.app.SLActivity;
import ru.gardavex.dialog.FeedbackErrorDialog;
import ru.gardavex.util.AndroidUtil;
import ru.gardavex.validation.Field;
import ru.gardavex.validation.Form;
import ru.gardavex.validation.MaterialForm;
import ru.gardavex.validation.TextWatcherHandler;
import ru.gardavex.validation.validations.NotEmpty;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Reply screen: a text answer to the ticket given by the Jira.Issue.KEY extra, sent as a comment
 * through the presenter. Closes with RESULT_OK once the comment is posted.
 */
public class FeedbackReplyActivity extends SLActivity<FeedbackReplyView, FeedbackReplyPresenter> implements FeedbackReplyView {

    private TextInputLayout feedbackBody;
    private View progressView;

    private Form form;

    /**
     * Key of the ticket being answered; it is read once in onCreate and may be null if the
     * launching intent lacks the extra, in which case it is passed on as null.
     */
    private String issueKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback_reply);
        setTitle(R.string.action_reply);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setLogo(R.drawable.ic_launcher_white);
        }

        // The extra must be set by whoever starts this screen, for example the notification intent
        // built in FeedbackService.
        issueKey = getIntent().getStringExtra(Jira.Issue.KEY);

        feedbackBody = (TextInputLayout) findViewById(R.id.feedback_reply_text);
        progressView = findViewById(android.R.id.progress);

        // The form validates the field's NotEmpty rule when send is pressed, and the text watcher
        // is attached to the same layout so the field's error display can react to typing.
        form = new MaterialForm(this);
        form.addField(Field.using(feedbackBody).add(NotEmpty.build(this)));
        feedbackBody.getEditText().addTextChangedListener(new TextWatcherHandler(feedbackBody));
    }

    @Override
    public FeedbackReplyPresenter createPresenter() {
        // The presenter observes on the main thread so the view callbacks run on the UI thread.
        return new FeedbackReplyPresenter(AndroidSchedulers.mainThread());
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_feedback_reply, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation behaves like back, so it closes the screen without setting
                // RESULT_OK.
                onBackPressed();
                return true;
            case R.id.action_send_now:
                // The network check runs before validation, so with no network the error dialog
                // appears even if the text is empty; showAllowingStateLoss lets it be shown after
                // the state has been saved.
                if (!AndroidUtil.isNetworkAvailable(this)) {
                    FeedbackErrorDialog.newInstance(getResources().getString(R.string.network_disabled_feedback_msg_description))
                            .showAllowingStateLoss(getSupportFragmentManager(), FeedbackErrorDialog.TAG);
                } else if (form.validate()) {
                    hideSoftKeyboard();
                    // Attachments are always empty on this screen; the reply carries text only. A
                    // second tap while a reply is in flight calls reply again.
                    getPresenter().reply(issueKey, feedbackBody.getEditText().getText().toString(), Collections.<File>emptyList());
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void finishSuccess() {
        // RESULT_OK is set before finish so the calling screen receives it when this one closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void finishFailure() {
        // Failure also closes the screen, so the typed text is lost and the caller sees
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Hides the soft keyboard only when some view has focus, because the window token comes from
     * that focused view.
     */
    private void hideSoftKeyboard() {
        final View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
