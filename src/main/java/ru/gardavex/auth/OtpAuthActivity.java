/*
 * Screen that shows a one-time password for the signed-in user and counts down its validity. The
 * path of the launch Uri picks the flow: /confirm_otp shows success, and any other path asks the
 * presenter for a new password. OtpAuthPresenter drives the screen through the OtpAuthView
 * callbacks. Its timer ticks reach updateTimer until onTimeout offers a retry button. Leaving
 * through back, Up or a relaunch from recents goes through backToMainActivity, which may log out
 * and revoke access before opening MainActivity.
 */
package ru.gardavex.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

import ru.gardavex.R;
import ru.gardavex.app.AccessManager;
import ru.gardavex.app.SLActivity;
import ru.gardavex.app.SLApplication;
import ru.gardavex.app.UserStore;
import ru.gardavex.core.DemoUtil;
import ru.gardavex.di.DIContext;
import ru.gardavex.id.api.IDCodeSentException;
import ru.gardavex.id.api.otp.OneTimePassword;
import ru.gardavex.main.MainActivity;
import ru.gardavex.sdk.User;
import ru.gardavex.settings.SettingsManager;

import rx.android.schedulers.AndroidSchedulers;

public class OtpAuthActivity extends SLActivity<OtpAuthView, OtpAuthPresenter>
        implements OtpAuthView {

    public static final String REQUEST_OTP_HOST = "/request_otp";
    public static final String CONFIRM_OTP_HOST = "/confirm_otp";
    private static final String FROM_SETTINGS = "from_settings";

    @BindView(android.R.id.progress)
    View progressView;

    @BindView(android.R.id.secondaryProgress)
    TextView progressTextView;

    @BindView(R.id.otp_info)
    TextView otpInfo;

    @BindView(R.id.otp_password)
    TextView otpPassword;

    @BindView(R.id.otp_timer)
    TextView otpTimer;

    @BindView(R.id.otp_action_button)
    Button otpButton;

    @BindView(R.id.otp_image)
    ImageView otpImage;

    @Inject
    UserStore userStore;

    @Inject
    AccessManager accessManager;

    /**
     * Opens the request flow and marks the launch as coming from settings. backToMainActivity
     * later only finishes for such a launch, instead of logging out and starting MainActivity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, OtpAuthActivity.class);
        intent.setData(new Uri.Builder().path(REQUEST_OTP_HOST).build());
        intent.putExtra(FROM_SETTINGS, true);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Injects userStore and accessManager on every resume, before backToMainActivity below may
        // read them.
        DIContext.getInstance().view().inject(this);

        final int intentFlag = getIntent().getFlags();
        // A launch from the recent-apps list replays the old intent, so instead of showing a stale
        // password the screen goes straight back to MainActivity.
        if ((intentFlag & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            backToMainActivity();
            return;
        }

        // Without a signed-in user no password can be requested, so the screen shows a toast and
        // closes.
        if (!getPresenter().hasUser()) {
            Toast.makeText(this, R.string.otp_user_not_authorized, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The layout is set and bound only when there is launch data; otherwise the bound view
        // fields stay null.
        if (getPresenter().hasUser() && getIntent().getData() != null) {
            setContentView(R.layout.otp_auth_activity);
            ButterKnife.bind(this);

            setTitle(getString(R.string.otp_title));
            // The Up arrow appears only when other activities sit below this one in the task.
            getSupportActionBar().setDisplayHomeAsUpEnabled(!isTaskRoot());

            showProgress();
            parseIntent(getIntent().getData());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled by returning true, but only Up with another activity
        // below starts navigation.
        if (item.getItemId() == android.R.id.home && !isTaskRoot()) {
            backToMainActivity();
        }

        return true;
    }

    /**
     * Finishes first, and a launch from settings stops there. Otherwise it decides logout and
     * access from the current user and settings, then opens MainActivity.
     */
    private void backToMainActivity() {
        finish();
        if (getIntent().getBooleanExtra(FROM_SETTINGS, false))
            return;

        final User user = userStore.getUser();
        final boolean demoMode = DemoUtil.isDemoMode(this);
        // True only in demo mode when the user has not chosen to stay in demo.
        final boolean demoModeStay = demoMode && !SettingsManager.isStayDemo(this);
        final boolean userOk = isValidUser(user);
        final boolean fastEnter = SettingsManager.isFastEnter(this);

        final boolean isPinEnable = SettingsManager.shouldLoginByPass(this);
        final boolean isPassWordLock = SettingsManager.shouldLoginByPIN(this);
        final boolean isPatternLock = SettingsManager.shouldLoginByPatternLock(this);
        final boolean isFingerLock = SettingsManager.shouldLoginByFingerprint(this);

        // Example: in demo mode with stay-demo off, demoModeStay is true, so logout runs even for
        // a complete user. In demo mode with stay-demo on and a complete user, neither check
        // fires, because demoMode also skips the second one.
        if (!userOk || demoModeStay) {
            //leaving demo mode or incomplete user: logout
            SLApplication.logout(this);
        }

        // Both checks can fire in the same pass, so logout may be called twice.
        if (!demoMode && !fastEnter) {
            //real mode without fast enter: always logout
            SLApplication.logout(this);
        }

        // Any single enabled lock setting clears the granted-access flag before MainActivity
        // starts.
        if (isPinEnable || isPassWordLock || isPatternLock || isFingerLock)
            accessManager.setAccessGranted(false);

        MainActivity.start(this);
    }

    private boolean isValidUser(User user) {
        return user != null && user.hasAllData();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls read its Uri, both in onResume, which
        // follows, and in the retry button of onTimeout.
        setIntent(intent);
    }

    @Override
    public OtpAuthPresenter createPresenter() {
        return new OtpAuthPresenter(AndroidSchedulers.mainThread());
    }

    @Override
    public void showProgress() {
        progressTextView.setText(R.string.data_loading);
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void passwordReceived(OneTimePassword result) {
        otpInfo.setText(R.string.otp_info);
        otpPassword.setVisibility(View.VISIBLE);
        otpPassword.setText(getString(R.string.otp_password, result.getPassword()));
        // Countdown of 180000 ms, three minutes. The timer text is hidden while it runs, so the
        // user sees only the timeout state when it ends.
        getPresenter().startTimer(180000L);
        otpTimer.setVisibility(View.GONE);
        otpButton.setVisibility(View.GONE);
        otpImage.setImageResource(R.drawable.wear_info);
        OtpAuthUtils.sendAuthToWear(this, result.getPassword());
    }

    @Override
    public void onOtpError(Throwable e) {
        otpInfo.setText(R.string.otp_error_message);
        otpPassword.setVisibility(View.GONE);
        otpTimer.setVisibility(View.GONE);
        otpImage.setImageResource(R.drawable.wear_fail);
    }

    @Override
    public void onAlreadyRequestedError(IDCodeSentException e) {
        otpInfo.setText(R.string.otp_already_requested);
        otpPassword.setVisibility(View.GONE);
        otpTimer.setVisibility(View.VISIBLE);
        otpTimer.setText(getString(R.string.otp_timer));
        // getTTL is multiplied by 1000, so it is treated as seconds. For example, a TTL of 60
        // starts a 60000 ms countdown that updateTimer shows from 60 downward.
        getPresenter().startTimer(e.getTTL() * 1000);
        otpButton.setVisibility(View.GONE);
        otpImage.setImageResource(R.drawable.wear_fail);
        OtpAuthUtils.sendAuthToWear(this, "fail");
    }

    @Override
    public void onTimeout() {
        hideProgress();
        otpInfo.setText(R.string.otp_timeout);
        otpPassword.setVisibility(View.GONE);
        otpTimer.setVisibility(View.GONE);
        otpButton.setVisibility(View.VISIBLE);
        // Retry shows progress, stops any running timer and re-parses the current intent. For the
        // request path this fetches a new password.
        otpButton.setOnClickListener(v -> {
            showProgress();
            getPresenter().stopTimer();
            parseIntent(getIntent().getData());
        });
        otpImage.setImageResource(R.drawable.wear_fail);
    }

    @Override
    public void updateTimer(long timeLeft) {
        // Milliseconds become whole seconds by integer division: 4999 ms left shows 4.
        otpTimer.setText(getString(R.string.otp_timer, (timeLeft / 1000)));
    }

    @Override
    public void onBackPressed() {
        // Default back handling finishes this activity; when it is not the task root, MainActivity
        // is also restored.
        super.onBackPressed();
        if (!isTaskRoot()) {
            backToMainActivity();
        }
    }

    @Override
    public void onSuccessLogin() {
        hideProgress();
        otpInfo.setText(R.string.otp_success);
        otpPassword.setVisibility(View.GONE);
        otpTimer.setText(R.string.otp_success_info);
        otpTimer.setVisibility(View.VISIBLE);
        otpButton.setVisibility(View.GONE);
        otpImage.setImageResource(R.drawable.wear_success);
    }

    @Override
    public void disconnectWear() {
        OtpAuthUtils.disconnect();
    }

    /**
     * A null Uri does nothing.
     */
    private void parseIntent(Uri data) {
        if (data == null)
            return;

        switch (data.getPath()) {
            case REQUEST_OTP_HOST:
            // The default case shares the request branch, so any unknown path also requests a
            // password.
            default:
                getPresenter().observeOtp();
                break;
            case CONFIRM_OTP_HOST:
                getPresenter().confirmOtp();
                break;
        }
    }
}
