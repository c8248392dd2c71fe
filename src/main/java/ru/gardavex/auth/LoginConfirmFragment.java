/*
 * Second login step: the user enters the four-digit code sent by SMS, or it is filled in from an
 * SMS that LoginConfirmService caught and saved in LoginStore. A countdown Timer posts TimeEvents
 * on RxBus, and while the fragment is resumed they are shown as m:ss and switch the view to the
 * new-code link when they reach zero. verifyCode checks the code with slidClient, and on success
 * slnetAuth exchanges the stored user token for a user id, saves it and opens MainActivity. The
 * inProgress flag, set by showProgressDialog and cleared by hideProgressDialog, rejects a second
 * request while one is running.
 */
package ru.gardavex.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.gardavex.R;
import ru.gardavex.app.HasBack;
import ru.gardavex.app.LifecycleActivity;
import ru.gardavex.app.LoginStore;
import ru.gardavex.app.SLExceptionHandler;
import ru.gardavex.app.UserStore;
import ru.gardavex.app.event.LoginEvent;
import ru.gardavex.app.event.SmsCodeReceivedEvent;
import ru.gardavex.app.event.TimeEvent;
import ru.gardavex.core.rx.RxBus;
import ru.gardavex.core.rx.Subscriptions;
import ru.gardavex.di.DIContext;
import ru.gardavex.dialog.ErrorDialogFragment;
import ru.gardavex.dialog.ProgressDialogFragment;
import ru.gardavex.id.api.SlidClient;
import ru.gardavex.id.api.SlidClientImpl;
import ru.gardavex.id.api.SlidStore;
import ru.gardavex.id.api.util.SLIDError;
import ru.gardavex.log.SLog;
import ru.gardavex.main.MainActivity;
import ru.gardavex.settings.SettingsManager;
import ru.gardavex.slnet.api.v2.auth.AuthData;
import ru.gardavex.slnet.api.v2.auth.login.AppData;
import ru.gardavex.util.AppUtil;
import ru.gardavex.util.KeyboardUtil;
import ru.gardavex.util.NetworkUtil;
import ru.gardavex.util.TrackingUtil;
import ru.gardavex.validation.Field;
import ru.gardavex.validation.Form;
import ru.gardavex.validation.MaterialForm;
import ru.gardavex.validation.TextWatcherHandler;
import ru.gardavex.validation.validations.EqLen;
import ru.gardavex.validation.validations.NotEmpty;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginConfirmFragment extends Fragment implements HasBack {
    public static final String TAG = "LoginConfirmFragment";

    public static final String ARG_PHONE = "phone";
    public static final String ARG_CONTACT_ID = "contactId";
    public static final String ARG_TTL = "ttl";

    /**
     * Code lifetime in seconds, used when newInstance gets no ttl.
     */
    private static final int DEFAULT_TTL = 60;
    /**
     * Keys for the subscriptions, so onPause can remove only the SMS and timer streams while
     * network requests keep running.
     */
    private static final int ID_SMS = 1;
    private static final int ID_TIMER = 2;
    private static final int ID_VERIFY = 3;
    private static final int ID_AUTH_SLID = 4;
    private static final int ID_SEND_AUTH_CODE = 5;

    /**
     * The code must be exactly this long, which the EqLen check enforces; "123" fails it.
     */
    private static final int SMS_CODE_LEN = 4;

    private final Subscriptions subscriptions = new Subscriptions();

    private TextInputLayout smsCodeView;
    private TextView timeoutView;
    private ViewGroup timeoutContainer;
    private View newCodeView;
    private Form form;

    private String phone;
    private Long contactId;
    private Integer ttl;
    /**
     * True while a verify, auth or resend request owns the progress dialog; verifyCode and
     * sendAuthCode refuse to start while it is set.
     */
    private boolean inProgress;

    /**
     * Created in onCreate and cancelled in onDestroy, so the countdown outlives the view being
     * destroyed and recreated.
     */
    private Timer timer;
    /**
     * Used to post the keyboard and verification work so that it runs after the current callback
     * has returned.
     */
    private Handler handler = new Handler();

    @Inject SlidClient slidClient;
    @Inject SlidStore slidStore;
    @Inject UserStore userStore;

    public static Fragment newInstance(String phone, Long contactId) {
        return newInstance(phone, contactId, null);
    }

    /**
     * ttl is stored in seconds and falls back to DEFAULT_TTL, so both overloads always leave a
     * value under ARG_TTL.
     */
    public static Fragment newInstance(String phone, Long contactId, Integer ttl) {
        LoginConfirmFragment fragment = new LoginConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PHONE, phone);
        bundle.putLong(ARG_CONTACT_ID, contactId);
        bundle.putInt(ARG_TTL, ttl != null ? ttl : DEFAULT_TTL);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DIContext.getInstance().view().inject(this);

        phone = getArguments() != null ? getArguments().getString(ARG_PHONE) : null;
        contactId = getArguments() != null ? getArguments().getLong(ARG_CONTACT_ID) : null;
        ttl = getArguments() != null ? getArguments().getInt(ARG_TTL, DEFAULT_TTL) : DEFAULT_TTL;

        // Any code left from an earlier attempt is cleared before the service starts, so
        // processSmsCode in onResume cannot submit a stale code.
        LoginStore.clearSmsCode(getActivity());

        startTimer();
        // The service reads the code from the incoming SMS while the code lives.
        getActivity().startService(new Intent(getActivity(), LoginConfirmService.class).putExtra(ARG_TTL, ttl));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auth_fragment_login_confirm, container, false);
        // Paired with release in onDestroyView, so each created view gets a fresh subscription
        // set.
        subscriptions.init();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        smsCodeView = view.findViewById(R.id.login_confirm_sms_code);

        timeoutView = view.findViewById(R.id.login_confirm_timeout);
        timeoutContainer = view.findViewById(R.id.login_confirm_timeout_container);
        newCodeView = view.findViewById(R.id.login_confirm_new_code);
        form = new MaterialForm(getActivity());
        // Both checks have to pass in form.validate before a code is sent: the field is not empty
        // and holds exactly SMS_CODE_LEN characters.
        form.addField(Field.using(smsCodeView).add(NotEmpty.build(getContext())).add(EqLen.build(getContext(), SMS_CODE_LEN)));

        // The Done key submits only when there is a network connection and the form is valid.
        // Returning false in every other case lets the default editor action run.
        smsCodeView.getEditText().setOnEditorActionListener((v, actionId, event) -> {
            boolean hasConnection = NetworkUtil.validateNetwork(getActivity());
            if (actionId == EditorInfo.IME_ACTION_DONE && hasConnection && form.validate()) {
                verifyCode(smsCodeView.getEditText().getText().toString());
                return true;
            } else {
                return false;
            }
        });

        newCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAuthCode();
            }
        });

        CheckBox allowCheckBox = view.findViewById(R.id.login_confirm_allow);
        allowCheckBox.setChecked(SettingsManager.isAccountAccessAllowed(getContext()));
        // The choice is saved as soon as the box changes, not when the code is submitted.
        allowCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SettingsManager.setAccountAccessAllowed(getContext(), isChecked);
        });

        TextWatcherHandler textWatcherHandler = new TextWatcherHandler(smsCodeView);
        smsCodeView.getEditText().addTextChangedListener(textWatcherHandler);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_auth_confirm, menu);
        MenuItem menuItem = menu.findItem(R.id.action_done);
        // The toolbar Done action applies the same network and form checks as the keyboard Done
        // key.
        MenuItemCompat.getActionView(menuItem).setOnClickListener(view -> {
            if (NetworkUtil.validateNetwork(getActivity()) && form.validate()) {
                verifyCode(smsCodeView.getEditText().getText().toString());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        SLog.v(TAG, "[onResume] no args");
        getLifecycleActivity().getSupportActionBar().show();
        getActivity().setTitle(R.string.login);
        getLifecycleActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // resumeTimer runs before the bus is observed. If the timer finished while the fragment
        // was paused, its final zero event was never seen, so the new-code state is set here
        // directly.
        resumeTimer();
        observeSms();
        observeTimer();
        handler.post(() -> KeyboardUtil.showSoftKeyboard(smsCodeView));
        // Handles a code that arrived while paused, when the SMS subscription was removed and its
        // event was missed.
        processSmsCode();
    }

    private void startTimer() {
        SLog.d(TAG, "[startTimer] timerStarted: %s", timer != null && timer.isStarted);
        // A new timer is made only when none is counting. Calling this during a countdown keeps
        // the running one, while after onFinish a fresh countdown of ttl seconds begins.
        if (timer == null || !timer.isStarted) {
            timer = new Timer(ttl);
            timer.start();
        }
    }

    private void resumeTimer() {
        SLog.d(TAG, "[resumeTimer] timerStarted: %s", timer != null && timer.isStarted);
        if (timer == null || !timer.isStarted) {
            // Besides showing the new-code link, this clears inProgress through
            // hideProgressDialog, so a resend can be started.
            hideProgressDialog();
            newCodeView.setVisibility(View.VISIBLE);
            timeoutContainer.setVisibility(View.GONE);
        }
    }

    private void observeSms() {
        Observable<SmsCodeReceivedEvent> observable = RxBus.getDefault().observe(SmsCodeReceivedEvent.class);
        subscriptions.add(
                ID_SMS,
                observable
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(onNext -> processSmsCode())
        );
    }

    private void observeTimer() {
        Observable<TimeEvent> observable = RxBus.getDefault().observe(TimeEvent.class);
        subscriptions.add(
                ID_TIMER,
                observable
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(onNext -> {
                            long time = onNext.getTime();
                            // Minutes are not wrapped and seconds are taken modulo 60. For
                            // example, 75000 ms gives 1 and 75 % 60 = 15, shown as "1:15"; 9000 ms
                            // shows "0:09".
                            String duration = String.format(
                                    Locale.getDefault(),
                                    "%01d:%02d",
                                    TimeUnit.MILLISECONDS.toMinutes(time),
                                    TimeUnit.MILLISECONDS.toSeconds(time) % 60);
                            timeoutView.setText(duration);
                            // Zero comes from the Timer's onFinish, which posts 0 explicitly, and
                            // it switches the countdown to the link for a new code.
                            if (time == 0) {
                                timeoutContainer.setVisibility(View.GONE);
                                newCodeView.setVisibility(View.VISIBLE);
                            }
                        }, onError -> {
                            hideProgressDialog();
                            newCodeView.setVisibility(View.VISIBLE);
                            timeoutContainer.setVisibility(View.GONE);
                        })
        );
    }

    @Override
    public boolean onBack() {
        // Back replaces this screen with a new LoginFragment and always returns true, so the
        // activity neither pops the stack nor finishes. The slide animation is left out only on
        // API level 18.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN_MR2) {
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        transaction
                .replace(R.id.auth_root, LoginFragment.newInstance(), LoginFragment.TAG)
                .commit();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        subscriptions.remove(ID_SMS);
        subscriptions.remove(ID_TIMER);
        // hideProgressDialog clears inProgress, so the value is saved and restored around it. A
        // request still running after the pause then keeps rejecting duplicates while its dialog
        // is gone.
        boolean running = inProgress;
        hideProgressDialog();
        inProgress = running;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscriptions.release();
        // Reset so that a recreated view can submit again.
        inProgress = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no further TimeEvents are posted after the fragment is gone.
        if (timer != null) {
            timer.cancel();
        }
        LoginStore.clearPassword(getActivity());
    }

    public LifecycleActivity getLifecycleActivity() {
        FragmentActivity activity = getActivity();
        // Returns null for any activity that is not a LifecycleActivity.
        if (activity instanceof LifecycleActivity) {
            return (LifecycleActivity) activity;
        }
        return null;
    }

    private void processSmsCode() {
        String smsCode = LoginStore.getSmsCode(getActivity());
        if (smsCode != null) {
            // The code is shown in the field with the cursor at its end, then removed from the
            // store, so the bus event and onResume cannot both submit it. Verification is posted
            // to run after this callback returns.
            smsCodeView.getEditText().setText(smsCode);
            smsCodeView.getEditText().setSelection(smsCode.length());
            LoginStore.clearSmsCode(getActivity());
            handler.post(() -> verifyCode(smsCode));
        }
    }

    void sendCode() {

    }

    private void verifyCode(String smsCode) {
        // Duplicate submissions from the keyboard, the menu or SMS auto-fill are dropped while a
        // request is running.
        if (inProgress) {
            SLog.w(TAG, "[verifyCode] rejected (already in progress): %s", "***");
            return;
        }
        // The dialog is hidden before it is shown so that two progress dialogs never stack.
        hideProgressDialog();
        showProgressDialog();
        if (smsCode != null) {
            final String trimmedCode = smsCode.trim();
            subscriptions.add(
                    ID_VERIFY,
                    slidClient.verifyCode(contactId, trimmedCode)
                            .doOnSubscribe(() -> SLog.v(TAG, "[verifyCode] smsCode: %s", "***"))
                            .subscribeOn(Schedulers.from(SlidClientImpl.EXECUTOR))
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnUnsubscribe(() -> SLog.v(TAG, "[verifyCode] unsubscribed"))
                            .subscribe(onNext -> {

                                SLog.d(TAG, "[verifyCode] succeed: %s", onNext);

                                slnetAuth();
                            }, onError -> {
                                SLog.e(TAG, "[verifyCode] failed: %s", onError);

                                hideProgressDialog();
                                getFragmentManager().beginTransaction()
                                        .add(ErrorDialogFragment.newInstance(R.string.login_failed_title, SLIDError.findErrorRes(onError.getMessage())), ErrorDialogFragment.TAG)
                                        .commitAllowingStateLoss();
                            })
            );
        }
    }

    private void slnetAuth() {
        // Sends the token held in slidStore together with this app's data to get a user id. There
        // is no subscribeOn, so the work runs on the scheduler the SDK client itself uses.
        String userToken = slidStore.getUserToken();
        AppData appData = AppUtil.createAppData(getActivity());
        subscriptions.add(
                ID_AUTH_SLID,
                DIContext.getInstance()
                        .sdk().getSlnetClient().authSlid(new AuthData(userToken, appData))
                        .doOnSubscribe(() -> SLog.v(TAG, "[slnetAuth] userToken: %s", "***"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnUnsubscribe(() -> SLog.v(TAG, "[slnetAuth] unsubscribed"))
                        .subscribe(response -> {
                            SLog.d(TAG, "[slnetAuth] succeed: %s", response);
                            hideProgressDialog();
                            // A response without a user id only closes the dialog and leaves the
                            // user on this screen. Otherwise the id is saved and tracked, the
                            // activity finishes, MainActivity opens, and LoginEvent is posted.
                            if (response != null && response.getUserId() != null) {
                                userStore.saveUserId(response.getUserId());
                                TrackingUtil.setUserId(response.getUserId());
                                KeyboardUtil.hideSoftKeyboard(getActivity());
                                getActivity().finish();
                                MainActivity.start(getContext());
                                RxBus.getDefault().post(new LoginEvent());
                            }
                        }, onError -> {
                            SLog.e(TAG, "[slnetAuth] failed: %s", onError);
                            hideProgressDialog();
                            SLExceptionHandler.handle(onError, getLifecycleActivity());
                        })
        );
    }

    private void sendAuthCode() {
        // Follows the same guard and dialog steps as verifyCode. On failure the new-code link
        // comes back so the user can try again.
        if (inProgress) {
            SLog.w(TAG, "[sendAuthCode] rejected (already in progress): %s", contactId);
            return;
        }
        hideProgressDialog();
        showProgressDialog();
        subscriptions.add(ID_SEND_AUTH_CODE,
                slidClient.userService().sendAuthCode(contactId)
                        .doOnSubscribe(() -> SLog.v(TAG, "[sendAuthCode] contactId: %s", contactId))
                .subscribeOn(Schedulers.from(SlidClientImpl.EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(() -> SLog.v(TAG, "[sendAuthCode] unsubscribed"))
                .subscribe(onNext -> {
                    SLog.d(TAG, "[sendAuthCode] succeed: %s", onNext);
                    hideProgressDialog();
                    // A successful resend swaps the link for the countdown. The previous timer has
                    // finished, so startTimer creates a new one. The service stopped with it, so it
                    // is started again to read the new code from its SMS.
                    newCodeView.setVisibility(View.GONE);
                    timeoutContainer.setVisibility(View.VISIBLE);
                    startTimer();
                    getActivity().startService(new Intent(getActivity(), LoginConfirmService.class).putExtra(ARG_TTL, ttl));
                }, onError -> {
                    SLog.e(TAG, "[sendAuthCode] failed: %s", onError);
                    hideProgressDialog();
                    newCodeView.setVisibility(View.VISIBLE);
                    timeoutContainer.setVisibility(View.GONE);
                    getFragmentManager().beginTransaction()
                            .add(ErrorDialogFragment.newInstance(R.string.login_failed_title, SLIDError.findErrorRes(onError.getMessage())), ErrorDialogFragment.TAG)
                            .commitAllowingStateLoss();
                })
        );
    }

    private void showProgressDialog() {
        // inProgress is set before the dialog is shown, so it is raised even if the child fragment
        // manager is missing.
        inProgress = true;
        if (getChildFragmentManager() != null) {
            ProgressDialogFragment dialog = ProgressDialogFragment.newInstance(R.string.wait);
            dialog.show(getChildFragmentManager(), ProgressDialogFragment.TAG);
        }
    }

    private void hideProgressDialog() {
        inProgress = false;
        if (getChildFragmentManager() != null) {
            Fragment f = getChildFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG);
            if (f != null) {
                // commitAllowingStateLoss lets the dialog be removed even after
                // onSaveInstanceState, for example when a request finishes while the app is in the
                // background.
                getChildFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
            }
        }
    }

    // Counts down the code's lifetime and publishes the remaining time on the bus
    private class Timer extends CountDownTimer {
        /**
         * True from construction and set to false only in onFinish; cancel does not reset it.
         */
        boolean isStarted = true;

        Timer(long seconds) {
            // Seconds are turned into milliseconds with a one-second tick; a ttl of 60 gives 60000
            // ms and about 60 TimeEvents.
            this(TimeUnit.SECONDS.toMillis(seconds), TimeUnit.SECONDS.toMillis(1));
        }

        Timer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            RxBus.getDefault().post(new TimeEvent(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            // onTick is not guaranteed to fire at exactly zero, so the final 0 is posted here for
            // observeTimer's check.
            RxBus.getDefault().post(new TimeEvent(0));
            isStarted = false;
        }
    }
}
